/*
 * Shows the signed-in user's QR card, filling the code image, tip and nickname from string
 * preferences (empty when unset), along with a sex marker and the avatar. A toolbar menu click
 * snapshots the member_info view into a bitmap and hands it to one ShareDialog, which is created
 * once per init and reused on every click.
 */
package com.bratatia.beautyshop.page.scancode;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bratatia.base.base.BaseActivity;
import com.bratatia.base.help.AndroidKit;
import com.bratatia.beautyshop.R;
import com.bratatia.beautyshop.config.Constrains;
import com.bratatia.beautyshop.helper.FunctorHelper;
import com.bratatia.beautyshop.page.bonus.ShareDialog;
import com.bratatia.beautyshop.page.widget.ToolBarEx;

/**
 * The page is reached through this route path, which Open builds, and carries the login-required
 * extra.
 */
@Route(path = "/account/qrcode", extras = Constrains.NEED_LOGIN)
public class QRActivity extends BaseActivity {
    public static void Open() {
        ARouter.getInstance().build("/account/qrcode").navigation();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_qr;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        mHelper.setImage(R.id.scan_code, AndroidKit.getStringPreference("scan_code", ""));
        mHelper.setText(R.id.scan_tip, AndroidKit.getStringPreference("scan_tip", ""));
        mHelper.setText(R.id.nick_name, AndroidKit.getStringPreference("nick_name", ""));
        // The sex view is selected when the user is not female.
        mHelper.setSelect(!FunctorHelper.getUserFemale(), R.id.sex);
        FunctorHelper.setAvatar(mHelper, R.id.iv_head, null, null);
        ShareDialog sdlg = new ShareDialog();
        View v = mHelper.getView(R.id.member_info);
        QRActivity ctx = this;
        ToolBarEx toolBar = (ToolBarEx) mHelper.getView(R.id.toolbar_ex);
        toolBar.setMenuClickListener(view -> {
            // The snapshot is taken on each click, so it shows the view as it is drawn at that
            // moment.
            Bitmap bitmap = FunctorHelper.getBitmapFromView(v);
            sdlg.init(bitmap);
            sdlg.show(ctx);
        });
    }
}
