/*
 * Base fragment that relays its lifecycle to registered components, reacts to logout and
 * not-logged-in events from the default EventBus, and hands back presses to BackHandlerHelper.
 * Lifecycle calls reach the component manager after the superclass call, except destroy, which
 * runs before it. Events are received only after register_bus; both register_bus and
 * unregister_bus check the current state first, so repeated calls are harmless. Subclasses
 * override onLogout and onUnlogin to react.
 */
package com.bratatia.beautyshop.ui.base;

import android.support.v4.app.Fragment;
import android.view.View;

import com.bratatia.beautyshop.business.ProtocolType;
import com.bratatia.beautyshop.helper.IComponentContainer;
import com.bratatia.beautyshop.helper.LifeCycleComponent;
import com.bratatia.beautyshop.helper.LifeCycleComponentManager;
import com.bratatia.beautyshop.retype.RetTypes;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LifeCycleFragment extends Fragment implements IComponentContainer, BackHandledInterface {
    /**
     * getClass() gives the runtime subclass, so each subclass gets its own tag without declaring
     * one.
     */
    public String TAG = LifeCycleFragment.this.getClass().getName();
    protected View mRootView;
    private LifeCycleComponentManager mComponentContainer = new LifeCycleComponentManager();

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
        // Components are torn down before the fragment finishes its own destruction.
        mComponentContainer.onDestroy();
        super.onDestroy();
    }

    protected void onLogout(boolean by_user) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handle_protocol(RetTypes.RAccount.Logout retData) {
        // Only a successful result (code 200) triggers onLogout(true); other codes are ignored
        // here.
        if (retData.code() == 200) {
            onLogout(true);
        }
    }

    protected void register_bus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    protected void unregister_bus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handle_protocol(RetTypes.UnLogin ret) {
        // UnLogin events reach every registered fragment, and only the one whose hashCode equals
        // dest_code reacts, so the sender must target a fragment by its hashCode.
        if (ret.dest_code() == hashCode()) {
            onUnlogin(ret.protocol_type());
        }
    }

    protected void onUnlogin(ProtocolType type) {

    }

    public <T> void post_event(T t) {
        EventBus.getDefault().post(t);
    }

    @Override
    public boolean onBackPressed() {
        // Returns whatever BackHandlerHelper decides for this fragment; true means the press was
        // consumed.
        return BackHandlerHelper.handleBackPress(this);
    }
}
