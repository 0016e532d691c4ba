/*
 * Drives the non-article bonus form: a count field, an amount field, a blessing field, a
 * random/average toggle and the send or share buttons. setData stores the data specific to each
 * source and calls initView, which builds the BonusInputManager and wires every listener, so
 * setData must run before onResume, whose refresh callback uses that manager. Each edit or toggle
 * revalidates the form, stores the parsed count and amount in fields, and enables the button only
 * when they are valid. Making a bonus passes those stored values to BonusMaker, and the result is
 * handled per source: finish, return a chat result, or share.
 */
package com.bratatia.beautyshop.page.bonus;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;

import com.google.gson.Gson;
import com.bratatia.base.base.BaseActivity;
import com.bratatia.base.exts.ToastEx;
import com.bratatia.base.help.ViewHelper;
import com.bratatia.beautyshop.R;
import com.bratatia.beautyshop.helper.FunctorHelper;
import com.bratatia.beautyshop.helper.PriceUtil;
import com.bratatia.beautyshop.model.AppConfiger;
import com.bratatia.beautyshop.page.util.ShareUtils;
import com.bratatia.beautyshop.retype.RetTypes;

public class BonusSendPageManager {
   private static final int MIN_NUMBER = 1;

   private ViewHelper mHelper;
   private String mFromType;
   private boolean mNeedRefresh;
   private boolean mRandom = true;
   private String mMessage;

   private String mBonusSn;
   /**
    * Upper limit for money(); it stays 0 until setData or the refresh callback sets it, so until
    * then any positive amount fails the check against it.
    */
   private double mBonusTotal;	// 总红包额
   /**
    * The amount as typed: the whole total in random mode, the amount per packet in average mode.
    */
   private double mSendTotal;		// 发送总金额
   private int mNumber;			// 个数
   private int mMemberId;
   /**
    * Null until a share button is tapped, so friend and chat sends pass it as null.
    */
   private String mShareType; 	// 返回分享类型
   private BonusInputManager mInputManager;

   BonusSendPageManager(ViewHelper helper, boolean needUpdate, String fromType) {
      mHelper = helper;
      mNeedRefresh = needUpdate;
      mFromType = fromType;
   }

   public void setData() {
      initView();
   }

   public void setData(String bonusSn, double remainTotal) {
      mBonusSn = bonusSn;
      mBonusTotal = remainTotal;
      initView();
   }
   public void setData(int memberId, String nickName) {
      mMemberId = memberId;
      String prefix;
      if (TextUtils.isEmpty(nickName)) {
         prefix = "发送给好友...";
      }
      else {
         prefix = "发送给" + nickName;
      }
      mHelper.setText(R.id.btn_send, prefix);
      initView();
   }
   public void onResume() {
      // False only for the holder source, whose remaining total arrived through setData and is
      // kept as is.
      if (mNeedRefresh) {
         BonusCaller.INSTANCE.callBonus(() -> {
            mBonusTotal = BonusCaller.INSTANCE.shareTotal();
            mInputManager.setBonusData(mBonusTotal);
            switch (mFromType) {
               case BonusSendActivity.FROM_BONUS_HOLDER:
               case BonusSendActivity.FROM_NORMAL:
                  // 设置提示
                  mInputManager.setExpireTip(BonusCaller.INSTANCE.expireTip());
                  break;
            }
         });
      }
   }
   private void initView() {
      mInputManager = new BonusInputManager(mHelper);
      // 设置显示
      mInputManager.setPageType(false);
      if (fromBonusHolder()) {
         mInputManager.setBonusData(mBonusTotal);
      }
      mHelper.requestFocus(R.id.input_1_content);
      mHelper.setContentClick(v-> {
         // 收起软键盘
         FunctorHelper.collapseSoftInput(activity());
      });
      mHelper.setClick(R.id.btn_send, v-> send());
      mHelper.setClick(R.id.input_2_tip, v-> {
         // 切换状态
         mRandom = !mRandom;
         // 切换 View
         mInputManager.refreshRandomTip(mRandom, money());
         // 单次金额
         checkValidAndUpdateMoney();
      });
      // The blessing hint comes from config, with a built-in default; parseInputMessage falls back
      // to this hint when the field is left empty.
      mHelper.setEditTextHint(R.id.input_3_content, AppConfiger.INSTANCE.get("config_bonus_bless", "特权红包,内购正品行货美妆"));

      // 限制红包个数
      mHelper.setTextChangeListener(R.id.input_1_content, (s, start, count, after) -> {
         // 检查个数输入
         mInputManager.checkInputCount(R.id.input_1_content, s);
      }, s-> checkValidAndUpdateMoney());
      // In each listener the four-argument callback checks the raw field input, and the
      // one-argument callback revalidates the whole form.
      mHelper.setTextChangeListener(R.id.input_2_content, (s, start, count, after) -> {
         // 检查金额输入
         mInputManager.checkInputMoney(R.id.input_2_content, s);
      }, s -> checkValidAndUpdateMoney());

      // 刷新
      mInputManager.refreshRandomTip(mRandom, money());
      // 分享点击
      initShareClick();
      // The page starts with a zero total and a disabled button until the first valid edit.
      updateTotalMoney(0);
      // 初始化按钮状态
      enableBtn(false);
   }

   private void initShareClick() {
      mHelper.setClick(R.id.shareWx, v -> {
         mShareType = "share_friend";
         make();
      });
      mHelper.setClick(R.id.shareFd, v -> {
         mShareType = "share_time_line";
         make();
      });
      mHelper.setClick(R.id.shareQQ, v -> {
         mShareType = "share_qq";
         make();
      });
   }


   // 检查单个红包是否小于最小额
   // 检查红包的个数；
   // 检查是否超过最大额；
   private void checkValidAndUpdateMoney() {
      String number = mHelper.getEditText(R.id.input_1_content);
      String total = mHelper.getEditText(R.id.input_2_content);
      String tip = null;
      // Reset first so a failed parse or check leaves money(), and with it the shown total, at 0.
      mNumber = 0;
      mSendTotal = 0;
      // Checks run in order and the first failure wins; only the last three also show a toast.
      // invalidContent catches only empty text and a literal "0", so "00" parses to 0 and fails
      // the MIN_NUMBER check, and an amount of "0.0" fails invalidAvg.
      if (invalidContent(number)) {
         tip = "红包个数不能为0";
      }
      else if (invalidContent(total)) {
         tip = "金额不能为0";
      }
      else if (invalidInput(number, total)) {
         tip = "请输入正确数字";
      }
      else if (mNumber < MIN_NUMBER) {
         tip = "红包个必须数大于 " + MIN_NUMBER;
      }
      else if (mNumber > 500) {
         tip = "红包个数不能大于 500";
         ToastEx.show(tip);
      }
      else if (money() > mBonusTotal) {
         tip = "红包金额大于已有红包金额";
         ToastEx.show(tip);
      }
      else if (invalidAvg()) {
         tip = "单个红包平均金额小于 0.01";
         ToastEx.show(tip);
      }
      // The blessing is captured only on a valid pass, so mMessage holds the text from the last
      // valid state.
      if (TextUtils.isEmpty(tip)) {
         // 拿到合法的祝福语
         parseInputMessage();
         enableBtn(true);
      }
      else {
         enableBtn(false);
      }
      // 显示总金额
      updateTotalMoney(money());
   }


   // 发送红包（聊天页面，从好友详情页面）
   private void send() {
      // 发送个人红包
      switch (mFromType) {
         // Only these sources send from btn_send; the others send through the share buttons.
         case BonusSendActivity.FROM_FRIEND_PAGE:
         case BonusSendActivity.FROM_CHAT_PAGE:
            make();
            break;
         default:
            break;
      }
   }

   // 制作红包
   private void make() {
      // The listener branches on the source: the friend page shows a toast and finishes, the chat
      // page returns the made bonus as JSON under TAG_CHAT_RESULT with RESULT_OK, and the holder
      // or normal source shares it with the chosen share type while the page stays open.
      BonusMaker maker = new BonusMaker(new BonusMaker.OnMakeResultListener() {
         @Override
         public void onResult(RetTypes.RBonus.Make make){
            // 三种情况 好友详情、聊天页面、所有来源
            switch (mFromType) {
               case BonusSendActivity.FROM_FRIEND_PAGE:
                  ToastEx.show("发送成功!");
                  activity().finish();
                  break;
               case BonusSendActivity.FROM_CHAT_PAGE:
                  Intent intent = new Intent();
                  Gson gson = new Gson();
                  String value = gson.toJson(make);
                  intent.putExtra(BonusSendActivity.TAG_CHAT_RESULT, value);
                  activity().setResult(Activity.RESULT_OK, intent);
                  activity().finish();
                  break;
               case BonusSendActivity.FROM_BONUS_HOLDER:
               case BonusSendActivity.FROM_NORMAL:
                  make.setShareType(mShareType);
                  ShareUtils.share(activity(), make, null);
                  break;
            }
         }

         @Override
         public void onError(RetTypes.Error e) {
            ToastEx.show(e.getErrorMsg());
         }
      });
      // All arguments come from the last checkValidAndUpdateMoney pass, and money() is the total,
      // so 5 packets at 2 each in average mode sends 10.
      maker.make(mShareType, mFromType, mBonusSn, mMemberId, money(), mNumber, mRandom, mMessage);
   }

   // 解析祝福语，如果为空，获取Hint中的
   private void parseInputMessage() {
      String input3 = mHelper.getEditText(R.id.input_3_content);
      mMessage = input3.isEmpty() ? ((EditText)mHelper.getView(R.id.input_3_content)).getHint().toString() : input3;
   }

   /**
    * In random mode the typed amount is already the total; in average mode total = amount per
    * packet × count, for example 2 × 5 = 10.
    */
   private double money() {
      double money = mSendTotal;
      if (mRandom) {
         // 随机
      }
      else {
         // 平均
         money = money * mNumber;
      }
      return money;
   }
   private void updateTotalMoney(double money) {
      // 设置红包总额
      String priceText = PriceUtil.getPricePreFix(money);
      mHelper.setText(R.id.total_money, priceText);
   }

   private boolean fromBonusHolder() {
      return BonusSendActivity.FROM_BONUS_HOLDER.equals(mFromType);
   }

   private boolean invalidContent(String number) {
      return TextUtils.isEmpty(number) || "0".equals(number);
   }

   // 是否输入不合法
   private boolean invalidInput(String number, String money) {
      boolean invalid = false;
      try {
         mNumber = Integer.parseInt(number);
         mSendTotal = Double.parseDouble(money);
      } catch (NumberFormatException e) {
         invalid = true;
      }
      return invalid;
   }
   /**
    * Random mode averages the total over the count (0.05 over 10 gives 0.005, which is rejected);
    * average mode checks the amount per packet directly. By the time this runs the count is at
    * least 1, so the division is by a positive number.
    */
   private boolean invalidAvg() {
      double avg = 0;
      if (mRandom) {
         if (mNumber == 0) {
            // 显然由于上面的判错，个数不会为0
         }
         else {
            avg = mSendTotal / mNumber;
         }
      }
      else {
         avg = mSendTotal;
      }
      return avg - 0.01 < 0;
   }

   private BaseActivity activity() {
      return (BaseActivity)mHelper.getActivity();
   }

   /**
    * The chat source reports RESULT_CANCELED so the chat page can tell a cancel from a sent bonus;
    * other sources just finish.
    */
   public void onBackPressed() {
      switch (mFromType) {
         case BonusSendActivity.FROM_CHAT_PAGE:
            cancelChatBonus();
            break;
         default:
            activity().finish();
      }
   }
   // 取消发送红包
   private void cancelChatBonus() {
      activity().setResult(Activity.RESULT_CANCELED);
      activity().finish();
   }

   private void enableBtn(boolean enable) {
      mInputManager.setBtnEnable(enable);
   }
}
