/*
 * Base activity that sets the subclass layout, wraps the content view in a ViewHelper, registers
 * with the event bus and then calls init; it unregisters from the bus on destroy.
 */
package com.bratatia.beautyshop.ui.base;

import android.os.Bundle;

public abstract class BaseExActivity extends LifeCycleAppCompatActivity {
    protected ViewHelper mHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        mHelper = new ViewHelper(getWindow().getDecorView().findViewById(android.R.id.content), this);
        EventBusUtils.register_bus(this);
        // init runs last, so subclasses can already use mHelper and receive bus events in it.
        init();
    }

    @Override
    public void onDestroy() {
        EventBusUtils.unregister_bus(this);
        super.onDestroy();
    }

    protected abstract int getLayoutId();

    protected abstract void init();

}
