/*
 * Drives the push SDK's lifecycle and ties the device to the signed-in member. init configures the
 * SDK, sets PushHandlerService as the message handler and saves the device token into
 * OkHttpCreator on successful registration; startPush and onDestroy start and disable the agent.
 * delPreReceiver removes an alias left from another member, and the shared alias listener then
 * adds the current member id as the new alias. init has to run first, since every other method
 * uses the agent and listener it assigns.
 */
package com.bratatia.beautyshop.push;

import android.util.Log;

import com.bratatia.beautyshop.app.AppApplication;
import com.bratatia.beautyshop.helper.FunctorHelper;
import com.bratatia.beautyshop.helper.OkHttpCreator;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;

/**
 * @ClassName: PushManager
 * @Description: 友盟推送
 */
public class PushManager {
    private static final String TAG_ALIAS_TYPE = "LRLZ";
    private static final String TAG_PUSH = "UmengPushTag";
    /**
     * Set just before deleteAlias and cleared just before addAlias, so each deletion triggers
     * exactly one re-add and the add's own callback ends the chain.
     */
    private boolean mAliasRemoving;
    private PushAgent mPushAgent;
    public static final String PUSH_ACTION = "push_action";
    private UTrack.ICallBack mAliasListener;


    public void init() {
        UMConfigure.init(getApp(), 0,
                "YOUR_UMENG_APP_KEY");
        mPushAgent = PushAgent.getInstance(getApp());
        // One listener serves both deleteAlias and addAlias; mAliasRemoving tells which of the two
        // results has arrived.
        mAliasListener = (b, s) -> {
            Log.d(TAG_PUSH,"友盟Alias相关操作状态:" + b + s);
            // 删除旧别名后，重新绑定当前用户的别名
            if (mAliasRemoving) {
                getApp().work(() -> {
                    mAliasRemoving = false;
                    mPushAgent.addAlias(FunctorHelper.getMemberId(), TAG_ALIAS_TYPE, mAliasListener);
                });
            }

        };

        mPushAgent.setPushIntentServiceClass(PushHandlerService.class);
        mPushAgent.register(new IUmengRegisterCallback() {

            @Override
            public void onSuccess(String deviceToken) {
                // Written only on success; a failed registration is just logged and leaves the
                // token as it was.
                OkHttpCreator.deviceToken = deviceToken;
                Log.d(TAG_PUSH,"友盟注册成功 deviceToken: " + deviceToken);
            }

            @Override
            public void onFailure(String s, String s1) {
                Log.d(TAG_PUSH,"友盟注册onFailure:" + s + "||" + s1);

            }
        });
    }

    public void delPreReceiver(int memberId) {
        // Skipped when memberId already equals the current member id, compared as strings, so 42
        // and "42" count as a match and no alias is touched.
        if (!FunctorHelper.getMemberId().equals(String.valueOf(memberId))) {
            getApp().work(() -> {
                mAliasRemoving = true;
                mPushAgent.deleteAlias(String.valueOf(memberId), TAG_ALIAS_TYPE, mAliasListener);
            });
        }
    }

    /**
     * 暂停推送
     */
    public void onDestroy() {
        mPushAgent.disable(mPushAgent.getCallback());
    }

    /**
     * 启动推送
     */
    public void startPush() {
        getApp().work(() -> {
            mPushAgent.onAppStart();
        });
    }

    private AppApplication getApp() {
        return AppApplication.getInstance();
    }
}
