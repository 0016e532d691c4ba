package com.bratatia.beautyshop.page.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.SwitchCompat;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratatia.beautyshop.R;

/**
 * Settings row showing either a switch or a forward arrow. Taps go to the setSwitchListener
 * listener.
 */
public class ArticleSettingView extends RelativeLayout {

    private TextView mViewTitleSecond;

    private TextView mViewTip;

    private SwitchCompat mViewSwitch;

    private View.OnClickListener mListener;

    public ArticleSettingView(Context context) {
        this(context, null);
    }

    public ArticleSettingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ArticleSettingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(R.layout.article_setting, this);

        TextView title = (TextView) findViewById(R.id.title);
        mViewTitleSecond = (TextView) findViewById(R.id.title_second);
        mViewTip = (TextView) findViewById(R.id.tip);
        mViewSwitch = (SwitchCompat) findViewById(R.id.switch_icon);
        View forward = findViewById(R.id.forward);

        TypedArray typedArray = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.ArticleSettingView, defStyleAttr, 0);
        int size = typedArray.getIndexCount();

        boolean useSwitch = true;
        String textTip = "";
        String titleS = "";
        String titleT = "";

        // Only attributes set in XML are visited, so the defaults above stay for the rest.
        for (int i = 0; i < size; i++) {
            int type = typedArray.getIndex(i);
            switch (type) {
                case R.styleable.ArticleSettingView_switch_or_nav:
                    useSwitch = typedArray.getBoolean(type, true);
                    break;
                case R.styleable.ArticleSettingView_text_tip:
                    textTip = typedArray.getString(type);
                    break;
                case R.styleable.ArticleSettingView_title_s:
                    titleS = typedArray.getString(type);
                    break;
                case R.styleable.ArticleSettingView_title_t:
                    titleT = typedArray.getString(type);
                    break;
            }

        }
        // TypedArray must be recycled once read; it can't be used after this.
        typedArray.recycle();
        if(!TextUtils.isEmpty(titleT))title.setText(titleT);
        if(!TextUtils.isEmpty(titleS))mViewTitleSecond.setText(titleS);
        if(!TextUtils.isEmpty(textTip))mViewTip.setText(textTip);

        // INVISIBLE keeps the hidden control's space, so the row keeps its layout either way.
        forward.setVisibility(useSwitch?INVISIBLE:VISIBLE);
        mViewSwitch.setVisibility(useSwitch?VISIBLE:INVISIBLE);

        ViewGroup viewGroup = (ViewGroup) findViewById(R.id.btn_container);
        viewGroup.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onClick(v);
            }
        });
        // The switch takes no touches itself; the container gets the tap and the listener decides
        // the new state.
        mViewSwitch.setClickable(false);
    }

    /**
     * 设置第二标题
     */
    public void setSecondTitle(String second) {
        mViewTitleSecond.setText(second);
    }

    /**
     * 设置提示
     */
    public void setTip(String tip) {
        // Tip text is parsed as HTML; null or empty gives blank text.
        mViewTip.setText(Html.fromHtml(TextUtils.isEmpty(tip) ? "" : tip));
    }

    /**
     * 设置点击事件
     */
    public void setSwitchListener(View.OnClickListener l) {
        mListener = l;
    }

    /**
     * 设置是否选中,这里并没有Listener本身需要设置
     */
    public void setCheck(boolean bool) {
        // Only changes the visible state; the click listener is not called.
        mViewSwitch.setChecked(bool);
    }
}
