/*
 * Shows the activity_register layout, and its init does nothing.
 */
package com.bratatia.beautyshop.page.login;

import android.os.Bundle;

import com.bratatia.base.base.BaseActivity;
import com.bratatia.beautyshop.R;

public class RegisterActivity extends BaseActivity {


    @Override
    protected int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    protected void init(Bundle savedInstanceState) {

    }
}
