/*
 * Fragment base that mirrors the activity base: it forwards lifecycle callbacks to a
 * LifeCycleComponentManager, maps logout results to an onLogout hook, and offers bus helpers. It
 * never registers with the bus on its own, so handle_protocol only fires after register_bus is
 * called.
 */
package com.bratatia.beautyshop.ui.base;

import android.app.Fragment;
import android.view.View;

import com.bratatia.beautyshop.helper.IComponentContainer;
import com.bratatia.beautyshop.helper.LifeCycleComponent;
import com.bratatia.beautyshop.helper.LifeCycleComponentManager;
import com.bratatia.beautyshop.retype.RetTypes;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LifeCycleAppFragment extends Fragment implements IComponentContainer {
    /**
     * Holds the runtime class name, so each subclass gets its own tag.
     */
    public String TAG = getClass().getName();
    private LifeCycleComponentManager mComponentContainer = new LifeCycleComponentManager();
    protected View rootView;

    @Override
    public void addComponent(LifeCycleComponent component) {
        mComponentContainer.addComponent(component);
    }

    @Override
    public void removeComponent(LifeCycleComponent component) {
        mComponentContainer.removeComponent(component);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The manager's onRestart runs on every start, the first one included.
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
    public void onStop() {
        super.onStop();
        mComponentContainer.onStop();
    }

    @Override
    public void onDestroy() {
        // Components are destroyed before the fragment's own teardown.
        mComponentContainer.onDestroy();
        super.onDestroy();
    }

    protected void register_bus() {
        EventBus.getDefault().register(this);
    }

    protected void unregister_bus() {
        EventBus.getDefault().unregister(this);
    }

    protected void onLogout(boolean fQuit) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handle_protocol(RetTypes.RAccount.Logout retData) {
        // Only code 200 counts as a completed logout; any other code reports false.
        if (retData.code() == 200) {
            onLogout(true);
        } else {
            onLogout(false);
        }
    }

    /**
     * Posts to the default bus, reaching every registered subscriber for that event type.
     */
    public <T> void post_event(T data) {
        EventBus.getDefault().post(data);
    }
}
