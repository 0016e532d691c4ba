/*
 * Shows a full-screen onboarding pager with one image per mPics entry. Tapping the last image or
 * the go button opens the main activity and closes this page. init builds the image views, sets
 * the adapter and a page listener, and then calls initDots, which uses the first children of the
 * ll layout as dot indicators and highlights the first dot. On each page change, setCurDot moves
 * the highlight, the go button shows only on the last page, and the dots hide there. onDestroy
 * turns the guide off through FunctorHelper.setGuideEnable(false), whichever way the page closes.
 */
package com.bratatia.beautyshop.page.other;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bratatia.base.base.BaseActivity;
import com.bratatia.beautyshop.R;
import com.bratatia.beautyshop.helper.FunctorHelper;
import com.bratatia.beautyshop.page.main.MainActivity;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/guide/page")
public class GuideActivity extends BaseActivity {
    public static void Open() {
        ARouter.getInstance().build("/guide/page").navigation();
    }

    /**
     * The array order is the page order, and its length sets the number of views, the number of
     * dots and the index of the last page.
     */
    private final int[] mPics = new int[]{
            R.drawable.guide_page_1, R.drawable.guide_page_2,
            R.drawable.guide_page_3};
    /**
     * Set on every page selection: true only at index mPics.length - 1.
     */
    private boolean isLastPage;

    @Override
    protected boolean needFullScreen() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bsguide;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        ViewPager vp = mHelper.getView(R.id.vp_viewPager);
        List<View> viewList = new ArrayList<>();
        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        for (int pic : mPics) {
            ImageView mIvGuideImage = new ImageView(this);
            mIvGuideImage.setLayoutParams(p);
            mIvGuideImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            mIvGuideImage.setImageResource(pic);
            viewList.add(mIvGuideImage);
        }
        // Tapping the last image does the same as the go button.
        viewList.get(mPics.length - 1).setOnClickListener(v -> {
            MainActivity.Open();
            this.finish();
        });
        vp.setAdapter(new ViewPagerAdapter(viewList));
        vp.setOnPageChangeListener(
                new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageSelected(int position) {
                        // With three pictures, position 2 sets isLastPage, shows btn_go and hides
                        // the dots, while positions 0 and 1 do the reverse.
                        isLastPage = position == mPics.length - 1;
                        setCurDot(position);
                        mHelper.setVisible(isLastPage, R.id.btn_go);
                        mHelper.setVisible(!isLastPage, R.id.ll);
                    }

                    @Override
                    public void onPageScrolled(int position, float positionOffset,
                                               int positionOffsetPixels) {
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                    }
                });
        // Runs after the adapter is set. It needs ll to hold at least mPics.length ImageView
        // children, otherwise the lookup or the cast fails.
        initDots();
    }

    private ImageView[] mPoints; // 小圆点图片的集合
    private int mCurrentIndex;// 当前图片的索引号

    // 初始化小圆点的位置
    private void initDots() {
        LinearLayout ll = (LinearLayout) findViewById(R.id.ll);
        mPoints = new ImageView[mPics.length];
        for (int i = 0; i < mPics.length; i++) {
            // Each dot is tagged with its page index.
            mPoints[i] = (ImageView) ll.getChildAt(i);
            mPoints[i].setTag(i);
        }
        mCurrentIndex = 0;
        mPoints[mCurrentIndex].setImageResource(R.drawable.switch_shape_press);
        mHelper.setClick(R.id.btn_go, v -> {
            MainActivity.Open();
            this.finish();
        });
    }

    private void setCurDot(int positon) {
        // Ignores out-of-range positions and the already selected one. For example, a move from 0
        // to 1 resets dot 0, highlights dot 1 and stores 1 as mCurrentIndex.
        if (positon < 0 || positon > mPics.length - 1
                || mCurrentIndex == positon) {
            return;
        }
        mPoints[mCurrentIndex].setImageResource(R.drawable.switch_shape);
        mPoints[positon].setImageResource(R.drawable.switch_shape_press);
        mCurrentIndex = positon;
    }

    /**
     * Serves the fixed list of prebuilt views, so pages are added and removed but never created
     * again.
     */
    public static class ViewPagerAdapter extends PagerAdapter {
        private List<View> viewList;

        ViewPagerAdapter(List<View> viewList) {
            this.viewList = viewList;
        }

        @Override
        public int getCount() {
            return viewList.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Identity is enough, because instantiateItem returns the page view itself as its key
            // object.
            return arg1 == arg0;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only detaches the view; it stays in viewList and is added back when the page is
            // needed again.
            container.removeView(viewList.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Adds the page view to the container and returns the same view as its key.
            container.addView(viewList.get(position), 0);
            return viewList.get(position);
        }

    }

    @Override
    protected void onDestroy() {
        // Turns the guide off whether the user finished it or left by another route.
        FunctorHelper.setGuideEnable(false);
        super.onDestroy();
    }
}
