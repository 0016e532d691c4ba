/*
 * Inflates widget_trdlogin and exposes its two image buttons, qqLogin and wxLogin, through getters
 * so callers can attach click handling. Nothing in this class reacts to taps.
 */
package com.bratatia.beautyshop.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.bratatia.beautyshop.R;

public class ThirdLogin extends RelativeLayout {

    private ImageButton qqLogin;
    private ImageButton wxLogin;

    public ThirdLogin(Context context) {
        super(context);
        init(null, 0);
    }

    public ThirdLogin(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public ThirdLogin(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {
        LayoutInflater.from(getContext()).inflate(R.layout.widget_trdlogin, this);

        qqLogin = (ImageButton) findViewById(R.id.qqLogin);
        wxLogin = (ImageButton) findViewById(R.id.wxLogin);
    }

    public ImageButton getQqLogin() {
        return qqLogin;
    }

    /**
     * The setters only replace the stored reference; the inflated button stays in the layout.
     */
    public void setQqLogin(ImageButton qqLogin) {
        this.qqLogin = qqLogin;
    }

    public ImageButton getWxLogin() {
        return wxLogin;
    }

    public void setWxLogin(ImageButton wxLogin) {
        this.wxLogin = wxLogin;
    }
}
