/*
 * Records the outcome of a request, tagged with a hash code and a request type. needHandle lets a
 * receiver check whether the outcome is its own.
 */
package com.bratatia.beautyshop.model;

import android.text.TextUtils;

public class RequstModel {
    private int hash_code;
    private boolean access;
    private String request_type;

    public boolean access() {
        return access;
    }

    public RequstModel(int hash_code, boolean access, String request_type) {
        this.hash_code = hash_code;
        this.access = access;
        this.request_type = request_type;
    }

    public boolean needHandle(int hashCode, String request_type) {
        // The parameter has the same name as the field, so this.request_type is needed to read the
        // stored value. Empty or null types on either side never match.
        boolean need = hash_code == hashCode && !TextUtils.isEmpty(request_type) && !TextUtils.isEmpty(
                this.request_type) && this.request_type.equals(request_type);
        return need;
    }
}
