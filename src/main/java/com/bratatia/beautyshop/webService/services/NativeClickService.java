/*
 * Dispatches generic web view actions. The JSON payload is parsed into a JsModel, its action
 * string picks one IWebFun operation, and the matching fields of its params are passed along. The
 * bridge's response function is handed to IWebFun before dispatch, so the chosen operation can
 * answer the page later. Unknown actions do nothing.
 */
package com.bratatia.beautyshop.webService.services;

import com.bratatia.base.help.AndroidKit;
import com.bratatia.base.webview.CallBackFunction;
import com.bratatia.beautyshop.model.JsModel;
import com.bratatia.beautyshop.model.ShareModel;
import com.bratatia.beautyshop.page.other.IWebFun;
import com.bratatia.beautyshop.webService.BaseNativeService;
import com.bratatia.step.TodayStepManager;

/**
 * webView的通用点击
 */
public class NativeClickService extends BaseNativeService {
    public NativeClickService(IWebFun webFun) {
        super(webFun);
    }

    @Override
    public void handler(String data, CallBackFunction function) {
        JsModel jsModel = JsModel.parseJson(data);
        // Unparseable payloads are dropped without answering the page, and the callback stored by
        // an earlier call stays in place.
        if (jsModel == null) {
            return;
        }

        JsModel.JsParams params = jsModel.params();
        // Stored before the switch, so every action replaces the stored callback, including
        // step_callback and unknown actions, which never use it.
        getWebFun().setCallBack(function);
        switch (jsModel.action()) {
            case "goods_detail"://商品详情
                getWebFun().openGoodsDetail(params.goods_id());
                return;
            case "back"://返回
                getWebFun().finishPage();
                return;
            case "refresh"://刷新
                getWebFun().refresh();
                return;
            case "main"://去首页
                getWebFun().openMain();
                return;
            case "resource_ready":
                getWebFun().onResourceReady();
                return;
            case "thief_bonus":
                getWebFun().thiefBonus(params.enmember_id());
                return;

            case "send_bonus":
                getWebFun().openBonusSendToFriend(params.member_id(), params.nickname());
                return;

            case "share_page":
                // share_page and view_init both build a ShareModel from the whole params object;
                // view_init also passes can_share.
                getWebFun().sharePage(new ShareModel(params));
                return;

            case "login":
                getWebFun().getLoginState();
                return;

            case "view_init":
                getWebFun().setShareParams(params.can_share(), new ShareModel(params));
                return;

            case "sendbonus":
                getWebFun().openBonusSend();
                return;

            case "send_req":
                getWebFun().sendReq(params.speed());
                return;

            case "bonusdetail":
                getWebFun().openBonusDetail(params.url());
                return;

            case "friend_add":
                getWebFun().friendAdd(params.room_id());
                return;

            case "friend_del":
                getWebFun().friendDel(params.room_id());
                return;

            case "talk_stick":
                // The talk actions identify a conversation by talk_type plus talk_id, whereas
                // friend_add, friend_del and talk_manager use room_id.
                getWebFun().talkStick(params.talk_type(), params.talk_id(), params.stick());
                return;

            case "talk_forbid":
                getWebFun().talkForbid(params.talk_type(), params.talk_id(), params.forbid());
                return;

            case "talk_info":
                getWebFun().talkInfo(params.talk_type(), params.talk_id());
                return;
            case "talk_clear":
                getWebFun().talkClear(params.talk_type(), params.talk_id());
                return;
            case "talk_quit":
                getWebFun().talkQuit(params.talk_type(), params.talk_id());
                return;

            case "talk_create":
                getWebFun().talkCreate(params.talk_type(), params.talk_id(), params.name(), params.avatar());
                return;
            case "talk_manager":
                getWebFun().talkManager(params.room_id());
                return;
            case "chat_to":
                getWebFun().talkTo(params.talk_type(), params.talk_id(), params.name());
                return;
            case "read_steps":
                getWebFun().getCurStep();
                return;
            case "step_callback":
                //步数校验结果回调
                AndroidKit.setPreference("last_step", System.currentTimeMillis() + "," + TodayStepManager.getNowStep());
                return;
            case "locate":
                getWebFun().getLocation();
                return;
            case "select_photo":
                // isCrop is forwarded as is; what cropping means is left to IWebFun.
                getWebFun().getPhoto(params.isCrop());
                return;

            default:
                // Unrecognised actions end silently, but the callback was already stored above.
                return;
        }
    }
}
