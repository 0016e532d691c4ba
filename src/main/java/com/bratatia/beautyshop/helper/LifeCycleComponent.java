/*
 * Callbacks a container forwards to components at its lifecycle stages.
 */
package com.bratatia.beautyshop.helper;

public interface LifeCycleComponent {
    void onRestart();
    void onResume();
    void onPause();
    void onStop();
    void onDestroy();
}
