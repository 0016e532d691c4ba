/*
 * Draws a draggable icon that rests against the left or right screen edge. mPreX/mPreY hold the
 * icon's resting centre and mCurX/mCurY the latest touch. onTouchEvent records the touch and its
 * kind, then redraws. onDraw either follows the finger or snaps the icon to the nearer side and
 * clamps it vertically within the screen. Touches only take effect when they land inside the icon,
 * which needFocus checks against the resting centre.
 */
package com.bratatia.beautyshop.page.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.bratatia.base.util.DeviceUtil;
import com.bratatia.beautyshop.R;

public class DragByGestureView extends View {
    private Paint mPaint;
    private Bitmap mBitMap;
    private Rect mRectDest;
    //坐标
    private int mPreX;
    private int mPreY;
    private int mCurX;
    private int mCurY;
    private int mScreenWidth;
    private int mScreenHeight;
    private int mWidth;
    private int mHeight;
    /**
     * True only while the latest event was a move; down and up clear it, and other actions leave
     * it unchanged.
     */
    private boolean mDrag;

    public DragByGestureView(Context context) {
        this(context, null);
    }

    public DragByGestureView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragByGestureView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(2);
        mPaint.setStyle(Paint.Style.FILL);

        mBitMap = BitmapFactory.decodeResource(getResources(), R.drawable.gesture_icon);
        mRectDest = new Rect();

        mWidth = mBitMap.getWidth();
        mHeight = mBitMap.getHeight();
        mScreenWidth = DeviceUtil.getScreenWidth(getContext());
        mScreenHeight = DeviceUtil.getScreenHeight(getContext());

        // The icon starts with its centre half its width in from the right edge, halfway down the
        // screen.
        mPreX = mScreenWidth - mWidth / 2;
        mPreY = mScreenHeight / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();

        // A touch inside the icon during a move draws it right under the finger. A down or up
        // instead snaps x to the nearer side and clamps y. With a 1080 px screen and a 100 px
        // icon, releasing at x 400 puts the centre at 50, and releasing at x 700 puts it at 1030.
        if (needFocus()) {
            if (!mDrag) {
                //如果不是拖动，则说明是松手的操作，你要更加松手的坐标设置到你要显示的真正的坐标里
                //设置横坐标
                if (mCurX < mScreenWidth / 2) {
                    mCurX = mWidth / 2;
                } else {
                    mCurX = mScreenWidth - mWidth / 2;
                }

                //设置纵坐标
                if (mCurY < mHeight / 2) {
                    mCurY = mHeight / 2;
                } else if (mCurY > mScreenHeight - mHeight / 2) {
                    mCurY = mScreenHeight - mHeight / 2;
                }

            }

            //开始绘制图形
            drawBitmap(mCurX, mCurY, canvas);
            //设置当前的具体居住的数据
            mPreX = mCurX;
            // Taking the touch as the new resting centre makes the next move's needFocus test
            // around where the icon now is. The drag keeps following the finger only while each
            // step stays within half the icon's size.
            mPreY = mCurY;

        } else {
            // A touch outside the icon leaves it at its resting place, re-snapped and clamped so
            // it stays against a side.
            if (mPreX < mScreenWidth / 2) {
                mPreX = mWidth / 2;
            } else {
                mPreX = mScreenWidth - mWidth / 2;
            }

            if (mPreY < mHeight / 2) {
                mPreY = mHeight / 2;
            } else if (mPreY > mScreenHeight - mHeight / 2) {
                mPreY = mScreenHeight - mHeight / 2;
            }
            drawBitmap(mPreX, mPreY, canvas);
        }

        canvas.restore();
    }

    private void drawBitmap(int centerX, int centerY, Canvas canvas) {
        // Draws the bitmap into a rectangle of its own size centred on the given point; integer
        // halving makes an odd size one pixel smaller.
        mRectDest.set(centerX - mWidth / 2, centerY - mHeight / 2, centerX + mWidth / 2, centerY + mHeight / 2);
        canvas.drawBitmap(mBitMap, null, mRectDest, mPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The touch is stored first so that needFocus sees it, both in onDraw and in the return
        // value. Touch coordinates are relative to the view but are compared against the screen
        // size throughout. Returning false for a touch outside the icon leaves the event to other
        // views, and for a down it means the rest of that gesture is not delivered here.
        mCurX = (int) event.getX();
        mCurY = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_UP:
                mDrag = false;
                break;
            case MotionEvent.ACTION_MOVE:
                mDrag = true;
                break;
        }

        //开始绘制图形
        invalidate();
        //判断是否要获取焦点
        return needFocus();
    }

    private boolean needFocus() {
        // True only when the touch is strictly inside the icon's rectangle around the resting
        // centre; points on the border do not count.
        if (mCurX > (mPreX - mWidth / 2) && mCurX < (mPreX + mWidth / 2)) {
            if (mCurY > (mPreY - mHeight / 2) && mCurY < (mPreY + mHeight / 2)) {
                return true;
            }else {
                return false;
            }
        } else {
            return false;
        }

    }
}
