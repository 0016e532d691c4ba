package com.bratatia.beautyshop.ui.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatDialogFragment;
import android.view.View;

import com.bratatia.beautyshop.helper.IComponentContainer;
import com.bratatia.beautyshop.helper.LifeCycleComponent;
import com.bratatia.beautyshop.helper.LifeCycleComponentManager;
import com.bratatia.beautyshop.retype.RetTypes;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Dialog fragment that forwards its lifecycle to registered components and, after register_bus,
 * receives logout events on the main thread.
 */
public class LifeCycleDialog extends AppCompatDialogFragment implements IComponentContainer {
    protected View rootView;
    private LifeCycleComponentManager mComponentContainer = new LifeCycleComponentManager();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void addComponent(LifeCycleComponent component) {
        mComponentContainer.addComponent(component);
    }

    @Override
    public void removeComponent(LifeCycleComponent component) {
        mComponentContainer.removeComponent(component);
    }

    @Override
    public void onStop() {
        super.onStop();
        mComponentContainer.onStop();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Components get onRestart on every start, including the first.
        mComponentContainer.onRestart();
    }

    @Override
    public void onResume() {
        super.onResume();
        mComponentContainer.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mComponentContainer.onPause();
    }

    @Override
    public void onDestroy() {
        // Components get onDestroy however the dialog ends (dismissed, cancelled or destroyed
        // with its host), before the superclass teardown runs.
        mComponentContainer.onDestroy();
        super.onDestroy();
    }

    protected void onLogout(boolean by_user) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handle_protocol(RetTypes.RAccount.Logout retData) {
        // A 200 code calls onLogout(true); any other code calls onLogout(false).
        if (retData.code() == 200) {
            onLogout(true);
        } else {
            onLogout(false);
        }
    }

    protected void register_bus() {
        // Not guarded, so call it once per registration; EventBus rejects registering the same
        // subscriber twice.
        EventBus.getDefault().register(this);
    }

    protected void unregister_bus() {
        EventBus.getDefault().unregister(this);
    }

    public <T> void post_event(T t) {
        EventBus.getDefault().post(t);
    }
}
