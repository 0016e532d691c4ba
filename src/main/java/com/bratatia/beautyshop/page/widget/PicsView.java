/*
 * ViewGroup that shows images in a three-column grid of square ImageView children supplied by its
 * layout. bindImages stores the URL list, loads an image into each child up to the smaller of the
 * URL and child counts, and wires click callbacks that report the child's index. onMeasure sizes
 * the square cells from the width and the row count, and onLayout places each visible child by its
 * index. With no URLs bound the view measures to zero height.
 */
package com.bratatia.beautyshop.page.widget;

import android.content.Context;
import android.graphics.Point;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bratatia.base.image.ImageUtil;
import com.bratatia.base.util.DeviceUtil;
import com.bratatia.beautyshop.R;

import java.io.File;
import java.util.List;

public class PicsView extends ViewGroup {
    private int mGap;
    private List<String> mUrls;

    public PicsView(Context context) {
        this(context, null, 0);
    }

    public PicsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PicsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // The 8dp gap is used between columns and between rows alike.
        mGap = DeviceUtil.dp2px(getContext(), 8);
    }

    /**
     * A null list leaves the previous binding in place. Every child must be an ImageView, and URLs
     * beyond the child count are ignored.
     */
    public void bindImages(List<String> urls, boolean isLocalUrl, PicsView.OnClickListener onClickListener) {
        if (urls == null) {
            return;
        }
        mUrls = urls;
        int count = getChildCount();
        int showCount = Math.min(mUrls.size(), count);
        for (int i = 0; i < showCount; i++) {
            final ImageView view = (ImageView) getChildAt(i);
            if (onClickListener != null) {
                int finalI = i;
                view.setOnClickListener(v -> onClickListener.onClick(finalI));
            }
            final String url = mUrls.get(i);
            // Local paths become file URIs; remote URLs also get a gray placeholder.
            if (isLocalUrl) {
                Uri uri = Uri.fromFile(new File(url));
                ImageUtil.setCropSquareImage(getContext(), null, null, view, uri);
            } else {
                ImageUtil.setCropSquareImage(getContext(), null, null, view, url, R.drawable.global_gray_bg);
            }
            if (showCount <= count) {
                view.setVisibility(i < showCount ? VISIBLE : GONE);
            }
        }
    }

    /**
     * Hides each child; mUrls is kept, and onMeasure still takes its row count from it.
     */
    public void clearImages() {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            final ImageView view = (ImageView) getChildAt(i);
            view.setVisibility(GONE);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int modeHeight;
        if (mUrls == null || mUrls.isEmpty()) {
            modeHeight = MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY);
        } else {
            int witdhSize = MeasureSpec.getSize(widthMeasureSpec);
            // Three cells and two gaps span the width: with 1000px and a 24px gap each cell is
            // (1000 - 48) / 3 = 317px, and five images need two rows, giving 317*2 + 24 = 658px of
            // height.
            int widthItemSize = ((witdhSize) - mGap * 2) / 3;
            int rows = getRowCount();
            int measureHeight = rows == 0 ? 0 : widthItemSize * rows + (rows - 1) * mGap;
            modeHeight = MeasureSpec.makeMeasureSpec(measureHeight, MeasureSpec.EXACTLY);

            for (int i = 0; i < getChildCount(); i++) {
                View childView = getChildAt(i);
                boolean isShow = (childView.getVisibility() == VISIBLE);
                // Hidden children are measured to 0 by 0.
                int childWidthMode = MeasureSpec.makeMeasureSpec(isShow ? widthItemSize : 0, MeasureSpec.EXACTLY);
                int childHeightMode = MeasureSpec.makeMeasureSpec(isShow ? widthItemSize : 0, MeasureSpec.EXACTLY);
                childView.measure(childWidthMode, childHeightMode);
            }
        }
        super.onMeasure(widthMeasureSpec, modeHeight);
    }

    private int getRowCount() {
        int n = Math.min(mUrls.size(), getChildCount());
        // Ceiling of n / 3, counting only images that have a child: 5 gives 1 + 1 = 2 rows, 6
        // gives 2.
        return n / 3 + (n % 3 == 0 ? 0 : 1);
    }

    private Point getChildRowAndCol(int index) {
        // x is the column and y the row; the row term is the ceiling of (index + 1) / 3 minus one,
        // so index 4 gives column 1 and row 5/3 + 1 - 1 = 1, and index 2 gives column 2 and row 0.
        return new Point(index % 3, (index + 1) / 3 + ((index + 1) % 3 == 0 ? 0 : 1) - 1);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        for (int i = 0; i < getChildCount(); i++) {
            boolean isShow = (getChildAt(i).getVisibility() == VISIBLE);
            if (!isShow) {
                continue;
            }
            Point point = getChildRowAndCol(i);
            View view = getChildAt(i);
            int w = view.getMeasuredWidth();
            // Cells step by width plus gap both ways because children are square; positions come
            // from the index, so a hidden child still keeps its slot.
            int childLeft = point.x * (mGap + w);
            int childTop = point.y * (mGap + w);
            int childRight = childLeft + w;
            int childBottom = childTop + w;
            view.layout(childLeft, childTop, childRight, childBottom);
        }
    }

    public interface OnClickListener {
        void onClick(int index);
    }
}
