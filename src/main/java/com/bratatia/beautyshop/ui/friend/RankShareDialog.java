/*
 * Dialog that shows the stored nickname and a date-based ranking title, with two image buttons
 * that share the ranking URL through IWXAPI. create puts url and date into the arguments, and
 * onCreate reads them along with the nickname. Each button sets isFriend and then calls share.
 * share checks that the app is installed, builds a title, sends it through
 * PayUtil.wxBonusSendMessage and then dismisses the dialog.
 */
package com.bratatia.beautyshop.ui.friend;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratatia.beautyshop.R;
import com.bratatia.beautyshop.helper.AndroidKit;
import com.bratatia.beautyshop.helper.DeviceUtil;
import com.bratatia.beautyshop.ui.base.LifeCycleDialog;
import com.bratatia.utils.PayUtil;
import com.bratatia.utils.ToastEx;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 排行榜分享
 */
public class RankShareDialog extends LifeCycleDialog {
    public static final String TAG = "RankShareDialog";
    private String url;
    private String mNickName;

    private String shareMsg;
    /**
     * Set to 1 by the shareFd button and 0 by shareWx just before share runs; share passes it on
     * as the boolean 1 == isFriend.
     */
    private int isFriend;

    /**
     * The values are stored as arguments, so they survive when the fragment is re-created. A theme
     * of 0 keeps the default theme with STYLE_NO_TITLE.
     */
    public static RankShareDialog create(String url,String date) {
        RankShareDialog bonusSendDialog = new RankShareDialog();
        bonusSendDialog.setStyle(STYLE_NO_TITLE, 0);
        Bundle bundle = new Bundle();
        bundle.putString("date", date);
        bundle.putString("url", url);
        bonusSendDialog.setArguments(bundle);
        return bonusSendDialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments, url and shareMsg stay null.
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            this.url = bundle.getString("url");
            // If "date" is missing, string concatenation puts the literal text null in front of
            // the suffix.
            this.shareMsg = bundle.getString("date") + "红包风云榜";
        }
        // Defaults to an empty string when no nickname is stored, which makes share leave the name
        // out of the title.
        this.mNickName = AndroidKit.getStringPreference("nickname", "");
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_rank_share_ex, container, false);
        // Registered here and unregistered in onDestroyView, so the bus registration follows the
        // view's lifecycle.
        register_bus();
        TextView nickName = (TextView) rootView.findViewById(R.id.tv_nick_name);
        TextView date = (TextView) rootView.findViewById(R.id.tv_date);
        ImageView shareWx = (ImageView) rootView.findViewById(R.id.shareWx);
        ImageView shareFd = (ImageView) rootView.findViewById(R.id.shareFd);
        nickName.setText(mNickName);
        date.setText(shareMsg);
        shareFd.setOnClickListener(v -> {
            isFriend = 1;
            this.share();
        });
        shareWx.setOnClickListener(v -> {
            isFriend = 0;
            this.share();
        });
        return rootView;
    }

    private void share() {
        // When the app is not installed, only a toast appears and the dialog stays open.
        if (!DeviceUtil.isWeixinAvilible(getContext())) {
            String content = getResources().getString(R.string.label_no_wechat);
            ToastEx.show(content);
        } else {
            String title;
            // For example, nickname "Ann" gives the title "Ann的" followed by shareMsg; an empty
            // nickname leaves shareMsg alone.
            if (TextUtils.isEmpty(mNickName)) {
                title = shareMsg;
            } else {
                title = mNickName + "的"+shareMsg;
            }
            // A new API object is created and registered with the same app id on every share.
            final IWXAPI api = WXAPIFactory.createWXAPI(this.getContext(), "YOUR_WECHAT_APP_ID");
            api.registerApp("YOUR_WECHAT_APP_ID");
            PayUtil.wxBonusSendMessage(getContext(), api, 1 == isFriend, title, this.shareMsg, this.url);
            // The dialog is dismissed only on the path where the message was sent.
            this.dismiss();
        }
    }

    @Override
    public void onDestroyView() {
        unregister_bus();
        super.onDestroyView();
    }
}
