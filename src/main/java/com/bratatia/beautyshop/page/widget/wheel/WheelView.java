package com.bratatia.beautyshop.page.widget.wheel;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.bratatia.beautyshop.page.widget.wheel.adapters.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical picker wheel: shows visibleItems items of a {@link WheelViewAdapter} with the current
 * item in the middle. It is dragged and flung with the finger and always comes to rest with an
 * item centred. Each change of the current item is reported to the changing listeners (and plays
 * the click sound when sound effects are on).
 */
public class WheelView extends View {
    private static final int DEF_VISIBLE_ITEMS = 5;
    private static final int DEF_ITEM_HEIGHT_DP = 40;
    private static final int JUSTIFY_DURATION = 300;
    private static final int SET_ITEM_DURATION = 400;
    private static final int[] SHADOW_COLORS = {0xEEFFFFFF, 0xAAFFFFFF, 0x00FFFFFF};

    private int currentItem = 0;
    private int visibleItems = DEF_VISIBLE_ITEMS;
    private int itemHeight = 0;

    private boolean drawShadows = true;
    private GradientDrawable topShadow;
    private GradientDrawable bottomShadow;
    private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private WheelViewAdapter viewAdapter;
    /** Parent handed to the adapter when it makes item views; never attached. */
    private LinearLayout itemsParent;
    /** Item views by slot, reused from one draw to the next. */
    private final List<View> slotViews = new ArrayList<>();

    /** Pixel offset of the items from their rest position; positive moves them down. */
    private int scrollingOffset;
    private final Scroller scroller;
    private final GestureDetector gestureDetector;
    private int lastScrollY;
    private boolean flinging;
    private boolean animating;

    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();

    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            invalidateWheel();
        }

        @Override
        public void onInvalidated() {
            invalidateWheel();
        }
    };

    private final Runnable animationStep = new Runnable() {
        @Override
        public void run() {
            if (scroller.computeScrollOffset()) {
                int y = scroller.getCurrY();
                int delta = y - lastScrollY;
                lastScrollY = y;
                if (delta != 0) {
                    boolean clamped = doScroll(delta);
                    if (clamped && flinging) {
                        scroller.forceFinished(true);
                    }
                }
            }
            if (!scroller.isFinished()) {
                postOnAnimation(this);
            } else {
                onScrollAnimationEnd();
            }
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        scroller = new Scroller(context, new DecelerateInterpolator());
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                stopAnimation();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                doScroll((int) -distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                lastScrollY = 0;
                flinging = true;
                scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -0x7FFFFFFF, 0x7FFFFFFF);
                startAnimation();
                return true;
            }
        });
        gestureDetector.setIsLongpressEnabled(false);
        centerPaint.setColor(0xFFDDDDDD);
        centerPaint.setStrokeWidth(Math.max(1f, context.getResources().getDisplayMetrics().density));
    }

    // ---------------------------------------------------------------- adapter and items

    public void setViewAdapter(WheelViewAdapter adapter) {
        if (viewAdapter != null) {
            viewAdapter.unregisterDataSetObserver(dataObserver);
        }
        viewAdapter = adapter;
        if (viewAdapter != null) {
            viewAdapter.registerDataSetObserver(dataObserver);
        }
        // Views made by the previous adapter are not handed to the new one.
        slotViews.clear();
        invalidateWheel();
    }

    public WheelViewAdapter getViewAdapter() {
        return viewAdapter;
    }

    private int getItemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    /**
     * After a data change the current item is kept where possible, or moved to the last item.
     */
    private void invalidateWheel() {
        int count = getItemsCount();
        if (currentItem >= count) {
            changeCurrentItem(Math.max(0, count - 1));
        }
        scrollingOffset = 0;
        itemHeight = 0;
        requestLayout();
        invalidate();
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        setCurrentItem(index, false);
    }

    /**
     * Makes index the current item; out-of-range indexes are ignored. With animated the wheel
     * scrolls there, reporting each item it passes.
     */
    public void setCurrentItem(int index, boolean animated) {
        int count = getItemsCount();
        if (count == 0 || index < 0 || index >= count) {
            return;
        }
        if (index == currentItem && scrollingOffset == 0) {
            return;
        }
        if (animated && getItemHeight() > 0) {
            stopAnimation();
            lastScrollY = 0;
            flinging = false;
            scroller.startScroll(0, 0, 0, (currentItem - index) * getItemHeight() - scrollingOffset, SET_ITEM_DURATION);
            startAnimation();
        } else {
            stopAnimation();
            scrollingOffset = 0;
            changeCurrentItem(index);
            invalidate();
        }
    }

    private void changeCurrentItem(int index) {
        if (index == currentItem) {
            return;
        }
        int old = currentItem;
        currentItem = index;
        playSoundEffect(SoundEffectConstants.CLICK);
        for (OnWheelChangedListener listener : new ArrayList<>(changingListeners)) {
            listener.onChanged(this, old, index);
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void setDrawShadows(boolean drawShadows) {
        this.drawShadows = drawShadows;
        invalidate();
    }

    // ---------------------------------------------------------------- measuring

    private ViewGroup getItemsParent() {
        if (itemsParent == null) {
            itemsParent = new LinearLayout(getContext());
            itemsParent.setOrientation(LinearLayout.VERTICAL);
        }
        return itemsParent;
    }

    private int getItemHeight() {
        if (itemHeight > 0) {
            return itemHeight;
        }
        if (getItemsCount() > 0) {
            View sample = viewAdapter.getItem(Math.min(currentItem, getItemsCount() - 1), null, getItemsParent());
            if (sample != null) {
                int width = getWidth() > 0 ? getWidth() - getPaddingLeft() - getPaddingRight() : 0;
                sample.measure(width > 0 ? MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST)
                                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                itemHeight = sample.getMeasuredHeight();
            }
        }
        if (itemHeight <= 0) {
            itemHeight = Math.round(DEF_ITEM_HEIGHT_DP * getResources().getDisplayMetrics().density);
        }
        return itemHeight;
    }

    private int getItemWidth() {
        int width = 0;
        if (getItemsCount() > 0) {
            View sample = viewAdapter.getItem(Math.min(currentItem, getItemsCount() - 1), null, getItemsParent());
            if (sample != null) {
                sample.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                width = sample.getMeasuredWidth();
            }
        }
        return width;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int width;
        if (widthMode == MeasureSpec.EXACTLY) {
            width = widthSize;
        } else {
            width = getItemWidth() + getPaddingLeft() + getPaddingRight();
            width = Math.max(width, getSuggestedMinimumWidth());
            if (widthMode == MeasureSpec.AT_MOST) {
                width = Math.min(width, widthSize);
            }
        }
        int height = resolveSize(getItemHeight() * visibleItems + getPaddingTop() + getPaddingBottom(),
                heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The item height may depend on the width (wrapping text).
        itemHeight = 0;
    }

    // ---------------------------------------------------------------- drawing

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getItemsCount();
        if (count > 0) {
            drawItems(canvas);
        }
        drawCenterRect(canvas);
        if (drawShadows) {
            drawShadows(canvas);
        }
    }

    private void drawItems(Canvas canvas) {
        int height = getItemHeight();
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2;
        // Enough items above and below the centre to cover the view while it is being dragged.
        int half = (getHeight() / height) / 2 + 2;
        int slot = 0;
        for (int k = -half; k <= half; k++, slot++) {
            int index = currentItem + k;
            if (index < 0 || index >= getItemsCount()) {
                continue;
            }
            View convert = slot < slotViews.size() ? slotViews.get(slot) : null;
            View view = viewAdapter.getItem(index, convert, getItemsParent());
            if (view == null) {
                continue;
            }
            while (slotViews.size() <= slot) {
                slotViews.add(null);
            }
            slotViews.set(slot, view);
            view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            view.layout(0, 0, width, height);
            int top = centerY - height / 2 + k * height + scrollingOffset;
            canvas.save();
            canvas.translate(getPaddingLeft(), top);
            view.draw(canvas);
            canvas.restore();
        }
    }

    /**
     * Marks the centred item with a line above and below it.
     */
    protected void drawCenterRect(Canvas canvas) {
        int height = getItemHeight();
        int center = getHeight() / 2;
        int top = center - height / 2;
        int bottom = center + height / 2;
        canvas.drawLine(0, top, getWidth(), top, centerPaint);
        canvas.drawLine(0, bottom, getWidth(), bottom, centerPaint);
    }

    /**
     * Fades the items towards the top and bottom edges.
     */
    private void drawShadows(Canvas canvas) {
        if (topShadow == null) {
            topShadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, SHADOW_COLORS);
            bottomShadow = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, SHADOW_COLORS);
        }
        int shadowHeight = Math.max(0, getHeight() / 2 - getItemHeight() / 2);
        topShadow.setBounds(0, 0, getWidth(), shadowHeight);
        topShadow.draw(canvas);
        bottomShadow.setBounds(0, getHeight() - shadowHeight, getWidth(), getHeight());
        bottomShadow.draw(canvas);
    }

    // ---------------------------------------------------------------- scrolling

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || getItemsCount() == 0) {
            return true;
        }
        int action = event.getActionMasked();
        if ((action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) && getParent() != null) {
            // Keeps a scrolling parent (e.g. a bottom sheet) from taking over the drag.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        gestureDetector.onTouchEvent(event);
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && !animating) {
            justify();
        }
        return true;
    }

    /**
     * Moves the items by delta pixels, changing the current item each time an item crosses the
     * centre. The first and last items can only be pulled a third of an item past the centre.
     *
     * @return whether the move hit an end of the list
     */
    private boolean doScroll(int delta) {
        int height = getItemHeight();
        int count = getItemsCount();
        if (count == 0) {
            return true;
        }
        scrollingOffset += delta;
        int shift = Math.round((float) scrollingOffset / height);
        int target = currentItem - shift;
        if (target < 0) {
            target = 0;
        } else if (target >= count) {
            target = count - 1;
        }
        if (target != currentItem) {
            scrollingOffset -= (currentItem - target) * height;
            changeCurrentItem(target);
        }
        boolean clamped = false;
        int limit = height / 3;
        if (currentItem == 0 && scrollingOffset > limit) {
            scrollingOffset = limit;
            clamped = true;
        } else if (currentItem == count - 1 && scrollingOffset < -limit) {
            scrollingOffset = -limit;
            clamped = true;
        }
        invalidate();
        return clamped;
    }

    /**
     * Scrolls back so the current item sits exactly in the centre.
     */
    private void justify() {
        if (scrollingOffset == 0) {
            animating = false;
            return;
        }
        lastScrollY = 0;
        flinging = false;
        scroller.startScroll(0, 0, 0, -scrollingOffset, JUSTIFY_DURATION);
        startAnimation();
    }

    private void startAnimation() {
        animating = true;
        removeCallbacks(animationStep);
        postOnAnimation(animationStep);
    }

    private void stopAnimation() {
        scroller.forceFinished(true);
        removeCallbacks(animationStep);
        animating = false;
    }

    private void onScrollAnimationEnd() {
        animating = false;
        if (Math.abs(scrollingOffset) <= 1) {
            scrollingOffset = 0;
            invalidate();
        } else {
            justify();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAnimation();
        scrollingOffset = 0;
        super.onDetachedFromWindow();
    }
}
