package com.bratatia.beautyshop.page.cart;

import com.bratatia.base.base.BaseDialog;
import com.bratatia.base.util.DeviceUtil;
import com.bratatia.beautyshop.R;

/**
 * The brand description page of the goods detail, shown as a web view as wide as the screen and
 * as high as the page's width/height ratio gives. A tap on it closes it.
 */
public class BrandDetailDialog extends BaseDialog {
    private String mUrl;
    private int mWidth;
    private int mHeight;

    public void init(String url, int width, int height) {
        mUrl = url;
        mWidth = width;
        mHeight = height;
    }

    @Override
    protected void initView() {
        int screenWidth = DeviceUtil.getScreenWidth(getContext());
        mHelper.setWidth(0, -1);
        if (mWidth > 0 && mHeight > 0) {
            mHelper.setHeight(0, screenWidth * mHeight / mWidth);
        }
        mHelper.setWebView(R.id.web, mUrl);
        mHelper.setClick(R.id.replacement, v -> dismiss());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.holder_web;
    }

    @Override
    protected String getDialogTag() {
        return "BrandDetailDialog";
    }
}
