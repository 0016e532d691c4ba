/*
 * Lets the user set up a bonus to send: it shows the available balance, checks the count and
 * amount fields as they change, and opens a BonusSendDialog when send is pressed. The balance
 * arrives asynchronously. onResume requests it through Requestor, and handle_protocol, registered
 * on the event bus for the view's lifetime, stores it in mTotalBounse. updateSendMoney is the
 * shared validator: both text watchers call it to refresh the total label, and send() calls it
 * again and goes on only if it returns no message. Tapping the mode label switches bonusex between
 * RANDOM and AVG and redraws the labels through initView.
 */
package com.bratatia.beautyshop.ui.bonus;

import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratatia.beautyshop.R;
import com.bratatia.beautyshop.business.Requestor;
import com.bratatia.beautyshop.enums.BonusType;
import com.bratatia.beautyshop.helper.FunctorHelper;
import com.bratatia.beautyshop.helper.PriceUtil;
import com.bratatia.beautyshop.retype.RetTypes;
import com.bratatia.beautyshop.ui.activity.WebViewActivity;
import com.bratatia.beautyshop.ui.base.LifeCycleFragment;
import com.bratatia.utils.ToastEx;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BonusSendFragment extends LifeCycleFragment {
    private TextView bonusChange;
    private TextView bonusMoney;
    private TextView bonusbalance;
    private EditText etCount;
    private EditText etMoney;
    private EditText messageEditText;
    private TextView moneyCount;
    private ImageView m_iv_tips;
    private BonusSendDialog bsDialog;

    /**
     * Last successfully parsed count and amount; both keep their previous values when parsing
     * throws.
     */
    private int number;
    private float money;
    /**
     * Total that will leave the balance: the amount as entered in RANDOM mode, amount times count
     * otherwise.
     */
    private float sendMoney;

    private BonusType bonusex = BonusType.RANDOM;
    /**
     * Balance from the last successful Predeposit reply. It stays 0 until one arrives, so before
     * then any positive amount fails the balance check.
     */
    private double mTotalBounse;

    public static BonusSendFragment newInstance() {
        BonusSendFragment fragment = new BonusSendFragment();
        Bundle args = getArgs();
        fragment.setArguments(args);
        return fragment;
    }

    public static Bundle getArgs() {
        Bundle args = new Bundle();
        return args;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_bonus_send, null);
        // Paired with unregister_bus in onDestroyView, so Predeposit replies are only handled
        // while this view exists.
        register_bus();

        RelativeLayout rlBack = mRootView.findViewById(R.id.rl_back);
        rlBack.setOnClickListener(v -> getActivity().finish());

        ImageView ivQuestion = (ImageView) mRootView.findViewById(R.id.bt_share);
        ivQuestion.setOnClickListener(v-> {
            String url = getContext().getResources().getString(R.string.bonus_qa_url);
            String title = getContext().getResources().getString(R.string.bonus_qa_title);
            WebViewActivity.Open(getContext(), url, title);
        });

        etCount = (EditText) mRootView.findViewById(R.id.bcEditText);
        FunctorHelper.setEditFocusRight(etCount, "");

        etMoney = (EditText) mRootView.findViewById(R.id.bmEditText);
        FunctorHelper.setEditFocusRight(etMoney, "");

        messageEditText = (EditText) mRootView.findViewById(R.id.messageEditText);
        bonusbalance = (TextView) mRootView.findViewById(R.id.bonusbalance);
        bonusMoney = (TextView) mRootView.findViewById(R.id.bonusMoney);
        bonusChange = (TextView) mRootView.findViewById(R.id.bonusChange);
        moneyCount = (TextView) mRootView.findViewById(R.id.moneyCount);
        // The total starts at zero until a count and an amount have been typed.
        moneyCount.setText(PriceUtil.getUnitPrice(0.0));
        m_iv_tips = (ImageView) mRootView.findViewById(R.id.iv_tips);

        Button send = (Button) mRootView.findViewById(R.id.send);
        send.setOnClickListener(v -> send());

        initToolbar();
        initView();
        initListener();
        return mRootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetched on every resume, so returning to the screen refreshes both the balance label
        // and mTotalBounse.
        Requestor.Bonus.predeposit(hashCode());
    }

    @Override
    public void onDestroyView() {
        unregister_bus();
        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handle_protocol(RetTypes.RBonus.Predeposit ret) {
        if (!ret.success()) {
            ToastEx.show(ret.message());
        } else {
            mTotalBounse  = ret.total();
            String content = getContext().getResources().getString(R.string.label_bonusbalance);
            content += PriceUtil.getUnitPrice(ret.total());
            bonusbalance.setText(content);
        }
    }

    private void initToolbar() {
    }

    /**
     * Rebuilds the mode-dependent texts: the two-colour tappable hint, the tips icon (visible only
     * for RANDOM) and the amount field's label. It then recomputes the total from the last parsed
     * number and money without re-reading the fields.
     */
    private void initView() {
        String change = "";
        if (BonusType.RANDOM == bonusex) {//拼手气红包
            change += FunctorHelper.toColorHtml("#454545", getResources().getString(R.string.label_bonusallmoneyreadme), false);
            change += FunctorHelper.toSpaceHtml(1);
            change += FunctorHelper.toColorHtml("#1D5DAF", getResources().getString(R.string.label_bonusallmoneyreadme2), false);

            bonusChange.setText(Html.fromHtml(change));
            m_iv_tips.setVisibility(View.VISIBLE);
            bonusMoney.setText(getResources().getString(R.string.label_bonusallmoney));
        } else {//普通红包
            change += FunctorHelper.toColorHtml("#454545", getResources().getString(R.string.label_bonussinmoneyreadme), false);
            change += FunctorHelper.toSpaceHtml(1);
            change += FunctorHelper.toColorHtml("#1D5DAF", getResources().getString(R.string.label_bonussinmoneyreadme2), false);

            bonusChange.setText(Html.fromHtml(change));
            m_iv_tips.setVisibility(View.INVISIBLE);
            bonusMoney.setText(getResources().getString(R.string.label_bonussinmoney));
        }

        // Example: AVG mode with number 5 and money 2.00 gives sendMoney 10.00, while RANDOM with
        // money 2.00 gives 2.00 whatever the count.
        sendMoney = BonusType.RANDOM == bonusex ? money : number * money;
        moneyCount.setText(PriceUtil.getUnitPrice(sendMoney));
    }

    /**
     * Checks both fields and updates moneyCount, returning null when everything passes or else the
     * message to toast. Empty or literal "0" input returns at once with the total reset to zero.
     * The later checks each overwrite toastContent, so when several fail, the last one assigned is
     * returned.
     */
    private String updateSendMoney() {
        String toastContent = null;
        String numStr = etCount.getText().toString();
        // Only the exact text "0" is caught here; input such as "00" goes on to the numeric checks
        // below.
        if (TextUtils.isEmpty(numStr) || "0".equals(numStr)) {
            toastContent = "红包个数不能为0";
            moneyCount.setText(PriceUtil.getUnitPrice(0.0));
            return toastContent;
        }

        String moneyStr = etMoney.getText().toString();
        if (TextUtils.isEmpty(moneyStr) || "0".equals(moneyStr)) {
            toastContent = "金额不能为0";
            moneyCount.setText(PriceUtil.getUnitPrice(0.0));
            return toastContent;
        }

        try {
            number = numStr == null ? 0 : Integer.parseInt(numStr);
            money = moneyStr == null ? 0 : Float.parseFloat(moneyStr);
        } catch (NumberFormatException ex) {
            toastContent = "请输入正确数字";
        }

        // A count below 1 sets a message but does not return, so the range and balance checks
        // below still run.
        if (1 > number) {
            toastContent = "红包个必须数大于1";
        }

        // Above 100 the total label is still updated, but the balance and average checks are
        // skipped, so this message is the one returned.
        if (number > 100) {
            toastContent = "红包个数不能大于100";
            sendMoney = BonusType.RANDOM == bonusex ? money : number * money;
            moneyCount.setText(PriceUtil.getUnitPrice(sendMoney));
        } else {
            sendMoney = BonusType.RANDOM == bonusex ? money : number * money;//总共金额
            // The comparison is done in float, because the balance is held as a double and the
            // entered amounts as floats.
            if (sendMoney > (float) mTotalBounse) {
                toastContent = "红包金额大于已有红包金额";
            }
            // Average per bonus: the total divided by the count in RANDOM mode, or the entered
            // amount itself in AVG mode. Subtracting 0.01 makes any average under one cent
            // negative; for example, RANDOM with 0.05 split 10 ways gives 0.005 - 0.01 < 0.
            float averageMoney = BonusType.RANDOM == bonusex ? number == 0 ? 0 : money / number : money;//平均金额
            averageMoney -= 0.01f;
            if (averageMoney < 0)
                toastContent = "单个红包平均金额小于 0.01";
            moneyCount.setText(PriceUtil.getUnitPrice(sendMoney));
        }

        return toastContent;
    }

    /**
     * Checks again before opening the dialog, because the watchers only update the total and never
     * block the button; an empty message falls back to the field's hint text.
     */
    private void send() {
        String content = updateSendMoney();
        if (TextUtils.isEmpty(content)) {
            String typename = messageEditText.getText().toString();
            if (typename.isEmpty()) {
                typename = messageEditText.getHint().toString();
            }

            // The tag lookup stops a second dialog from stacking on top when the button is tapped
            // again while one is showing.
            if (getChildFragmentManager().findFragmentByTag("BonusSendDialog") == null) {
                // When the type value is 2 the amount passed is money times number; for any other
                // value it is money as entered.
                bsDialog = BonusSendDialog.create(bonusex.getValue(),
                        typename,
                        bonusex.getValue() == 2 ? money * number : money,
                        number);
                bsDialog.show(getChildFragmentManager(), "BonusSendDialog");
            }
        } else {
            ToastEx.show(content);
        }
    }

    private void initListener() {
        bonusChange.setOnClickListener((v) -> {
            // Only flips between the two modes; initView then relabels and recomputes the total
            // from the last parsed values.
            bonusex = (BonusType.RANDOM == bonusex) ? BonusType.AVG : BonusType.RANDOM;
            initView();
        });

        etCount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit re-runs the checks; the returned message is ignored here, and only
                // the total label changes.
                updateSendMoney();
            }
        });

        etMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps at most two digits after the decimal point, so typing "1.234" resets the
                // text to "1.23" with the cursor at the end. Each setText here fires this watcher
                // again on the corrected text.
                if (s.toString().contains(".")) {
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
                        etMoney.setText(s);
                        etMoney.setSelection(s.length());
                    }
                }
                // A lone "." becomes "0." with the cursor placed after the dot.
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    etMoney.setText(s);
                    etMoney.setSelection(2);
                }
                // A leading zero may only be followed by a dot, so "05" is cut back to "0".
                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        etMoney.setText(s.subSequence(0, 1));
                        etMoney.setSelection(1);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Also runs for each corrective setText above, so the last call checks the
                // normalised amount.
                updateSendMoney();
            }
        });
    }
}
