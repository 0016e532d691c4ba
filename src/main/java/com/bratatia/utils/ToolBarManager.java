/*
 * Sets up an activity's Toolbar in fixed styles. These are a centered custom title, a back arrow
 * that either finishes the activity or runs a given listener, and a plain black or white title for
 * fragment screens. Each static method acts only on the activity and toolbar it is given.
 * updateTitle changes no view directly; it broadcasts the new title as an event.
 */
package com.bratatia.utils;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.bratatia.beautyshop.R;
import com.bratatia.beautyshop.business.ProtocolType;
import com.bratatia.beautyshop.model.InnerPoster;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class ToolBarManager extends AppCompatActivity {

    /**
     * Adds a centered TextView as the title and hides the action bar's own title so only the
     * custom view shows; each call adds another view.
     */
    public static void onlyTitle(final AppCompatActivity context, Toolbar toolbar, String titleStr) {
        TextView tvTitle = new TextView(context);
        tvTitle.setText(titleStr);
        tvTitle.setTextSize(18);
        tvTitle.setTextColor(context.getResources().getColor(R.color.primary_black));
        Toolbar.LayoutParams params = new Toolbar.LayoutParams
                (Toolbar.LayoutParams.WRAP_CONTENT, Toolbar.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        tvTitle.setLayoutParams(params);
        toolbar.addView(tvTitle);
        context.setSupportActionBar(toolbar);
        toolbar.setBackgroundColor(context.getResources().getColor(R.color.primary_white));
        context.getSupportActionBar().setDisplayShowTitleEnabled(false);

    }

    /**
     * Shows the back icon, sets a black title when the title is non-empty or hides it otherwise,
     * and makes navigation finish the activity.
     */
    public static void init(final AppCompatActivity context, Toolbar toolbar, String title) {
        toolbar.setNavigationIcon(context.getResources().getDrawable(R.drawable.back_btn));
        if (!TextUtils.isEmpty(title)) {
            toolbar.setTitle(title);
            toolbar.setTitleTextColor(context.getResources().getColor(R.color.primary_black));
            context.setSupportActionBar(toolbar);
        } else {
            // The toolbar is installed before getSupportActionBar is read, so the hidden-title
            // flag applies to this toolbar.
            context.setSupportActionBar(toolbar);
            context.getSupportActionBar().setDisplayShowTitleEnabled(false);

        }
        context.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(v -> context.finish());
    }

    /**
     * Same as the other init, except that navigation runs the given listener instead of finishing
     * the activity.
     */
    public static void init(final AppCompatActivity context, Toolbar toolbar, String title, View.OnClickListener clickListener) {
        toolbar.setNavigationIcon(context.getResources().getDrawable(R.drawable.back_btn));

        if (!TextUtils.isEmpty(title)) {
            toolbar.setTitle(title);
            toolbar.setTitleTextColor(context.getResources().getColor(R.color.primary_black));
            context.setSupportActionBar(toolbar);
        } else {
            context.setSupportActionBar(toolbar);
            context.getSupportActionBar().setDisplayShowTitleEnabled(false);

        }
        context.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(clickListener);
    }

    /***
     * 只有在 Fragment 里面使用该方法
     */

    public static void initFragment(final AppCompatActivity context, Toolbar toolbar, String title) {
        // Never calls setSupportActionBar, so the empty-title branch acts on whatever bar the
        // activity already has, and no navigation listener is attached.
        toolbar.setNavigationIcon(context.getResources().getDrawable(R.drawable.back_btn));

        if (!TextUtils.isEmpty(title)) {
            toolbar.setTitle(title);
            toolbar.setTitleTextColor(context.getResources().getColor(R.color.primary_black));
        } else {
            context.getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
    }

    public static void setFragmentToobar(AppCompatActivity context, Toolbar toolbar, String title, boolean visible, View.OnClickListener
            onClickListener) {
        // Black-title variant; the white variant below differs only in the colour resource passed
        // on.
        setFragmentToobar(context,toolbar,title,visible,onClickListener,R.color.primary_black);
    }

    public static void setFragmentToobarWithWitheTitle(AppCompatActivity context, Toolbar toolbar, String title, boolean visible, View.OnClickListener
            onClickListener) {
        setFragmentToobar(context,toolbar,title,visible,onClickListener,R.color.primary_white);
    }


    private static void setFragmentToobar(AppCompatActivity context, Toolbar toolbar, String title, boolean visible, View.OnClickListener
            onClickListener,int colorId) {
        // A null or empty title becomes "", which clears any earlier title on the toolbar.
        String titleStr = TextUtils.isEmpty(title) ? "" : title;
        toolbar.setTitle(titleStr);
        toolbar.setTitleTextColor(context.getResources().getColor(colorId));
        context.setSupportActionBar(toolbar);
        // The back icon and listener are added only when visible is true, and a false call does
        // not remove an icon set earlier.
        if (visible) {
            toolbar.setNavigationIcon(context.getResources().getDrawable(R.drawable.back_btn));
            toolbar.setNavigationOnClickListener(onClickListener);
        }
    }

    public static void initTitle(final AppCompatActivity context, Toolbar toolbar, String title) {
        // Reads getSupportActionBar before touching the toolbar, so the activity must already have
        // a support action bar installed.
        context.getSupportActionBar().setDisplayShowTitleEnabled(false);
        context.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(context.getResources().getDrawable(R.drawable.back_btn));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.finish();
            }
        });
    }

    public static void updateTitle(String title){
        HashMap<String,String> params = new HashMap<>();
        params.put("toolbar_title",title);
        // Posts an InnerPoster of type UI_TOOLBARTITLE with the title under "toolbar_title" on the
        // default EventBus; the toolbar changes only if a subscriber handles it.
        InnerPoster poster = new InnerPoster(ProtocolType.UI_TOOLBARTITLE,params);
        EventBus.getDefault().post(poster);
    }
}
