/*
 * Hosts the bonus home screen, with the balance header, shortcut items, and a pager with received
 * and sent tabs. On every resume it requests the predeposit balance; the reply arrives on the main
 * thread through the subscribed handler, which shows the amount and the send button. Tab changes
 * read the chosen page's fold state to hide or show the scroll layout. Event-bus registration
 * happens in onCreateView and is undone in onDestroyView.
 */
package com.bratatia.beautyshop.ui.bonus;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratatia.beautyshop.R;
import com.bratatia.beautyshop.business.Requestor;
import com.bratatia.beautyshop.business.UIEvent;
import com.bratatia.beautyshop.helper.AndroidKit;
import com.bratatia.beautyshop.helper.IntentHelper;
import com.bratatia.beautyshop.helper.PriceUtil;
import com.bratatia.beautyshop.retype.RetTypes;
import com.bratatia.beautyshop.ui.base.LifeCycleFragment;
import com.bratatia.beautyshop.ui.friend.FriendActivity;
import com.bratatia.beautyshop.ui.friend.RankActivity;
import com.bratatia.beautyshop.ui.widget.ItemBonus;
import com.bratatia.beautyshop.ui.widget.ToolBarEx;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BonusFragment extends LifeCycleFragment {

    public static String JUMP_TYPE = "jump_type";
    public static String JUMP = "true";
    /**
     * Static, so it is shared by every instance. The constructor clears it and newInstance then
     * sets it, which means the last created fragment decides its value.
     */
    private static boolean isJump;
    private TextView tvUserBonus;
    private ImageView ivSendBouns;
    private ViewPager viewPager;
    private LinearLayout mllScrollLayout;
    private SmartTabLayout smartTabLayout;

    /**
     * args must be non-null. isJump is set only when JUMP_TYPE equals "true".
     */
    public static BonusFragment newInstance(Bundle args) {
        BonusFragment fragment = new BonusFragment();
        fragment.setArguments(args);
        if (args.getString(JUMP_TYPE) != null && args.getString(JUMP_TYPE).equals(JUMP))
            isJump = true;

        return fragment;
    }

    public BonusFragment() {
        isJump = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registration follows initView, so the handlers below never run before the views they
        // touch exist.
        mRootView = inflater.inflate(R.layout.fragment_bonus_main, null);
        initView();
        register_bus();
        return mRootView;
    }

    private void initView() {
        tvUserBonus = (TextView) mRootView.findViewById(R.id.tv_user_bonus);
        ivSendBouns = (ImageView) mRootView.findViewById(R.id.iv_send_btn);
        LinearLayout llScrollLayout = (LinearLayout) mRootView.findViewById(R.id.ll_scroll_layout);
        //消除点击事件向下传递
        llScrollLayout.setOnClickListener(v -> {
        });

        ivSendBouns.setOnClickListener(v -> {
            if (getActivity() != null && !getActivity().isFinishing()) {
                BonusSendActivity.Open(getContext());
            }
        });

        ToolBarEx toolBarEx = (ToolBarEx) mRootView.findViewById(R.id.toolbar_ex);
        toolBarEx.setMenuClickListener((view) -> IntentHelper.OpenIntent(getContext(), PdLogsActivity.class));

        ItemBonus ibShake = (ItemBonus) mRootView.findViewById(R.id.ib_shake);
        ibShake.setOnClickListener((view) -> IntentHelper.OpenIntent(getContext(), ShakeActivity.class));

        ItemBonus ibMyFriend = (ItemBonus) mRootView.findViewById(R.id.rl_myfriend);
        ibMyFriend.setOnClickListener((view) -> IntentHelper.OpenIntent(getContext(), FriendActivity.class));

        ItemBonus ibRank = (ItemBonus) mRootView.findViewById(R.id.rl_rank);
        ibRank.setOnClickListener(v -> IntentHelper.OpenIntent(getContext(), RankActivity.class));

        // Until a successful predeposit reply arrives, the send button is hidden and the balance
        // reads as zero.
        ivSendBouns.setVisibility(View.GONE);
        tvUserBonus.setText(PriceUtil.getUnitPrice(0.0));

        mllScrollLayout = (LinearLayout) mRootView.findViewById(R.id.ll_scroll_layout);
        smartTabLayout = (SmartTabLayout) mRootView.findViewById(R.id.smartTabLayout);
        viewPager = (ViewPager) mRootView.findViewById(R.id.viewPager);

        FragmentPagerItems pages = new FragmentPagerItems(getActivity());
        // Page order matters: index 0 is the received tab and index 1 the sent tab, which
        // setCurrentItem(0) relies on.
        pages.add(FragmentPagerItem.of(getString(R.string.btn_bonusreceivedetail), BonusReceivedFragment.class));
        pages.add(FragmentPagerItem.of(getString(R.string.btn_bonussenddetail), BonusSentFragment.class));

        FragmentPagerItemAdapter adapter = new FragmentPagerItemAdapter(getChildFragmentManager(), pages);

        viewPager.setAdapter(adapter);
        smartTabLayout.setViewPager(viewPager);

        if (isJump) {
            viewPager.setCurrentItem(0);
        }

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                Fragment frag;
                boolean fFold = false;
                FragmentPagerItemAdapter adapter = (FragmentPagerItemAdapter)viewPager.getAdapter();
                // FragmentPagerItemAdapter is a FragmentPagerAdapter, so instantiateItem returns
                // the fragment already attached for this position instead of creating a new one.
                frag = (Fragment)adapter.instantiateItem(viewPager, position);
                if (frag instanceof BonusReceivedFragment) {
                    BonusReceivedFragment recv_frag = (BonusReceivedFragment)frag;
                    fFold = recv_frag.isFold();
                } else if (frag instanceof BonusSentFragment) {
                    BonusSentFragment sent_frag = (BonusSentFragment)frag;
                    fFold = sent_frag.isFold();
                } else {
                    // Any other page type leaves the scroll layout as it is.
                    return ;
                }
                onItemFocus(fFold);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * true hides the scroll layout and false shows it again.
     */
    public void onItemFocus(boolean fFold) {
        if (fFold) {
            mllScrollLayout.setVisibility(View.GONE);
        } else {
            mllScrollLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // hashCode tags the request as this fragment's, and the reply is handled in
        // handle_protocol.
        Requestor.Bonus.predeposit(hashCode());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handle_protocol(RetTypes.RBonus.Predeposit ret) {
        // A failed reply changes nothing, so the previous balance and button state remain.
        if (ret.success()) {
            ivSendBouns.setVisibility(View.VISIBLE);
            tvUserBonus.setText(PriceUtil.getUnitPrice(ret.total()));
            // The float total is cached under "bonus_amount" for use outside this screen.
            AndroidKit.setPreference("bonus_amount", ret.total_float());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiver(UIEvent.InnerMessage event) {
        // Messages not meant for BonusFragment are ignored.
        if (!event.need_handle(BonusFragment.class)) {
            return ;
        }

        // Event type 5 returns the pager to the received tab.
        if (event.event_type() == 5) {
            viewPager.setCurrentItem(0);
        }
    }

    @Override
    protected void onLogout(boolean fQuit) {
        // Only a full quit resets the header to its logged-out state.
        if (fQuit) {
            ivSendBouns.setVisibility(View.GONE);
            tvUserBonus.setText(PriceUtil.getUnitPrice(0.0));
        }
    }

    @Override
    public void onDestroyView() {
        // Unregistering before super stops events from reaching views that are being torn down.
        unregister_bus();
        super.onDestroyView();
    }
}
