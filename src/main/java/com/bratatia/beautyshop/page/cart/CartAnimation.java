/*
 * Shows a flying add-to-cart icon over the activity's window: a semi-transparent 90dp copy of the
 * icon moves from the start point to the end point while it rotates and shrinks away. The
 * constructor attaches a transparent overlay to the window's decor view straight away. doAnim
 * needs that overlay, so it must run after construction and before clearView. When the animation
 * ends, clearView removes the overlay, and the icon goes with it.
 */
package com.bratatia.beautyshop.page.cart;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**购物车动画效果**/
class CartAnimation
{
    private Activity     mActivity;
    private Drawable     mAniIcon;
    private int[]        mStartLocation, mEndLocation;
    private FrameLayout  mAnimParent;

    CartAnimation(Activity activity, Drawable aniIcon, int[]startLocation, int[]endLocation)
    {
        mActivity = activity;
        mAniIcon = aniIcon;
        mStartLocation = startLocation;
        mEndLocation = endLocation;
        // The overlay is attached here, so it sits on the window even if doAnim is never called.
        mAnimParent = createAnimLayout();
    }

    /**创建动画层**/
    private FrameLayout createAnimLayout()
    {
        ViewGroup rootView = (ViewGroup) mActivity.getWindow().getDecorView();
        FrameLayout animLayout = new FrameLayout(mActivity);
        // -1 is MATCH_PARENT for both sides, so the overlay covers the whole decor view and its
        // margins map to decor-view coordinates.
        animLayout.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
        animLayout.setBackgroundResource(android.R.color.transparent);// 透明背景
        // It is added last, so it draws above all existing window content.
        rootView.addView(animLayout);
        return animLayout;
    }

    public void clearView()
    {
        // Because the field is nulled afterwards, repeat calls do nothing.
        if(mAnimParent!=null){
            ViewGroup root_view = (ViewGroup) mActivity.getWindow().getDecorView();
            root_view.removeView(mAnimParent);
            mAnimParent = null;
        }
    }

    /**将控件添加到动画层**/
    private View addViewToAnimLayout(ViewGroup parent, View view, int[]location)
    {
        // location[0] and location[1] become the left and top margins, which place the view's
        // top-left corner on that point.
        int x = location[0];
        int y = location[1];
        parent.addView(view);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                dip2px(mActivity,90), dip2px(mActivity,90));
        layoutParams.leftMargin = x;
        layoutParams.topMargin = y;
        view.setPadding(5, 5, 5, 5);
        view.setLayoutParams(layoutParams);
        return view;
    }

    /**dip转pix**/
    private int dip2px(Context context, float paramFloat)
    {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel: at density 2.75, 90dp gives 247.5 + 0.5, which
        // is 248 px.
        return (int) (density * paramFloat + 0.5F);
    }

    /**执行加入购物车动画**/
    void doAnim()
    {
        int duration = 1000;
        int ANI_SCALE_TIME = duration;     //缩放动画时间
        int ANI_ROTATE_TIME = duration;    //旋转时间
        int ANI_TRANSLATE_TIME = duration; //位置移动动画时间

        float startScale = 1.5f;
        float endScale = 0.0f;
        // The scale runs from 1.5x down to nothing, pivoting at 10% of the view's width and
        // height, so the icon collapses toward its upper-left area.
        Animation scale = new ScaleAnimation(startScale, endScale, startScale, endScale,
                Animation.RELATIVE_TO_SELF, 0.1f,
                Animation.RELATIVE_TO_SELF, 0.1f);
        scale.setDuration(ANI_SCALE_TIME);
        scale.setFillAfter(true);

        // 生成做动画的图片
        ImageView iv = new ImageView(mActivity);
        iv.setImageDrawable(mAniIcon);
        // 1.找到要做动画的view
        View animView = addViewToAnimLayout(mAnimParent, iv, mStartLocation);
        animView.setAlpha(0.6f);

        //计算位移的终点
        int[] endLocation = mEndLocation;
        // The translation is the offset between the two points: start (100, 800) and end (900,
        // 100) give x = 800 and y = -700.
        int x = endLocation[0] - mStartLocation[0];
        int y = endLocation[1] - mStartLocation[1];
        Animation translate = new TranslateAnimation(0, x, 0, y);
        translate.setDuration(ANI_TRANSLATE_TIME);

        // 绕中心旋转半周
        Animation rotateAnimation = new RotateAnimation(0, 180,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(ANI_ROTATE_TIME);

        //旋转、缩放、位移合成animationSet
        AnimationSet set = new AnimationSet(true);
        // Keeps the last frame (shrunk and moved) until the listener removes the overlay.
        set.setFillAfter(true);
        set.addAnimation(rotateAnimation);
        set.addAnimation(scale);
        set.addAnimation(translate);
        // 动画完成后清理动画相关View
        set.setAnimationListener(new Animation.AnimationListener()
        {
            public void onAnimationStart(Animation animation){}
            public void onAnimationRepeat(Animation animation){}
            public void onAnimationEnd(Animation animation)
            {
                clearView();
            }
        });
        animView.startAnimation(set);
    }
}
