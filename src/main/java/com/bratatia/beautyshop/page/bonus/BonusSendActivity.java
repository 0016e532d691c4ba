/*
 * Hosts the bonus-sending screen for several entry points, each of which puts a from_type string
 * into the launch Intent (no extras means the normal source). On init the type decides which send
 * controls show, whether this is an article page, and which page manager is built: types "0", "1"
 * and "2" get a BonusArticlePageManager, and every other type gets a BonusSendPageManager.
 * mArticlePage is set from the same type strings, so onResume and onBackPressed always reach the
 * manager that was built. The chat and article entry points start for a result, and the rest use
 * plain startActivity or ARouter.
 */
package com.bratatia.beautyshop.page.bonus;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bratatia.base.base.BaseActivity;
import com.bratatia.beautyshop.R;
import com.bratatia.beautyshop.config.Constrains;

/**
 * 发送红包
 * 1.新红包
 * 2.再发一个
 * 3.好友红包
 * 4.聊天发送
 */
@Route(path = "/bonus/send", extras = Constrains.NEED_LOGIN)
public class BonusSendActivity extends BaseActivity{
   public static final String FROM_NORMAL = "from_normal";
   public static final String FROM_BONUS_HOLDER = "from_bonus_holder"; // 再发一个按钮
   public static final String FROM_FRIEND_PAGE = "from_friend_page"; // 好友详情页
   public static final String FROM_CHAT_PAGE = "from_chat_page"; // 聊天界面
   /**
    * Chat callers match this code in onActivityResult; the send manager returns RESULT_OK with
    * JSON under TAG_CHAT_RESULT, or RESULT_CANCELED when the user backs out.
    */
   public static final int REQUEST_CODE_CHAT = 100;			// 聊天界面
   public static final String TAG_CHAT_RESULT = "tag_chat_result"; // 聊天界面返回值

   private BonusSendPageManager mSendManager;
   private BonusArticlePageManager mArticleManager;
   private boolean mArticlePage;

   /**
    * Passes no extras, so parseIntent falls back to FROM_NORMAL.
    */
   public static void OpenNormal() {
      ARouter.getInstance().build("/bonus/send").navigation();
   }
   /**
    * remainTotal becomes the fixed spending limit for the page, because the holder source is the
    * only one whose total is not refreshed from the API.
    */
   public static void OpenFromBonusHolder(Context context, double remainTotal, String bonusSn) {
      Intent intent = new Intent(context, BonusSendActivity.class);
      intent.putExtra("from_type", BonusSendActivity.FROM_BONUS_HOLDER);
      intent.putExtra("remain_amount", remainTotal);
      intent.putExtra("bonus_sn", bonusSn);
      context.startActivity(intent);
   }

   public static void OpenFromFriendPage(Context context, int memberId, String nickName) {
      Intent intent = new Intent(context, BonusSendActivity.class);
      intent.putExtra("from_type", FROM_FRIEND_PAGE);
      intent.putExtra("member_id", memberId);
      intent.putExtra("nick_name", nickName);
      context.startActivity(intent);
   }

   public static void OpenFromChatPage(Activity activity) {
      Intent intent = new Intent(activity, BonusSendActivity.class);
      intent.putExtra("from_type", FROM_CHAT_PAGE);
      activity.startActivityForResult(intent, REQUEST_CODE_CHAT);
   }

   /**
    * 写文章赠送红包文章
    */
   public static void OpenForRead(Activity activity) {
      Open(activity, 0);
   }

   /**
    * 写文章赠送红包投票
    */
   public static void OpenForVote(Activity activity) {
      Open(activity, 1);
   }

   /**
    * 写文章赠送红包答题
    */
   public static void OpenForAnswer(Activity activity) {
      Open(activity, 2);
   }
   /**
    * The article type travels as its decimal string ("0", "1" or "2"), which is what
    * configArticleBoolean and configManager match on; results come back under request code 10004.
    */
   private static void Open(Activity activity, int type) {
      Intent intent = new Intent(activity, BonusSendActivity.class);
      intent.putExtra("from_type", String.valueOf(type));
      activity.startActivityForResult(intent, 10004);
   }

   @Override
   protected int getLayoutId() {
      return R.layout.activity_bonus_sendex;
   }

   @Override
   protected void init(Bundle savedInstanceState) {
      parseIntent();
   }

   private void parseIntent() {
      Bundle bundle = getIntent().getExtras();
      String fromType = FROM_NORMAL;
      // A missing or empty extras bundle, as from OpenNormal, keeps FROM_NORMAL.
      if (bundle != null && !bundle.isEmpty()) {
         fromType = bundle.getString("from_type", FROM_NORMAL);
      }
      boolean needUpdate = !FROM_BONUS_HOLDER.equals(fromType);  // 是否需要调用API更新总红包额
      // All three config calls read the same fromType; configManager goes last because building
      // the manager runs setData, which wires up the views.
      configShareLayout(fromType);
      configArticleBoolean(fromType);
      configManager(fromType, bundle, needUpdate);
   }

   private void configArticleBoolean(String fromType) {
      switch (fromType) {
         case "0":
         case "2":
         case "1":
            // 文章送红包页面
            mArticlePage = true;
            break;
         default:
            mArticlePage = false;
      }
   }

   /**
    * Only the holder and friend cases read bundle, which is non-null there because their type was
    * read from it. Any unrecognised type falls to default and is set up like the normal source;
    * the position of the default label inside the switch does not affect matching.
    */
   private void configManager(String fromType, Bundle bundle, boolean needUpdate) {
      switch (fromType) {
         case BonusSendActivity.FROM_BONUS_HOLDER:
            String bonusSn = bundle.getString("bonus_sn");
            double aDouble = bundle.getDouble("remain_amount");
            mSendManager = new BonusSendPageManager(mHelper, needUpdate, fromType);
            mSendManager.setData(bonusSn, aDouble);
            break;
         case BonusSendActivity.FROM_FRIEND_PAGE:
            int memberId = bundle.getInt("member_id");
            String nickName = bundle.getString("nick_name");
            mSendManager = new BonusSendPageManager(mHelper, needUpdate, fromType);
            mSendManager.setData(memberId, nickName);
            break;
         case BonusSendActivity.FROM_NORMAL:
         default:
            mSendManager = new BonusSendPageManager(mHelper, needUpdate, fromType);
            mSendManager.setData();
            break;
         case BonusSendActivity.FROM_CHAT_PAGE:
            mSendManager = new BonusSendPageManager(mHelper, needUpdate, fromType);
            mSendManager.setData();
            break;
         case "0":
         case "2":
         case "1":
            mArticleManager = new BonusArticlePageManager(mHelper, Integer.parseInt(fromType));
            break;
      }
   }

   private void configShareLayout(String fromType) {
      // Friend and chat sources send directly from btn_send, and article types return through it.
      // Every other source gets the reverse setting and sends through the share actions.
      switch (fromType) {
         case BonusSendActivity.FROM_FRIEND_PAGE:
         case BonusSendActivity.FROM_CHAT_PAGE:
         case "0":
         case "1":
         case "2":
            mHelper.setInVisible(true, R.id.btn_send);
            mHelper.setInVisible(false, R.id.share_actions);
            break;
         default:
            mHelper.setInVisible(false, R.id.btn_send);
            mHelper.setInVisible(true, R.id.share_actions);
            break;
      }
   }
   @Override
   protected void onResume() {
      super.onResume();
      if (mArticlePage) {
         mArticleManager.onResume();
      }
      else {
         mSendManager.onResume();
      }
   }

   @Override
   public void onBackPressed() {
      // super is not called: each manager finishes the activity itself, and the chat case sets
      // RESULT_CANCELED first.
      if (mArticlePage) {
         mArticleManager.onBackPressed();
      }
      else {
         mSendManager.onBackPressed();
      }
   }

}
