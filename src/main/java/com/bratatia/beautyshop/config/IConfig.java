/*
 * Single-method task contract; both config managers put their update check in run().
 */
package com.bratatia.beautyshop.config;

public interface IConfig {
    void run();
}
