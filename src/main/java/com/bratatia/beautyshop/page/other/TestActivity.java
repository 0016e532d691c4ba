/*
 * Test screen that shows a toast with how many characters of the first line of the content text
 * were ellipsized.
 */
package com.bratatia.beautyshop.page.other;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.bratatia.base.base.BaseActivity;
import com.bratatia.base.exts.ToastEx;
import com.bratatia.beautyshop.R;

public class TestActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_test;
    }

    public static void Open(Context context){
        Intent i = new Intent(context,TestActivity.class);
        context.startActivity(i);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        TextView text = mHelper.getView(R.id.content);

        // post() defers the read until after layout, because getLayout() is null before the
        // TextView has been laid out.
        text.post(()->{
            ToastEx.show(text.getLayout().getEllipsisCount(0)+"");
        });
    }
}
