/*
 * Shows an about page with a service terms link, a service phone entry, the app version and three
 * hidden shortcut entries. Tapping the phone entry opens a permission screen for CALL_PHONE,
 * tagged with this activity's hashCode. The result comes back as a PermissionModel bus event.
 * handle_permission acts only on a result that matches that hashCode and permission: it calls the
 * service line when permission is granted and shows a toast otherwise.
 */
package com.bratatia.beautyshop.page.other;

import android.Manifest;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bratatia.base.base.BaseActivity;
import com.bratatia.base.exts.ToastEx;
import com.bratatia.base.help.AndroidKit;
import com.bratatia.beautyshop.R;
import com.bratatia.beautyshop.helper.FunctorHelper;
import com.bratatia.beautyshop.helper.Macro;
import com.bratatia.beautyshop.model.PermissionModel;
import com.bratatia.beautyshop.page.limitsales.TimeLimitedSalesListActivity;
import com.bratatia.beautyshop.page.widget.ItemDivider;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/mine/about")
public class AboutActivity extends BaseActivity {


    public static void Open() {
        ARouter.getInstance().build("/mine/about").navigation();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bsabout;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        mHelper.setClick(R.id.id_service_tips_bar, v ->
                WebActivity.Open(getResources().getString(R.string.about_service_tips), Macro.URL_PROTOCOL()));

        ItemDivider about_service_bar = mHelper.getView(R.id.id_service_bar);
        // The right side of the entry shows the service number from FunctorHelper.getAppMobile.
        about_service_bar.setTitleRight(FunctorHelper.getAppMobile(this));
        // Passing hashCode() marks the request, so only this instance reacts to its result.
        mHelper.setClick(R.id.id_service_bar, v -> PermissionManagerActivity.Open(Manifest.permission.CALL_PHONE, hashCode()));

        mHelper.setClick(R.id.about_logo, v -> {
        });

        String version = "V" + AndroidKit.getVersionName();

        /* 展示版本号 */
        mHelper.setText(R.id.tv_ver, version);
        // Registration lets handle_permission receive the permission result posted on the bus.
        register_bus();

        // The three entries are hidden, but their click handlers below are still set, so showing
        // an entry is enough to make it work.
        mHelper.setVisible(false, R.id.id_welcome_bar);
        mHelper.setVisible(false, R.id.id_limit_group);
        mHelper.setVisible(false, R.id.id_goods_detail);
        mHelper.setClick(R.id.id_welcome_bar, v -> GuideActivity.Open());
        mHelper.setClick(R.id.id_limit_group, (view) -> TimeLimitedSalesListActivity.Open());
        mHelper.setClick(R.id.id_goods_detail, (view) -> FunctorHelper.searchGoodsDetail(this));
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handle_permission(PermissionModel model) {
        // Ignores results for other requesters or other permissions.
        if (!model.needHandle(hashCode(), Manifest.permission.CALL_PHONE))
            return;
        if (model.granted())
            FunctorHelper.instance().callService(this);
        else
            ToastEx.show("请授予拨打电话权限!");
    }
}
