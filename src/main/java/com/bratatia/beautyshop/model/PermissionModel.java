/*
 * Records the outcome of a permission request, tagged with a hash code and a permission type.
 * needHandle lets a receiver check whether the outcome is its own.
 */
package com.bratatia.beautyshop.model;

import android.text.TextUtils;

public class PermissionModel {
    private int hash_code;
    private boolean granted;
    private String permission_type;

    public boolean granted() {
        return granted;
    }

    public PermissionModel(int hash_code, boolean granted, String permission_type) {
        this.hash_code = hash_code;
        this.granted = granted;
        this.permission_type = permission_type;
    }

    public boolean needHandle(int hashCode, String permissionType) {
        // Matches only when the hash codes are equal and both types are non-empty and identical. A
        // null or empty type on either side gives false.
        boolean need = hash_code == hashCode && !TextUtils.isEmpty(permissionType) && !TextUtils.isEmpty(
                permission_type) && permission_type.equals(permissionType);
        return need;
    }
}
