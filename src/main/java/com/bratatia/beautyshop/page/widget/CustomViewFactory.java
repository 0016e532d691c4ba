package com.bratatia.beautyshop.page.widget;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bratatia.base.util.DeviceUtil;
import com.bratatia.beautyshop.R;
import com.bratatia.beautyshop.app.AppApplication;

/**
 * Builds the divider lines and spacers put between detail sections. Calls that take no context
 * build their views on the application context.
 */
public class CustomViewFactory {
    private static CustomViewFactory instance;

    private CustomViewFactory() {
    }

    public static CustomViewFactory getInstance() {
        if (instance == null) {
            instance = new CustomViewFactory();
        }
        return instance;
    }

    /**
     * Full-width 0.5dp divider line.
     */
    public ImageView createLine(Context context) {
        ImageView line = createImageView(context, ViewGroup.LayoutParams.MATCH_PARENT,
                DeviceUtil.dp2px(context, 0.5F));
        line.setImageResource(R.color.divider_line_color);
        return line;
    }

    /**
     * 生成分割线;单位px
     *
     * @param paddingLeft  left inset in pixels
     * @param paddingRight right inset in pixels
     * @param height       line height in pixels
     */
    public ImageView createLine(int paddingLeft, int paddingRight, float height) {
        Context context = AppApplication.getInstance();
        ImageView line = createImageView(context, ViewGroup.LayoutParams.MATCH_PARENT,
                Math.max(1, Math.round(height)));
        // Only left and right are set.
        line.setPadding(paddingLeft, 0, paddingRight, 0);
        line.setImageResource(R.color.divider_line_color);
        return line;
    }

    /**
     * 生成间隔 11dp
     */
    public ImageView createSapce() {
        Context context = AppApplication.getInstance();
        ImageView line = createImageView(context, ViewGroup.LayoutParams.MATCH_PARENT,
                DeviceUtil.dp2px(context, 11));
        line.setImageResource(R.color.primary_grey_background);
        return line;
    }

    private ImageView createImageView(Context context, int width, int height) {
        ImageView imageView = new ImageView(context);
        // Plain LayoutParams; a parent with its own params type may convert them when the view is
        // added.
        imageView.setLayoutParams(new ViewGroup.LayoutParams(width, height));
        return imageView;
    }
}
