/*
 * Shares a bonus to WeChat, to a friend or to Moments, in one of three modes set by the create
 * overload used. Mode 1 shares a received bonus by its serial and mode 0 makes a new random or
 * normal bonus; both send a request and share from the Make reply that handle_protocol receives.
 * Mode 2 shares a bonus whose type serial and URL are already known, building the Make object
 * locally with no request. After a successful share it posts InnerMessage events so the received
 * list (mode 1 only) and the sent list reload, then closes.
 */
package com.bratatia.beautyshop.ui.bonus;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratatia.beautyshop.R;
import com.bratatia.beautyshop.business.ProtocolType;
import com.bratatia.beautyshop.business.Requestor;
import com.bratatia.beautyshop.business.UIEvent;
import com.bratatia.beautyshop.helper.AndroidKit;
import com.bratatia.beautyshop.helper.DeviceUtil;
import com.bratatia.beautyshop.model.TypeSn;
import com.bratatia.beautyshop.retype.RetTypes;
import com.bratatia.beautyshop.ui.base.LifeCycleDialog;
import com.bratatia.utils.PayUtil;
import com.bratatia.utils.ToastEx;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 红包分享弹窗
 */
public class BonusSendDialog extends LifeCycleDialog {

    public static final String TAG = "BonusSendDialog";
    private String money;
    private String bless;
    private int random;
    private String title;
    private int number;
    private String bonus_sn;
    /**
     * Mode read from "is_from_received": 1 received, 2 known URL, 0 new bonus.
     */
    private int mIsFormReceived;
    private int isFriend; //0  代表微信好友，1代表微信朋友圈
    /**
     * Only set in mode 2, together with url.
     */
    private String typeSn;
    private String url;

    public static BonusSendDialog create(String money, String bonus_sn){
        BonusSendDialog bonusSendDialog = new BonusSendDialog();
        // Every factory sets the same no-title style; only the arguments differ.
        bonusSendDialog.setStyle(DialogFragment.STYLE_NO_TITLE, 0);

        Bundle bundle = new Bundle();
        bundle.putInt("is_from_received", 1); //代表在红包领取列表
        bundle.putString("money", money);
        bundle.putString("bonus_sn", bonus_sn);

        bonusSendDialog.setArguments(bundle);

        return bonusSendDialog;
    }

    public static BonusSendDialog create(String money, String typeSn, String url){
        BonusSendDialog bonusSendDialog = new BonusSendDialog();
        bonusSendDialog.setStyle(DialogFragment.STYLE_NO_TITLE, 0);

        Bundle bundle = new Bundle();
        bundle.putInt("is_from_received", 2);
        bundle.putString("money", money);
        bundle.putString("typeSn", typeSn);
        bundle.putString("url", url);

        bonusSendDialog.setArguments(bundle);

        return bonusSendDialog;
    }

    public static BonusSendDialog create(int random, String bless,float money, int num){
        BonusSendDialog bonusSendDialog = new BonusSendDialog();
        bonusSendDialog.setStyle(DialogFragment.STYLE_NO_TITLE, 0);

        Bundle bundle = new Bundle();
        bundle.putInt("is_from_received", 0);
        bundle.putInt("random", random); //1代表拼手气，2代表普通
        bundle.putString("bless", bless);
        // The float is stored as text, e.g. 12.5f becomes "12.5", and is parsed back in
        // onCreateView and onClick.
        bundle.putString("money", "" + money);
        bundle.putInt("num", num);

        bonusSendDialog.setArguments(bundle);
        return bonusSendDialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Title used for friend shares: the nickname preference joined to the share label, or the
        // label alone when no nickname is stored.
        title = TextUtils.isEmpty(AndroidKit.getStringPreference("nickname", "")) ? getResources().getString(R.string.label_bonussharetitle) : AndroidKit.getStringPreference("nickname", "") + "的" + getResources().getString(R.string.label_bonussharetitle);

        if(getArguments() != null){
            Bundle bundle = getArguments();
            // Missing keys give -1, which matches no case in onClick, so such a dialog sends
            // nothing.
            mIsFormReceived = bundle.getInt("is_from_received", -1);
            money  = bundle.getString("money");
            bonus_sn = bundle.getString("bonus_sn");
            typeSn = bundle.getString("typeSn");
            url = bundle.getString("url");

            random = bundle.getInt("random", -1);
            bless = bundle.getString("bless");
            number = bundle.getInt("num", -1);

        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_bonus_share_ex, container, false);
        register_bus();
        TextView shareMoney = (TextView)rootView.findViewById(R.id.shareMoney);
        ImageView shareWx = (ImageView)rootView.findViewById(R.id.shareWx);
        ImageView shareFd = (ImageView)rootView.findViewById(R.id.shareFd);

        shareMoney.setText(money + "元");

        // money must be numeric text; null or other text makes parseFloat throw. Amounts of 10000
        // or more, e.g. "10000.0", get 20sp text.
        if(Float.parseFloat(money) >= 10000){
            shareMoney.setTextSize(20);
        }

        // The share buttons are wired only for amounts above 0. Otherwise a toast appears and taps
        // do nothing.
        if(Float.parseFloat(money) > 0){
            shareFd.setOnClickListener(v -> {
                isFriend = 1;
                onClick();
            });
            shareWx.setOnClickListener(v -> {
                isFriend = 0;
                onClick();
            });
        }else{
            ToastEx.show("金额小于0!");
        }

        return rootView;
    }

    @Override
    public void onDestroyView() {
        unregister_bus();
        super.onDestroyView();
    }

    private void onClick(){
        switch (mIsFormReceived){
            case 1:
                // Mode 1 shares the existing bonus by its serial; the reply comes back as
                // BONUS_SHARE_ONE.
                Requestor.Bonus.share_one(bonus_sn, hashCode());
                break;
            case 0:
                float mon = Float.parseFloat(money);
                switch (random){
                    case 1:
                        Requestor.Bonus.make_random(bless,mon,number,hashCode());
                        break;
                    case 2:
                        // A normal bonus sends the per-share amount, total divided by count, e.g.
                        // 30 / 3 = 10 each. A random one sends the total.
                        Requestor.Bonus.make_normal(bless,mon/number,number,hashCode());
                        break;
                }
                break;
            case 2:
                //微信分享
                TypeSn type_Sn = new TypeSn();
                // Mode 2 wraps the known amount, type serial and URL in a Make object so share
                // runs at once without a server reply.
                type_Sn.setMoney(Double.parseDouble(money));
                type_Sn.setType_sn(typeSn);

                RetTypes.RBonus.Make bonus = new RetTypes.RBonus.Make();
                bonus.setUrl(url);
                bonus.setType_sn(type_Sn);
                share(bonus);
                break;
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handle_protocol(RetTypes.RBonus.Make ret){
        if(!ret.success()){
            ToastEx.show(ret.message());
        }else{
            // Only share-one and make replies start a share; other Make replies are ignored. A
            // failure shows its message and leaves the dialog open.
            if(ProtocolType.BONUS_SHARE_ONE == ret.protocol_type() || ProtocolType.BONUS_MAKE == ret.protocol_type()){
                share(ret);
            }
        }
    }

    private void share(RetTypes.RBonus.Make bonus){
        // Without WeChat only a toast is shown. No refresh events are posted and the dialog stays
        // open.
        if(!DeviceUtil.isWeixinAvilible(getContext())){
            String content = getResources().getString(R.string.label_no_wechat);
            ToastEx.show(content);
        }else{
            String message = getResources().getString(R.string.label_bonus_bless);
            String line = "\n点击领取";
            message = message + line;
            IWXAPI api = WXAPIFactory.createWXAPI(getContext(), "YOUR_WECHAT_APP_ID");
            api.registerApp("YOUR_WECHAT_APP_ID");
            // isFriend 1 shares to Moments and passes the bless message in the title position. 0
            // shares to a friend with the nickname title, and the message follows as the body.
            PayUtil.wxBonusSendMessage(getContext(), api, isFriend == 1, isFriend==1? message:title, message, bonus.url());
            //刷新列表
            if(1 == mIsFormReceived){
                // Type 2 makes BonusReceivedFragment reload from page 1. It is sent only when
                // sharing from the received list.
                post_event(new UIEvent.InnerMessage(2,  BonusReceivedFragment.class.hashCode()));
            }
            post_event(new UIEvent.InnerMessage(3,  BonusSentFragment.class.hashCode()));

            // Dismissed only after the share call, so a failed reply or missing WeChat keeps the
            // dialog up for another try.
            dismiss();
        }
    }
}
