package com.bratatia.beautyshop.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bratatia.base.util.EventBusUtil;
import com.bratatia.beautyshop.retype.RetTypes;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import host.HostRunner;
import retrofit2.Call;

/**
 * Replies of the shop server reach the screens as the screens expect: on the event bus, each
 * one matched to its own call.
 */
@RunWith(HostRunner.class)
public class RepliesTest {
    private RetTypes.RAccount.LoginStatus mStatus;
    private RetTypes.Error mError;
    private UIEvent.UnLogin mUnLogin;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handle_protocol(RetTypes.RAccount.LoginStatus status) {
        mStatus = status;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleError(RetTypes.Error error) {
        mError = error;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleUnLogin(UIEvent.UnLogin unLogin) {
        mUnLogin = unLogin;
    }

    @Before
    public void register() {
        EventBusUtil.register(this);
    }

    @After
    public void unregister() {
        EventBusUtil.unregister(this);
    }

    /**
     * Lets the main looper run until the condition holds (the reply comes over loopback).
     */
    private void waitUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    @Test
    public void aReplyReachesTheScreenThatAskedForIt() throws InterruptedException {
        Call<String> call = Requestor.Account.loginStatus();
        Call<String> other = Requestor.system.config();
        waitUntil(() -> mStatus != null);

        assertNotNull(mStatus);
        assertTrue(mStatus.needHandle(call));
        assertFalse(mStatus.needHandle(other));
        assertFalse(mStatus.needHandle((Call) null));
    }

    @Test
    public void aMemberCallWithoutLoginArrivesAsErrorAndUnLogin() throws InterruptedException {
        Call<String> call = Requestor.Account.info();
        waitUntil(() -> mError != null && mUnLogin != null);

        assertNotNull(mError);
        assertTrue(mError.needHandle(call));
        assertEquals(RetTypes.Error.CODE_UNLOGIN, mError.getCode());
        assertEquals("请先登录", mError.getErrorMsg());
        assertNotNull(mUnLogin);
        assertEquals("请先登录", mUnLogin.message);
    }
}
