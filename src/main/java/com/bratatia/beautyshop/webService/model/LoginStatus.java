/*
 * Immutable holder for whether a login succeeded, set once in the constructor.
 */
package com.bratatia.beautyshop.webService.model;

public class LoginStatus {
    private boolean loginSuccess;

    public LoginStatus(boolean loginSuccess) {
        this.loginSuccess = loginSuccess;
    }

    public boolean isLoginSuccess() {
        return this.loginSuccess;
    }
}
