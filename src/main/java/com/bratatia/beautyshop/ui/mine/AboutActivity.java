/*
 * Shows the about screen: a version label, a new-version badge driven by AppState, and four
 * tappable rows that open the service-terms web page, call customer service, replay the guide, or
 * ask the server for an update check. The update request goes out through Requestor, and its
 * answer comes back over EventBus as RetTypes.Update to handle_protocol. For that reason the
 * activity registers with the bus in onCreate and unregisters in onDestroy. The reply then either
 * confirms the app is current or hands over to UpdateAppManager.
 */
package com.bratatia.beautyshop.ui.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bratatia.beautyshop.R;
import com.bratatia.beautyshop.business.Requestor;
import com.bratatia.beautyshop.helper.AndroidKit;
import com.bratatia.beautyshop.helper.AppState;
import com.bratatia.beautyshop.helper.FunctorHelper;
import com.bratatia.beautyshop.helper.UpdateAppManager;
import com.bratatia.beautyshop.retype.RetTypes;
import com.bratatia.beautyshop.ui.activity.GuideActivity;
import com.bratatia.beautyshop.ui.activity.WebViewActivity;
import com.bratatia.beautyshop.ui.base.BaseActivity;
import com.bratatia.beautyshop.ui.widget.ItemDivider;
import com.bratatia.utils.ToastEx;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AboutActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Time in milliseconds of the last update request sent; it starts at 0, so the first tap on
     * the update row always passes the one-second guard in onClick.
     */
    private long mKeyTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bsabout);

        // Registration happens before any row can be tapped, so a RetTypes.Update reply to an
        // early update request is still delivered.
        register_bus();
        initView();
    }

    private void initView() {
        TextView tvAboutVer = (TextView) findViewById(R.id.tv_ver);
        ItemDivider serviceTipsBar = (ItemDivider) findViewById(R.id.id_service_tips_bar);
        ItemDivider serviceBar = (ItemDivider) findViewById(R.id.id_service_bar);
        ItemDivider welcomeBar = (ItemDivider) findViewById(R.id.id_welcome_bar);
        ItemDivider updateBar = (ItemDivider) findViewById(R.id.id_update_bar);
        ImageView ivNewVersion = (ImageView) findViewById(R.id.iv_new_version);

        ImageView aboutLogo = (ImageView) findViewById(R.id.about_logo);
        // The logo is optional in the layout and gets this listener only when present.
        if (null != aboutLogo) aboutLogo.setOnClickListener(this);

        assert serviceTipsBar != null;
        serviceTipsBar.setOnClickListener(this);

        assert serviceBar != null;
        serviceBar.setOnClickListener(this);

        assert welcomeBar != null;
        welcomeBar.setOnClickListener(this);

        assert updateBar != null;
        updateBar.setOnClickListener(this);

        // The installed version name gets a "V" prefix, e.g. "2.1.0" is shown as "V2.1.0".
        String verStr = "V" + AndroidKit.getVersionName();

        assert tvAboutVer != null;
        tvAboutVer.setText(verStr);

        // The badge is shown only while AppState reports that an update is needed; otherwise it is
        // removed from layout with GONE.
        if (AppState.isNeedUpdate()) {
            assert ivNewVersion != null;
            ivNewVersion.setVisibility(View.VISIBLE);
        } else {
            assert ivNewVersion != null;
            ivNewVersion.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        unregister_bus();
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handle_protocol(RetTypes.Update ret) {
        // On a failed request the server message is toasted and no dialog appears.
        if (!ret.success()) {
            ToastEx.show(ret.message());
            return;
        }

        // When latest() is true, a plain "no update" notice is shown; otherwise UpdateAppManager
        // is built from the same reply and shows its own dialog, with the two false flags passed
        // as they are.
        if (ret.latest()) {
            showNotice();
        } else {
            UpdateAppManager mUpdateAppManager = new UpdateAppManager(AboutActivity.this, ret);
            mUpdateAppManager.showNoticeDialog(false, false);
        }
    }

    @Override
    protected boolean shouldFinishWhenHome() {
        return false;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.id_service_tips_bar: {
                String url = getResources().getString(R.string.about_protocol_url);
                String title = getResources().getString(R.string.about_service_tips);
                WebViewActivity.Open(this, url, title);
                break;
            }

            case R.id.id_service_bar:
                FunctorHelper.callService(this);
                break;

            case R.id.id_welcome_bar: {
                GuideActivity.Open(this);
                break;
            }

            case R.id.id_update_bar:
                // Taps are debounced. For example, a request at t=5000 ms sets mKeyTime=5000; a
                // tap at 5600 gives 600, which is not over 1000, so it is ignored; a tap at 6100
                // gives 1100 and sends a second request.
                if (System.currentTimeMillis() - mKeyTime > 1000L) {
                    mKeyTime = System.currentTimeMillis();
                    // This activity's hashCode is passed along with the request, and the reply is
                    // picked up by handle_protocol.
                    Requestor.system.update(hashCode());
                }
                break;

            default:
                break;
        }
    }

    /**
     * Used only when the server says the installed version is the latest; the title and text come
     * from string resources.
     */
    private void showNotice() {
        String title = getResources().getString(R.string.update_ver_check);
        String content = getResources().getString(R.string.update_no_update);
        new SweetAlertDialog(this, SweetAlertDialog.NORMAL_TYPE)
                .setTitleText(title)
                .setContentText(content)
                .show();
    }
}
