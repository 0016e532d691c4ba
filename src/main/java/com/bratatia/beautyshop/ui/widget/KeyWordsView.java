/*
 * Inflates a keywords layout and lets callers set and read the text of its single TextView.
 */
package com.bratatia.beautyshop.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratatia.beautyshop.R;

public class KeyWordsView extends RelativeLayout {
    private TextView tvGuideKey;

    public KeyWordsView(Context context) {
        super(context);
        init(null, 0);
    }

    public KeyWordsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public KeyWordsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {
        LayoutInflater.from(getContext()).inflate(R.layout.widget_keywords, this);
        tvGuideKey = (TextView) findViewById(R.id.tv_guide_key);
    }

    public void setKeyWords(String words) {
        // Null or empty words are ignored, so this cannot clear text that is already shown.
        if(!TextUtils.isEmpty(words) && tvGuideKey!=null){
            tvGuideKey.setText(words);
        }
    }

    public String getKeyWords() {
        // Never returns null; a missing view and empty text both give an empty string.
        if(tvGuideKey==null) return "";
        String words = tvGuideKey.getText().toString();
        return TextUtils.isEmpty(words)?"":words;
    }

}
