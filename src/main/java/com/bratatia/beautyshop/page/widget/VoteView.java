/*
 * A single vote-option row inflated from widget_vote. A text view holds the option text and its
 * numbered hint, and a delete icon forwards taps to a no-argument listener that the caller
 * supplies.
 */
package com.bratatia.beautyshop.page.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratatia.beautyshop.R;

/**
 * 投票单个选项
 */
public class VoteView extends RelativeLayout {

	private TextView mViewContent;
	private ImageView mViewDelete;

	public VoteView(Context context) {
		this(context, null);
	}

	public VoteView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public VoteView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		LayoutInflater.from(context).inflate(R.layout.widget_vote, this);
		mViewContent = (TextView) findViewById(R.id.content);
		mViewDelete = (ImageView) findViewById(R.id.delete);
	}

	/**
	 * An index of 3 gives the hint "选项 3".
	 */
	public void setVoteHint(int index) {
		mViewContent.setHint("选项 " + String.valueOf(index));
	}

	public void setInput(String content) {
		mViewContent.setText(content);
	}

	/**
	 * Returns "" for null or empty text, so callers never receive null.
	 */
	public String getInput() {
		CharSequence cs = mViewContent.getText();
		return TextUtils.isEmpty(cs)? "" : cs.toString();
	}

	/**
	 * Uses INVISIBLE rather than GONE, so the icon keeps its space and the row width does not
	 * shift.
	 */
	public void setDelBtnVisible(boolean isVisible) {
		mViewDelete.setVisibility(isVisible ? VISIBLE : INVISIBLE);
	}

	/**
	 * The listener is captured in a lambda and called with no view argument.
	 */
	public void setOnDelClickListener(final OnClickListener listener) {
		mViewDelete.setOnClickListener(view-> listener.onClick());
	}

	public interface OnClickListener {
		void onClick();
	}
}
