package com.bratatia.base.help;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bratatia.base.image.ImageUtil;
import com.bratatia.base.webview.BridgeWebView;
import com.bratatia.base.webview.CallBackFunction;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.tencent.smtt.sdk.WebView;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

/**
 * Finds views under one root by id and works on them. Id 0 stands for the root (content) view
 * itself. Views are looked up when first asked for, so a helper may be built on a view that has
 * no children yet.
 * <p>
 * Image methods load through Glide. A float argument is the corner radius as a fraction of the
 * image's shorter side (0.5 gives a circle on a square image). The plain setImage variants show
 * a light grey placeholder while loading; the NoPH variants show none.
 */
public class ViewHelper {
    private static final ExecutorService WORKER = Executors.newCachedThreadPool();
    private static final Pattern HTML = Pattern.compile("<[a-zA-Z/!]|&[a-zA-Z#0-9]+;");
    private static final int PLACEHOLDER_COLOR = 0xFFEEEEEE;

    private final Context mContext;
    private final Activity mActivity;
    private final Fragment mFragment;
    // Built on an activity: views are found in its whole window.
    private final boolean mOnActivity;
    private View mRoot;
    private final SparseArray<View> mViews = new SparseArray<>();
    private final SparseArray<TextWatcher> mWatchers = new SparseArray<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * On the activity's content view (call after setContentView).
     */
    public ViewHelper(Activity activity) {
        mActivity = activity;
        mFragment = null;
        mContext = activity;
        mOnActivity = true;
    }

    public ViewHelper(View root, Context context) {
        mRoot = root;
        mContext = context;
        mActivity = context instanceof Activity ? (Activity) context : null;
        mFragment = null;
        mOnActivity = false;
    }

    /**
     * On a fragment's inflated root; getFragment() then gives the fragment.
     */
    public ViewHelper(View root, Fragment fragment) {
        mRoot = root;
        mFragment = fragment;
        mContext = root.getContext();
        mActivity = null;
        mOnActivity = false;
    }

    public Context getContext() {
        return mContext;
    }

    public Activity getActivity() {
        if (mActivity != null) {
            return mActivity;
        }
        if (mFragment != null) {
            return mFragment.getActivity();
        }
        return mContext instanceof Activity ? (Activity) mContext : null;
    }

    public Fragment getFragment() {
        return mFragment;
    }

    public View getContentView() {
        if (mRoot == null && mOnActivity) {
            ViewGroup content = mActivity.findViewById(android.R.id.content);
            if (content != null) {
                mRoot = content.getChildCount() > 0 ? content.getChildAt(0) : content;
            }
        }
        return mRoot;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int id) {
        if (id == 0) {
            return (T) getContentView();
        }
        View view = mViews.get(id);
        if (view == null) {
            if (mOnActivity) {
                view = mActivity.findViewById(id);
            } else {
                View root = getContentView();
                view = root == null ? null : root.findViewById(id);
            }
            if (view != null) {
                mViews.put(id, view);
            }
        }
        return (T) view;
    }

    public View inflateView(ViewGroup parent, int layout, boolean attach) {
        return LayoutInflater.from(mContext).inflate(layout, parent, attach);
    }

    /**
     * Makes the toolbar the activity's action bar, with no title or home button of its own (the
     * layout draws them).
     */
    public void configDefaultToolBar(int toolbarId, Activity activity) {
        Toolbar toolbar = getView(toolbarId);
        AppCompatActivity compat = (AppCompatActivity) activity;
        compat.setSupportActionBar(toolbar);
        ActionBar actionBar = compat.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(false);
        }
    }

    // ---------------------------------------------------------------- text

    /**
     * Sets the text; a string with HTML markup (e.g. {@code <font color=..>}) is shown styled,
     * with its line breaks kept. Null clears.
     */
    public void setText(int id, CharSequence text) {
        TextView view = getView(id);
        view.setText(toDisplay(text));
    }

    public void setTextNoHtml(int id, String text) {
        TextView view = getView(id);
        view.setText(text);
    }

    public void setTextViewHintNoHtml(int id, String hint) {
        TextView view = getView(id);
        view.setHint(hint);
    }

    public void clearText(int... ids) {
        for (int id : ids) {
            TextView view = getView(id);
            view.setText("");
        }
    }

    public String getTextViewText(int id) {
        TextView view = getView(id);
        return view.getText().toString();
    }

    public void setTextColor(@ColorInt int color, int... ids) {
        for (int id : ids) {
            TextView view = getView(id);
            view.setTextColor(color);
        }
    }

    /**
     * Pairwise: the view ids[i] gets the colour resource colorRes[i].
     */
    public void setTextColor(int[] colorRes, int[] ids) {
        for (int i = 0; i < ids.length; i++) {
            TextView view = getView(ids[i]);
            view.setTextColor(ContextCompat.getColor(mContext, colorRes[i]));
        }
    }

    public void setTextResourceColor(@ColorRes int colorRes, int... ids) {
        setTextColor(ContextCompat.getColor(mContext, colorRes), ids);
    }

    /**
     * The text colour from a colour state list resource (e.g. a selector on selected/pressed).
     */
    public void setTextResourceColorStateList(int res, int... ids) {
        ColorStateList colors = ContextCompat.getColorStateList(mContext, res);
        for (int id : ids) {
            TextView view = getView(id);
            view.setTextColor(colors);
        }
    }

    public void setTextHintColor(@ColorInt int color, int... ids) {
        for (int id : ids) {
            TextView view = getView(id);
            view.setHintTextColor(color);
        }
    }

    public void setTextSize(int id, int sp) {
        TextView view = getView(id);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
    }

    /**
     * Removes colour filters from the views' backgrounds (and an image view's picture), as left by
     * tinting.
     */
    public void clearColor(int... ids) {
        for (int id : ids) {
            View view = getView(id);
            Drawable background = view.getBackground();
            if (background != null) {
                background.clearColorFilter();
            }
            if (view instanceof ImageView) {
                ((ImageView) view).clearColorFilter();
            }
        }
    }

    // ---------------------------------------------------------------- edit text

    public String getEditText(int id) {
        EditText view = getView(id);
        return view.getText().toString();
    }

    /**
     * Null clears.
     */
    public void setEditText(int id, String text) {
        EditText view = getView(id);
        view.setText(text == null ? "" : text);
    }

    public void setEditTextHint(int id, String hint) {
        EditText view = getView(id);
        view.setHint(hint);
    }

    public void setEditTextInputType(int id, int inputType) {
        EditText view = getView(id);
        view.setInputType(inputType);
    }

    public void setEditTextSelection(int id, int index) {
        EditText view = getView(id);
        view.setSelection(index);
    }

    /**
     * At most maxLength characters can be entered.
     */
    public void setInputNum(int id, int maxLength) {
        EditText view = getView(id);
        view.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }

    public void clearEditFocus(int id) {
        EditText view = getView(id);
        view.clearFocus();
    }

    /**
     * Watches the text of one view; either listener may be null. A listener set earlier through
     * this helper on the same view is replaced.
     */
    public void setTextChangeListener(int id, final OnTextChanged onChanged, final AfterTextChanged afterChanged) {
        clearTextChangeListener(id);
        TextView view = getView(id);
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (onChanged != null) {
                    onChanged.onTextChanged(s, start, before, count);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (afterChanged != null) {
                    afterChanged.afterTextChanged(s);
                }
            }
        };
        view.addTextChangedListener(watcher);
        mWatchers.put(id, watcher);
    }

    public void clearTextChangeListener(int id) {
        TextWatcher watcher = mWatchers.get(id);
        if (watcher != null) {
            TextView view = getView(id);
            view.removeTextChangedListener(watcher);
            mWatchers.remove(id);
        }
    }

    /**
     * Calls the listener with the current text when the keyboard's search (or enter) key is hit.
     */
    public void setOnEditorSearchListener(int id, final OnEditorSearchListener listener) {
        final TextView view = getView(id);
        view.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        view.setOnEditorActionListener((v, actionId, event) -> {
            boolean search = actionId == EditorInfo.IME_ACTION_SEARCH
                    || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                    && event.getAction() == KeyEvent.ACTION_DOWN);
            if (search) {
                listener.onSearch(v, v.getText().toString());
                return true;
            }
            return false;
        });
    }

    // ---------------------------------------------------------------- clicks and state

    public void setClick(int id, View.OnClickListener listener) {
        getView(id).setOnClickListener(listener);
    }

    public void setClick(View.OnClickListener listener, int... ids) {
        for (int id : ids) {
            setClick(id, listener);
        }
    }

    public void setLongClick(int id, View.OnLongClickListener listener) {
        getView(id).setOnLongClickListener(listener);
    }

    public void clearClick(int... ids) {
        for (int id : ids) {
            getView(id).setOnClickListener(null);
        }
    }

    public void setContentClick(View.OnClickListener listener) {
        getContentView().setOnClickListener(listener);
    }

    public void clearContentClick() {
        View root = getContentView();
        root.setOnClickListener(null);
        root.setClickable(false);
    }

    public void performClick(int id) {
        getView(id).performClick();
    }

    public void requestFocus(int id) {
        getView(id).requestFocus();
    }

    /**
     * VISIBLE or GONE.
     */
    public void setVisible(boolean visible, int... ids) {
        for (int id : ids) {
            getView(id).setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * VISIBLE or INVISIBLE (keeps its space).
     */
    public void setInVisible(boolean visible, int... ids) {
        for (int id : ids) {
            getView(id).setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    public void setSelect(boolean selected, int... ids) {
        for (int id : ids) {
            getView(id).setSelected(selected);
        }
    }

    public void setSelect(int id, boolean selected) {
        getView(id).setSelected(selected);
    }

    public void setEnable(boolean enabled, int... ids) {
        for (int id : ids) {
            getView(id).setEnabled(enabled);
        }
    }

    public boolean isEnabled(int id) {
        return getView(id).isEnabled();
    }

    public void setAlpha(float alpha, int... ids) {
        for (int id : ids) {
            getView(id).setAlpha(alpha);
        }
    }

    /**
     * Lets a touch anywhere on each view's parent reach the view (a small check icon in a row).
     */
    public void setParentTouchDelegate(int... ids) {
        for (int id : ids) {
            final View view = getView(id);
            final View parent = (View) view.getParent();
            parent.post(() -> parent.setTouchDelegate(new TouchDelegate(new Rect(0, 0, parent.getWidth(), parent.getHeight()), view)));
        }
    }

    // ---------------------------------------------------------------- size and background

    /**
     * In pixels; -1 is MATCH_PARENT, -2 WRAP_CONTENT.
     */
    public void setWidth(int id, int width) {
        View view = getView(id);
        ViewGroup.LayoutParams params = layoutParams(view);
        params.width = width;
        view.setLayoutParams(params);
    }

    public void setHeight(int id, int height) {
        View view = getView(id);
        ViewGroup.LayoutParams params = layoutParams(view);
        params.height = height;
        view.setLayoutParams(params);
    }

    public void setWH(int id, int width, int height) {
        View view = getView(id);
        ViewGroup.LayoutParams params = layoutParams(view);
        params.width = width;
        params.height = height;
        view.setLayoutParams(params);
    }

    private static ViewGroup.LayoutParams layoutParams(View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return params;
    }

    public void setBackGroundRes(int res, int... ids) {
        for (int id : ids) {
            getView(id).setBackgroundResource(res);
        }
    }

    /**
     * Pairwise: the view ids[i] gets the background resource res[i].
     */
    public void setBackGroundRes(int[] res, int[] ids) {
        for (int i = 0; i < ids.length; i++) {
            getView(ids[i]).setBackgroundResource(res[i]);
        }
    }

    public void setBackGroundColor(@ColorInt int color, int... ids) {
        for (int id : ids) {
            getView(id).setBackgroundColor(color);
        }
    }

    public void setBackGroundDrawable(Drawable drawable, int... ids) {
        for (int id : ids) {
            getView(id).setBackground(drawable);
        }
    }

    public Drawable getBackGround(int id) {
        return getView(id).getBackground();
    }

    public void setProgress(int id, int progress) {
        ProgressBar view = getView(id);
        view.setProgress(progress);
    }

    public void clearProgress(int id) {
        setProgress(id, 0);
    }

    // ---------------------------------------------------------------- images

    public void setImage(int id, String url) {
        load(getView(id), url, placeholder(), 0f);
    }

    public void setImage(int id, File file) {
        load(getView(id), file, placeholder(), 0f);
    }

    public void setImage(int id, String url, float round) {
        load(getView(id), url, placeholder(), round);
    }

    public void setImage(int id, File file, float round) {
        load(getView(id), file, placeholder(), round);
    }

    public void setImage(int id, String url, @DrawableRes int placeholder) {
        ImageView view = getView(id);
        Glide.with(mContext).load(url)
                .apply(new RequestOptions().placeholder(placeholder).error(placeholder).fallback(placeholder))
                .into(view);
    }

    /**
     * Shows a drawable resource (any image load still running for the view is dropped).
     */
    public void setImage(int id, @DrawableRes int res) {
        ImageView view = getView(id);
        Glide.with(mContext).clear(view);
        view.setImageResource(res);
    }

    public void setNoPHImage(int id, String url) {
        load(getView(id), url, null, 0f);
    }

    public void setNoPHImage(int id, String url, float round) {
        load(getView(id), url, null, round);
    }

    public void setNoPHImage(int id, File file) {
        load(getView(id), file, null, 0f);
    }

    public void setNoPHImage(int id, File file, float round) {
        load(getView(id), file, null, round);
    }

    public void setNoPHImage(ImageView view, String url) {
        load(view, url, null, 0f);
    }

    public void setImageWithError(int id, File file, @DrawableRes int errorRes) {
        ImageView view = getView(id);
        Glide.with(mContext).load(file).apply(new RequestOptions().error(errorRes)).into(view);
    }

    /**
     * Loads the file afresh, bypassing the memory and disk caches (the file may have been
     * rewritten under the same name).
     */
    public void setImageNoCache(int id, File file) {
        ImageView view = getView(id);
        Glide.with(mContext).load(file)
                .apply(new RequestOptions().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE))
                .into(view);
    }

    /**
     * Loads the image decoded at width x height pixels.
     */
    public void setImageResize(int id, int width, int height, String url) {
        ImageView view = getView(id);
        Glide.with(mContext).load(url)
                .apply(new RequestOptions().override(width, height).placeholder(placeholder()))
                .into(view);
    }

    public void setImageResize(int id, int width, int height, String url, @DrawableRes int placeholder) {
        ImageView view = getView(id);
        Glide.with(mContext).load(url)
                .apply(new RequestOptions().override(width, height).placeholder(placeholder))
                .into(view);
    }

    public void setImageResizeNoPh(int id, int width, int height, String url) {
        ImageView view = getView(id);
        Glide.with(mContext).load(url).apply(new RequestOptions().override(width, height)).into(view);
    }

    /**
     * Drops any load for the views and empties them. Through the application's request manager,
     * since holders are also cleared while their activity is being destroyed.
     */
    public void clearImage(int... ids) {
        for (int id : ids) {
            ImageView view = getView(id);
            Glide.with(mContext.getApplicationContext()).clear(view);
            view.setImageDrawable(null);
        }
    }

    private Drawable placeholder() {
        return new ColorDrawable(PLACEHOLDER_COLOR);
    }

    private void load(ImageView view, Object model, Drawable placeholder, float round) {
        RequestOptions options = new RequestOptions();
        if (placeholder != null) {
            options = options.placeholder(placeholder).error(placeholder).fallback(placeholder);
        }
        if (round > 0f) {
            options = options.transforms(new CenterCrop(), new ImageUtil.RoundFraction(round));
        }
        RequestBuilder<Drawable> request = Glide.with(mContext).load(model);
        request.apply(options).into(view);
    }

    // ---------------------------------------------------------------- web

    public void setWebView(int id, String url) {
        WebView view = getView(id);
        view.getSettings().setJavaScriptEnabled(true);
        view.loadUrl(url);
    }

    /**
     * Calls a handler registered by the page's script through the bridge; the reply comes to
     * callBack.
     */
    public void callJs(int id, String handlerName, String data, CallBackFunction callBack) {
        BridgeWebView view = getView(id);
        view.callHandler(handlerName, data, callBack);
    }

    // ---------------------------------------------------------------- threads

    /**
     * Runs on the main thread after delay ms, unless destroy() came first.
     */
    public void postDelay(Runnable runnable, long delay) {
        mHandler.postDelayed(runnable, delay);
    }

    /**
     * Runs on the main thread: at once when already there, else posted.
     */
    public void ui(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mHandler.post(runnable);
        }
    }

    /**
     * Runs on a background thread.
     */
    public void work(Runnable runnable) {
        WORKER.execute(runnable);
    }

    /**
     * Drops the runnables still waiting to run on the main thread.
     */
    public void destroy() {
        mHandler.removeCallbacksAndMessages(null);
    }

    @SuppressWarnings("deprecation")
    private static CharSequence toDisplay(CharSequence text) {
        if (text == null) {
            return "";
        }
        if (text instanceof String && HTML.matcher(text).find()) {
            return Html.fromHtml(((String) text).replace("\n", "<br>"));
        }
        return text;
    }

    public interface OnTextChanged {
        void onTextChanged(CharSequence s, int start, int before, int count);
    }

    public interface AfterTextChanged {
        void afterTextChanged(Editable s);
    }

    public interface OnEditorSearchListener {
        void onSearch(View view, String text);
    }
}
