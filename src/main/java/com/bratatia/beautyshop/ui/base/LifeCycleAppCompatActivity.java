/*
 * Activity base that forwards its restart, pause, resume, stop and destroy callbacks to a
 * LifeCycleComponentManager, so added components follow the activity's lifecycle. It also reacts
 * to logout and unlogin results posted on the event bus through hooks that are empty by default.
 * Bus registration is not done here; register_bus must be called, or a subclass must register
 * itself.
 */
package com.bratatia.beautyshop.ui.base;

import android.support.v7.app.AppCompatActivity;

import com.bratatia.beautyshop.business.ProtocolType;
import com.bratatia.beautyshop.helper.IComponentContainer;
import com.bratatia.beautyshop.helper.LifeCycleComponent;
import com.bratatia.beautyshop.helper.LifeCycleComponentManager;
import com.bratatia.beautyshop.retype.RetTypes;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LifeCycleAppCompatActivity extends AppCompatActivity implements IComponentContainer {
    /**
     * Receives each lifecycle callback in order, after super for restart and pause and before
     * super for resume, stop and destroy.
     */
    private LifeCycleComponentManager mComponentManager = new LifeCycleComponentManager();


    @Override
    protected void onRestart() {
        super.onRestart();
        mComponentManager.onRestart();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mComponentManager.onPause();
    }

    @Override
    protected void onResume() {
        mComponentManager.onResume();
        super.onResume();
    }

    @Override
    protected void onStop() {
        mComponentManager.onStop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        mComponentManager.onDestroy();
        super.onDestroy();
    }

    @Override
    public void addComponent(LifeCycleComponent component) {
        mComponentManager.addComponent(component);
    }

    @Override
    public void removeComponent(LifeCycleComponent component) {
        mComponentManager.removeComponent(component);
    }


    protected void onLogout(boolean fQuit) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handle_protocol(RetTypes.RAccount.Logout retData) {
        // Only code 200 is reported as a completed logout (true); any other code passes false.
        if (retData.code() == 200) {
            onLogout(true);
        } else {
            onLogout(false);
        }
    }

    protected void register_bus() {
        EventBus.getDefault().register(this);
    }

    protected void unregister_bus() {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handle_protocol(RetTypes.UnLogin ret) {
        // UnLogin results are broadcast, so only the activity whose hashCode equals dest_code
        // reacts.
        if (ret.dest_code() == hashCode()) {
            onUnlogin(ret.protocol_type());
        }
    }

    protected void onUnlogin(ProtocolType type) {
        // 给一个默认的onUnlogin
    }

    /**
     * Posts to the default bus; each subscriber receives the event on the thread its own
     * annotation asks for.
     */
    public <T>void post_event(T data) {
        EventBus.getDefault().post(data);
    }

}
