package com.bratatia.base.base;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bratatia.base.help.ViewHelper;
import com.bratatia.base.util.EventBusUtil;
import com.umeng.analytics.MobclickAgent;

import retrofit2.Call;

/**
 * Fragment base: inflates getLayoutId(), builds mHelper on it, then calls initView and init (in
 * that order) each time the view is created. Event bus registration made through register_bus
 * ends with the view. While needTrackInUserVisibleHint() is true, the page is reported to
 * analytics as shown while it is resumed and visible to the user.
 */
public abstract class BaseFragment extends Fragment {
    public String TAG = getClass().getName();
    public Call mCall;
    protected ViewHelper mHelper;
    private View mRootView;
    private boolean mPageTracked;
    private boolean mDataLoaded;
    private boolean mInitPending;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(getLayoutId(), container, false);
        mHelper = new ViewHelper(mRootView, this);
        return mRootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(savedInstanceState);
        mInitPending = true;
        if (!needLazyLoad() || getUserVisibleHint()) {
            initOnce(savedInstanceState);
        }
    }

    private void initOnce(Bundle savedInstanceState) {
        if (mInitPending) {
            mInitPending = false;
            init(savedInstanceState);
        }
    }

    /**
     * True (the default) defers init until a page of a pager is first shown to the user.
     */
    protected boolean needLazyLoad() {
        return true;
    }

    protected View getRootView() {
        return mRootView;
    }

    public String getFragmentTag() {
        return TAG;
    }

    protected abstract int getLayoutId();

    /**
     * Whether this page has shown its data once; a later error then keeps the data on screen.
     */
    public boolean getDataLoaded() {
        return mDataLoaded;
    }

    public void setDataLoaded(boolean dataLoaded) {
        mDataLoaded = dataLoaded;
    }

    protected abstract void initView(Bundle savedInstanceState);

    protected abstract void init(Bundle savedInstanceState);

    /**
     * Registers this fragment on the event bus; calling it again while registered does nothing.
     */
    protected void register_bus() {
        EventBusUtil.register(this);
    }

    protected void unregister_bus() {
        EventBusUtil.unregister(this);
    }

    public <T> void post_event(T t) {
        EventBusUtil.post(t);
    }

    /**
     * A back press offered to this fragment: by default it goes on to the child fragments.
     *
     * @return true when handled
     */
    public boolean onBackPressed() {
        return BackHandlerHelper.handleBackPress(this);
    }

    /**
     * Whether this page reports its showing and hiding to analytics.
     */
    protected boolean needTrackInUserVisibleHint() {
        return true;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && getView() != null) {
            initOnce(null);
        }
        if (isResumed()) {
            trackPage(isVisibleToUser);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint()) {
            trackPage(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        trackPage(false);
    }

    private void trackPage(boolean shown) {
        if (!needTrackInUserVisibleHint() || shown == mPageTracked) {
            return;
        }
        mPageTracked = shown;
        if (shown) {
            MobclickAgent.onPageStart(TAG);
        } else {
            MobclickAgent.onPageEnd(TAG);
        }
    }

    @Override
    public void onDestroyView() {
        unregister_bus();
        if (mHelper != null) {
            mHelper.destroy();
        }
        super.onDestroyView();
    }
}
