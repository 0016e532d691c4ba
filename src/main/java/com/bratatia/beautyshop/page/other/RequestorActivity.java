/*
 * Runs a Retrofit call behind a full-screen routed screen that finishes itself once the call's
 * handler reports the end. action() parks the call in a static slot and navigates to the route.
 * init() then publishes a HttpEnd for the new screen in a second static slot and executes the
 * call, which attaches that callback to the ResponseHandler before enqueueing. The statics carry
 * the call and callback between caller and screen, because the navigation passes no arguments.
 */
package com.bratatia.beautyshop.page.other;

import android.app.Activity;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bratatia.base.base.BaseActivity;
import com.bratatia.beautyshop.business.ResponseHandler;
import com.bratatia.beautyshop.config.Constrains;

import java.lang.ref.WeakReference;

import retrofit2.Call;

@Route(path = "/requestor/type", extras = Constrains.NEED_LOGIN)
public class RequestorActivity extends BaseActivity {
    /**
     * Hand-off slot written by action() and read by init(). It holds one pending call, so a second
     * action() before the screen starts replaces the first.
     */
    private static LoginCheckCall mCall;
    /**
     * Read by LoginCheckCall.execute(), so the callback attached is always the one published by
     * the most recently started screen.
     */
    private static IHttpEnd mEndCallBacK;

    /**
     * Per-screen copies let onDestroy() check whether the static slots still point at this
     * screen's objects.
     */
    private LoginCheckCall mOwnCall;
    private IHttpEnd mOwnEnd;

    /**
     * Returns the stored call, so the caller keeps a handle to the request it handed over.
     */
    public static LoginCheckCall action(LoginCheckCall call) {
        mCall = call;

        ARouter.getInstance().build("/requestor/type").navigation();

        return mCall;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // Must be set before execute() on the next lines, because execute() reads the static
        // callback; in the other order the handler would be enqueued without an end callback.
        mEndCallBacK = mOwnEnd = new HttpEnd(this);
        mOwnCall = mCall;
        // With no parked call, for example when the route is opened without action(), nothing is
        // enqueued.
        if (mCall != null) mCall.execute();
    }

    @Override
    protected void onDestroy() {
        // Closing the screen cancels its own request still in flight. Clearing the statics it still
        // owns lets the next action() start fresh.
        if (mOwnCall != null && mOwnCall.getCall() != null) {
            mOwnCall.getCall().cancel();
        }
        // The identity checks leave the slots alone when a newer action() or screen has already
        // replaced them.
        if (mCall == mOwnCall) mCall = null;
        if (mEndCallBacK == mOwnEnd) mEndCallBacK = null;
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected boolean needFullScreen() {
        return true;
    }

    /**
     * Pairs a Retrofit call with its response handler; execute() does nothing unless both are
     * non-null.
     */
    public static class LoginCheckCall<T> {
        private Call<T> mCall;
        private ResponseHandler mResponseHandler;

        public LoginCheckCall(Call call, ResponseHandler handler) {
            mCall = call;
            mResponseHandler = handler;
        }

        public void execute() {
            if (mCall != null && mResponseHandler != null) {
                // When no screen has published a callback, the handler is enqueued without one.
                if (mEndCallBacK != null) {
                    mResponseHandler.setEndCallBack(mEndCallBacK);
                }
                // enqueue() runs the request asynchronously and delivers the result to the
                // handler.
                mCall.enqueue(mResponseHandler);
            }
        }

        public Call<T> getCall() {
            return mCall;
        }


        /**
         * The hash follows the wrapped Retrofit call, so two wrappers around one call share a hash
         * code.
         */
        @Override
        public int hashCode() {
            return mCall.hashCode();
        }
    }


    public interface IHttpEnd {
        void onEnd();
    }

    public static class HttpEnd implements IHttpEnd {
        /**
         * Holds the screen weakly, so a handler still holding this callback does not keep a
         * destroyed screen in memory; onEnd() then does nothing.
         */
        private WeakReference<Activity> mTarget;

        public HttpEnd(Activity target) {
            mTarget = new WeakReference<>(target);
        }

        @Override
        public void onEnd() {
            if (mTarget != null) {
                Activity target = mTarget.get();
                if (target != null) {
                    target.finish();
                }
            }
        }
    }
}
