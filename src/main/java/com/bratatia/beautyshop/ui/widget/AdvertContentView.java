/*
 * Advert tile with a picture and a mark toggle. Every constructor runs initView, which inflates
 * widget_main_advert_content, registers this view as the click listener of both images and loads
 * applaud_animation. setupView sets the picture and the initial mark. Tapping the mark flips
 * marked and swaps the drawable; when switching on, it animates the tv_mark label and hides it
 * after 300 ms. Tapping the picture only shows a toast.
 */
package com.bratatia.beautyshop.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratatia.beautyshop.R;
import com.bratatia.base.exts.ToastEx;

public class AdvertContentView extends RelativeLayout implements View.OnClickListener {
    private ImageView ivAdvertPic, ivAdvertMark;
    private TextView tvMark;
    /**
     * Shared by setupView, setIsMarked and the mark click; setIsMarked changes only this flag, not
     * the mark drawable.
     */
    private boolean marked;
    private Context context;
    private Animation animation;

    public AdvertContentView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public AdvertContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public AdvertContentView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.widget_main_advert_content, this);
        ivAdvertPic = (ImageView) findViewById(R.id.iv_advert_pic);
        ivAdvertMark = (ImageView) findViewById(R.id.iv_advert_mark);
        tvMark = (TextView) findViewById(R.id.tv_mark);
        ivAdvertMark.setOnClickListener(this);
        ivAdvertPic.setOnClickListener(this);
        marked = false;
        animation = AnimationUtils.loadAnimation(context, R.anim.applaud_animation);
    }

    public boolean isMarked() {
        return marked;
    }

    public void setIsMarked(boolean isMarked) {
        marked = isMarked;
    }

    public void setupView(int img, boolean marked) {
        // Both images use background resources, so img must be a drawable resource id.
        ivAdvertPic.setBackgroundResource(img);
        this.marked = marked;
        ivAdvertMark.setBackgroundResource(marked ? R.drawable.mark_full : R.drawable.mark_empty);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_advert_mark) {
            marked = !marked;
            v.setBackgroundResource(marked ? R.drawable.mark_full : R.drawable.mark_empty);
            if (marked) {
                tvMark.setVisibility(VISIBLE);
                tvMark.startAnimation(animation);
                // The Handler binds to the calling thread's looper, here the UI thread handling
                // the click; the label hides after 300 ms whatever the animation's length.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tvMark.setVisibility(GONE);
                    }
                }, 300);
            }
        } else if (v.getId() == R.id.iv_advert_pic) {
            ToastEx.show("需要CommonId");
        }
    }
}
