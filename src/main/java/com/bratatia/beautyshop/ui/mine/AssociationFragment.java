/*
 * Screen for a WeChat user choosing to register or to bind an existing account. It asks for the
 * WeChat profile using the access token and open id stored in AppState, then shows a
 * nickname-based notice and the avatar. Register opens RegisterFragment in mode 3 and bind opens
 * BindFragment; both replace this fragment in AccountActivity's container. The profile reply
 * arrives over EventBus, so the fragment registers in onCreateView and unregisters in
 * onDestroyView.
 */
package com.bratatia.beautyshop.ui.mine;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratatia.beautyshop.R;
import com.bratatia.beautyshop.business.Requestor;
import com.bratatia.beautyshop.helper.AppState;
import com.bratatia.beautyshop.helper.PriceUtil;
import com.bratatia.beautyshop.retype.RetTypes;
import com.bratatia.beautyshop.ui.base.LifeCycleFragment;
import com.bratatia.utils.ToolBarManager;
import com.squareup.picasso.Picasso;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 微信用户的绑定或注册
 */
public class AssociationFragment extends LifeCycleFragment {
    public static AssociationFragment newInstance() {
        AssociationFragment fragment = new AssociationFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_uni, null);
        // Registering before the user_info request makes sure the WXUserInfo reply reaches
        // handle_protocol.
        register_bus();

        head = (ImageView) mRootView.findViewById(R.id.head);
        readme = (TextView) mRootView.findViewById(R.id.readme);
        Button reg = (Button) mRootView.findViewById(R.id.reg);
        Button bind = (Button) mRootView.findViewById(R.id.bind);

        reg.setOnClickListener(v -> jump2Frg(RegisterFragment.newInstance(3)));
        bind.setOnClickListener(v -> jump2Frg(BindFragment.newInstance()));

        // This fragment's hashCode is passed along with the profile request.
        Requestor.wxhelper.user_info(AppState.Account.access_token(), AppState.Account.opne_id(), hashCode());
        return mRootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The binding title is set again on every resume, since other screens change the shared
        // toolbar.
        String title = getContext().getResources().getString(R.string.title_bind);
        ToolBarManager.updateTitle(title);
    }

    /**
     * The cast requires the host to be AccountActivity; any other host throws ClassCastException.
     */
    private void jump2Frg(LifeCycleFragment frg) {
        ((AccountActivity) getActivity()).replace(R.id.container, frg, false);
    }

    private ImageView head;
    private TextView readme;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handle_protocol(RetTypes.RAccount.WXUserInfo ret) {
        // PriceUtil builds the notice from the nickname as HTML, and Html.fromHtml turns it into
        // styled text.
        String rd = PriceUtil.getWxBindReadme(ret.nickname());
        readme.setText(Html.fromHtml(rd));
        // fit() scales the downloaded avatar to the size of the head view.
        Picasso.with(getActivity()).load(ret.headimgurl()).fit().into(head);
    }

    @Override
    public void onDestroyView() {
        // Puts the toolbar back to the login title before the bus is released.
        ToolBarManager.updateTitle("登录");
        unregister_bus();
        super.onDestroyView();
    }
}
