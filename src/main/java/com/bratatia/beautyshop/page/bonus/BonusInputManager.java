/*
 * Form helper shared by the bonus-sending pages. It shows or hides and labels the input fields for
 * article or non-article mode, and shows the balance and tips. It rewrites typed text into valid
 * money or count values and toggles the send and share buttons. setBonusData stores the shareable
 * balance, which checkInputMoney uses as the upper limit. The rewrites go through resetEditText.
 */
package com.bratatia.beautyshop.page.bonus;

import android.content.DialogInterface;
import android.content.res.Resources;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.bratatia.base.exts.ToastEx;
import com.bratatia.base.help.ViewHelper;
import com.bratatia.beautyshop.R;
import com.bratatia.beautyshop.helper.FunctorHelper;
import com.bratatia.beautyshop.helper.Macro;
import com.bratatia.beautyshop.helper.PriceUtil;
import com.bratatia.beautyshop.page.other.WebActivity;
import com.bratatia.beautyshop.page.widget.ToolBarEx;

class BonusInputManager {
    private ViewHelper mHelper;
    BonusInputManager(ViewHelper helper) {
        mHelper = helper;
        ((ToolBarEx) mHelper.getView(R.id.toolbar_ex)).setMenuClickListener(new View.OnClickListener() {
            @Override   public void onClick(View v) {
                WebActivity.Open("常见问题", Macro.URL_BONUS_QUESTIONS());
            }
        });
    }

    void setBonusData(double bonus) {
        mBonusTotal = bonus;
        mHelper.setText(R.id.remain_amount, "可分享余额:" + FunctorHelper.addBlank(1) + PriceUtil.getPricePreFix(bonus));
        // A balance below one cent opens a dialog, and confirming it finishes the activity.
        if(bonus < 0.01f) {
            noBonus();
        }
    }

    /**
     * Stays 0 until setBonusData runs; until then any positive amount counts as over the limit and
     * is trimmed.
     */
    private double mBonusTotal;
    private void noBonus() {
        FunctorHelper.createDialog(mHelper.getContext(), "红包", "您没有可分享的红包!",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        mHelper.getActivity().finish();
                    }
                });
    }

    void setExpireTip(String expireTip) {
        // Null or empty shows the default tip that unclaimed bonuses are refunded after 24 hours.
        mHelper.setText(R.id.expire_tip, TextUtils.isEmpty(expireTip) ? "未领取的红包,将于24小时后发起退款" : expireTip);
    }

    /**
     * Builds a two-colour HTML tip whose strings depend on the mode. Random mode labels field 2 as
     * the total and shows the random icon; otherwise field 2 is the single amount. It also updates
     * the total-money label.
     */
    void refreshRandomTip(boolean isRandom, double totalAmount) {
        Resources resources = mHelper.getContext().getResources();
        String randomTip = "";
        if(isRandom) {
            randomTip += FunctorHelper.toColorHtml("#454545", resources.getString(R.string.label_bonusallmoneyreadme), false);
            randomTip += FunctorHelper.toSpaceHtml(1);
            randomTip += FunctorHelper.toColorHtml("#1D5DAF", resources.getString(R.string.label_bonusallmoneyreadme2), false);
        } else {
            randomTip += FunctorHelper.toColorHtml("#454545", resources.getString(R.string.label_bonussinmoneyreadme), false);
            randomTip += FunctorHelper.toSpaceHtml(1);
            randomTip += FunctorHelper.toColorHtml("#1D5DAF", resources.getString(R.string.label_bonussinmoneyreadme2), false);
        }

        mHelper.setText(R.id.input_2_title, isRandom ? "总金额" : "单个金额");
        mHelper.setVisible(isRandom, R.id.iv_random);
        mHelper.setText(R.id.input_2_tip, randomTip);
        mHelper.setText(R.id.total_money, PriceUtil.getPricePreFix(totalAmount));
    }

    /**
     * Article mode shows input_1_tip, hides the random icon, the third input and the expire tip,
     * and makes field 1 a decimal money field. Other pages make field 1 a whole-number count in
     * "个".
     */
    void setPageType(boolean isArticle) {
        mHelper.setVisible(isArticle, R.id.input_1_tip);
        mHelper.setVisible(!isArticle, R.id.iv_random,
                R.id.view_4,
                R.id.input_3_title, R.id.input_3_content,
                R.id.expire_tip);

        if(isArticle) {
            mHelper.setText(R.id.input_1_unit, "元");
            mHelper.setEditTextHint(R.id.input_1_content, "请输入单个红包金额");
            mHelper.setEditTextInputType(R.id.input_1_content, InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        } else {
            mHelper.setText(R.id.input_1_title, "红包个数");
            mHelper.setText(R.id.input_1_unit, "个");
            mHelper.setEditTextHint(R.id.input_1_content, "填写个数");
            mHelper.setEditTextInputType(R.id.input_1_content, InputType.TYPE_CLASS_NUMBER);
        }
    }

    void refreshArticleTip(int articleType) {
        // Only types 0, 1 and 2 are handled; any other value leaves the title and tip as they
        // were.
        switch (articleType) {
            case 0:
                mHelper.setText(R.id.input_1_title, "阅读 / 人");
                mHelper.setText(R.id.input_1_tip, "每人阅读文章后可得红包");
                break;

            case 1:
                mHelper.setText(R.id.input_1_title, "投票 / 组");
                mHelper.setText(R.id.input_1_tip, "每组投票每人可得红包");
                break;

            case 2:
                mHelper.setText(R.id.input_1_title, "题目 / 道");
                mHelper.setText(R.id.input_1_tip, "答对每道题可得红包");
                break;
        }

    }

    /**
     * Removes one leading zero, so "05" becomes "5" but "005" becomes "05". Inputs of three or
     * more digits are parsed, and anything over 500, or too big to parse, loses its last
     * character. Example: "5001" becomes "500".
     */
    void checkInputCount(int resId, CharSequence charSequence) {
        String inputStr = charSequence.toString();
        if(inputStr.startsWith("0") && inputStr.length() > 1){
            inputStr = inputStr.substring(1);
            resetEditText(resId, inputStr);
        }
        String maxStr = String.valueOf(500);
        if(inputStr.length() >= maxStr.length()) {
            int count;
            try {
                count = Integer.parseInt(inputStr);
            } catch (NumberFormatException e) {
                count = Integer.MAX_VALUE;
            }
            if(count > 500) {
                ToastEx.show("一次最多发送红包" + 500 + "个");
                resetEditText(resId, inputStr.substring(0, inputStr.length() - 1));
            }
        }
    }

    void checkInputMoney(int resId, CharSequence charSequence) {
        String input = charSequence.toString();
        // A leading decimal point clears the field.
        if (input.startsWith(".")) {
            input = "";
            resetEditText(resId, input);
        }
        if (input.startsWith("0") && input.length() > 1) {
            if(input.contains(".")) {
                if(input.indexOf(".") != 1) {
                    input = input.substring(2);
                    resetEditText(resId, input);
                }
            } else {
                // Without a decimal point one zero is dropped per pass, and more zeros recurse:
                // "005" becomes "05" and then "5". The recursive call does the rewrite, so this
                // call returns.
                input = input.substring(1);
                if(input.startsWith("0")) {
                    checkInputMoney(resId, input);
                    return;
                } else {
                    resetEditText(resId, input);
                }
            }
        }
        if (input.contains(".")) {
            // Keeps at most two decimal places: "1.234" becomes "1.23".
            if ((input.length() - 1 - input.indexOf(".")) > 2) {
                input = input.substring(0, input.indexOf(".") + 3);
                resetEditText(resId, input);
            }
        }
        if(!TextUtils.isEmpty(input)) {
            try {
                double total = Double.parseDouble(input);
                // An amount above the balance loses its last character and a toast is shown.
                // Example: balance 10 and "105" becomes "10".
                if (total > mBonusTotal) {
                    String subInput = input.substring(0, input.length() - 1);
                    resetEditText(resId, TextUtils.isEmpty(subInput) ? "" : subInput);
                    ToastEx.show("不能大于可分享的最大金额!");
                }
            } catch (Exception e) {
                // Parse failures are only reported, as a toast, in debug mode.
                Macro.debugMode(() -> ToastEx.show("checkInputMoney有问题:" + e.getMessage()));
            }
        }
    }

    private void resetEditText(int resId, String input) {
        if (TextUtils.isEmpty(input)) {
            mHelper.setEditText(resId, "");
        } else {
            mHelper.setEditText(resId, input);
            ((EditText) mHelper.getView(resId)).setSelection(input.length());
        }
    }

    void setBtnEnable(boolean enable) {
        mHelper.setEnable(enable, R.id.btn_send, R.id.shareWx, R.id.shareFd, R.id.shareQQ);
        // Only the share buttons are dimmed to half alpha; btn_send is only turned on or off.
        mHelper.setAlpha(enable ? 1.0f : 0.5f, R.id.shareWx, R.id.shareFd, R.id.shareQQ);
    }
}
