/*
 * Shows a narrow, dialog-styled screen that cannot be dismissed and submits an fcode and key as
 * soon as it starts. It is opened by a URI whose parameters arrive as the fcode and key extras.
 * init injects those two fields, registers on the event bus and sends Requestor.Goods.fcode_add,
 * keeping the Call in mCall so needHandle can match results from the bus. Either result clears
 * mCall and finishes the screen; success also opens the fcode list.
 */
package com.bratatia.beautyshop.page.fcode;

import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bratatia.base.base.BaseActivity;
import com.bratatia.base.exts.ToastEx;
import com.bratatia.beautyshop.R;
import com.bratatia.beautyshop.business.Requestor;
import com.bratatia.beautyshop.config.Constrains;
import com.bratatia.beautyshop.helper.Macro;
import com.bratatia.beautyshop.retype.RetTypes;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/fcode/add", extras = Constrains.NEED_LOGIN)
public class AddFcodeDialogActivity extends BaseActivity {
    public static void Open(String uri) {
        ARouter.getInstance()
                .build(Uri.parse(uri))
                .navigation();
    }

    @Autowired
    public String fcode;

    @Autowired
    public String key;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_fcode;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // Must run before fcode_add below, or fcode and key are still null when the request is
        // built.
        ARouter.getInstance().inject(this);
        register_bus();

        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // The window is 90% of the display width; for example, a 1080 px display gives 972 px.
        lp.width = (int)(display.getWidth() * 0.9);
        lp.alpha = 0.95f;
        getWindow().setAttributes(lp);
        setFinishOnTouchOutside(false);

        // No new request is sent while mCall still holds an earlier one.
        if (mCall == null) {
            mCall = Requestor.Goods.fcode_add(fcode, key);
        }
    }

    @Override
    protected void beforeSetContentView(Bundle savedInstanceState) {
        // Runs before the layout is set, because requestWindowFeature must be called before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * The empty body swallows back presses, so the screen stays open until a result arrives.
     */
    @Override
    public void onBackPressed() {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handle_protocol(RetTypes.RetEmpty event) {
        if (event.needHandle(mCall)) {
            ToastEx.show(String.format("您的%s添加成功", Macro.FCODE_TIP()));
            FCodeListActivity.Open();
            mCall = null;
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handle_protocol(RetTypes.Error event) {
        if (event.needHandle(mCall)) {
            ToastEx.show(event.getErrorMsg());
            mCall = null;
            finish();
        }
    }
}
