/*
 * Builds every server request the app makes, grouped into static nested classes by area: IM,
 * system, favourites, red-packet bonuses, refunds, orders, addresses, invoices, checkout, cart,
 * account, search, bargains, goods, articles, home and friends. Each method starts from the map
 * that the matching ProtocolType constant's params() returns and puts its own fields into it as
 * strings. It then passes the map, a response type and the protocol to a RetrofitHelper call. Most
 * methods return a Call<String> for the caller to run; a few return a login-checked call, or hand
 * a callback straight to RetrofitHelper instead. The shared to_string helper turns id lists into
 * the comma-separated form that several cart, checkout and IM requests send.
 */
package com.bratatia.beautyshop.business;

import android.os.Build;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.bratatia.base.exts.ToastEx;
import com.bratatia.base.help.AndroidKit;
import com.bratatia.base.util.Base64Utils;
import com.bratatia.beautyshop.enums.BonusType;
import com.bratatia.beautyshop.helper.Macro;
import com.bratatia.beautyshop.im.page.session.LastId;
import com.bratatia.beautyshop.model.AddressModel;
import com.bratatia.beautyshop.model.AddressWrapper;
import com.bratatia.beautyshop.model.OrderModel;
import com.bratatia.beautyshop.page.bonus.BonusCaller;
import com.bratatia.beautyshop.page.other.RequestorActivity;
import com.bratatia.beautyshop.retype.BlockMeta;
import com.bratatia.beautyshop.retype.RetTypes;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;

/**
 * Holds no state: every member is a static method or a static nested class, so requests are built
 * without creating instances.
 */
public class Requestor {
    /**
     * Joins ids with commas and no trailing separator, so [3, 7, 9] gives "3,7,9". A null list
     * shows a toast only in debug mode and returns null, which callers then put into their maps as
     * a null value. An empty list gives "".
     */
    private static String to_string(List<Integer> ids){
        if (ids == null){
            Macro.debugMode(() ->
                    ToastEx.show("ids为空!"));
            return null;
        }
        StringBuilder builder = new StringBuilder();
        // size and index together detect the last element, so no comma is appended after it; each
        // pass appends the id and then advances index.
        int size = ids.size(), index = 0;
        for (Integer id: ids){
            builder.append(id);
            if (index != size - 1){
                builder.append(',');
            }
            index++;
        }
        return builder.toString();
    }

    /**
     * Callback-style file upload. Unlike Account.uploadFile, it returns nothing and gives the
     * file, the expected response type and the callback to RetrofitHelper.getExecute.
     */
    public static class Upload{
        public static void uploadFile(File file,
                               Http.HttpCallBack<RetTypes.Upload> callBack){
            RetrofitHelper.getExecute(file,RetTypes.Upload.class,callBack);
        }
    }

    /**
     * IM requests: authentication, friends, chat rooms, message history and the conversation list.
     * It also covers face-to-face rooms, which send a shared code together with the device's
     * coordinate.
     */
    public static class im{

        /**
         * app端用于im认证
         * @param callBack
         */
        public static void author(Http.HttpCallBack<RetTypes.IMAuthor> callBack){
            // Passes the unmodified default map for IM_AUTHOR; the result arrives through the
            // callback rather than a returned Call.
            RetrofitHelper.getEnqueue(ProtocolType.IM_AUTHOR.params(), RetTypes.IMAuthor.class, callBack);
        }

        /**
         * 好友列表
         */
        public static Call<String> friendList() {
            return RetrofitHelper.get(ProtocolType.IM_FRIEND_LIST.params(),
                    RetTypes.FriendResult.class, ProtocolType.IM_FRIEND_LIST);
        }


        /**
         * 好友聊天室
         * @param curPage
         * @param page
         * @return
         */
        public static Call<String> mineRooms(int curPage, int page){
            // A negative curPage or page leaves that field out of the request; for example,
            // curPage -1 and page 2 sends only page=2. The same rule recurs in most paged requests
            // below.
            HashMap<String, String> params = ProtocolType.IM_MINE_ROOMS.params();
            if (curPage >= 0){
                params.put("curpage", String.valueOf(curPage));
            }
            if (page >= 0){
                params.put("page", String.valueOf(page));
            }
            return RetrofitHelper.get(params, RetTypes.RBonus.RoomList.class, ProtocolType.IM_MINE_ROOMS);
        }

        /**
         * 拉取会话消息列表
         * @param chatType
         * @param id 如果是单聊则是chat_user_id,群聊则是room_id
         * @param msgId
         */
        public static Call<String> chatList(String chatType, int id, int msgId){
            // chatType picks the target field: "room" sends room=id with type=room, and any other
            // value sends user=id with type=chatwo. chatType must not be null because equals is
            // called on it. msgid is always sent.
            HashMap<String,String> params = ProtocolType.IM_CHAT_LIST.params();
            String temp = "chatwo";
            if (chatType.equals("room")){
                params.put("room",String.valueOf(id));
                temp = "room";
            }else {
                params.put("user",String.valueOf(id));
            }
            params.put("type",temp);
            params.put("msgid",String.valueOf(msgId));
            return RetrofitHelper.get(params,RetTypes.MessageListResult.class,ProtocolType.IM_CHAT_LIST);
        }

        /**
         * 查询会话列表包括单聊和群聊
         * @param blockInfos
         * @return
         */
        public static Call<String> talks(List<LastId> blockInfos){
            // Query fields come from IM_TALKS.params(); the body is a separate map, and
            // RetrofitHelper.post sends both.
            HashMap<String,String> params = ProtocolType.IM_TALKS.params();
            HashMap<String,String> post = new HashMap<>();
            // The LastId list is serialized to JSON with Gson and then Base64-encoded, so the
            // server gets one string field, cmp_table. A null list serializes to Gson's "null"
            // text before encoding.
            post.put("cmp_table", Base64Utils.Base64.encode(new Gson().toJson(blockInfos)));
            return RetrofitHelper.post(params,post,RetTypes.TalksList.class,ProtocolType.IM_TALKS);
        }

        /**
         * 创建群聊
         * @param ids
         * @param useLocation
         * @param lat
         * @param lng
         * @return
         */
        public static Call<String> roomCreate(List<Integer> ids,boolean useLocation,
                      double lat,double lng){
            // Invitee ids are joined by to_string, so [4, 8] becomes invitees=4,8. The coordinate
            // is added only when useLocation is true; otherwise lat and lng are ignored.
            HashMap<String,String> params = ProtocolType.IM_ROOM_CREATE.params();
            params.put("invitees",to_string(ids));
            if (useLocation){
                addLocation(params,lat,lng);
            }
            return RetrofitHelper.get(params,RetTypes.RoomCreate.class,ProtocolType.IM_ROOM_CREATE);
        }

        /**
         * 搜索群聊的好友
         * @param id 群聊id
         */
        public static Call<String> roomFriends(int id){
            // room_id selects the chat whose members are listed; the reply uses the same
            // FriendResult type as friendList.
            HashMap<String,String> params = ProtocolType.IM_ROOM_USERS.params();
            params.put("room_id",String.valueOf(id));
            return RetrofitHelper.get(params,RetTypes.FriendResult.class,ProtocolType.IM_ROOM_USERS);
        }

        /**
         * 面对面创建聊天室
         * @param lat
         * @param lng
         * @param pwd
         * @return
         */
        public static Call<String> findFace(double lat,double lng,String pwd){
            // findFace, joinFace and leaveFace all send the same two fields, code and coordinate,
            // and differ only in protocol and response type. leaveFace parses its reply as
            // RetEmpty.
            HashMap<String,String> params = ProtocolType.IM_FIND_FACE.params();
            params.put("code",pwd);
            addLocation(params,lat,lng);
            return RetrofitHelper.get(params,RetTypes.FindFace.class,ProtocolType.IM_FIND_FACE);
        }

        /**
         * 面对面加入聊天室
         * @param lat
         * @param lng
         * @param pwd
         * @return
         */
        public static Call<String> joinFace(double lat,double lng,String pwd){
            HashMap<String,String> params = ProtocolType.IM_JOIN_FACE.params();
            params.put("code",pwd);
            addLocation(params,lat,lng);
            return RetrofitHelper.get(params,RetTypes.JoinFace.class,ProtocolType.IM_JOIN_FACE);
        }

        /**
         * 面对面离开聊天室
         * @param lat
         * @param lng
         * @param pwd
         * @return
         */
        public static Call<String> leaveFace(double lat,double lng,String pwd){
            HashMap<String,String> params = ProtocolType.IM_LEAVE_FACE.params();
            params.put("code",pwd);
            addLocation(params,lat,lng);
            return RetrofitHelper.get(params,RetTypes.RetEmpty.class,ProtocolType.IM_LEAVE_FACE);
        }

        /**
         * Writes latitude first, then longitude, joined by a comma using Java's default double
         * text: lat 31.23 and lng 121.47 give coordinate=31.23,121.47.
         */
        private static void addLocation(HashMap<String,String> params,double lat,double lng){
            params.put("coordinate", lat + "," + lng);
        }
    }

    /**
     * App-level requests for version update, splash screen, configuration and area data.
     */
    public static class system{
        /**
         * 请求版本更新
         */
        public static Call<String> update() {
            HashMap<String, String> update = ProtocolType.APP_UPDATE.params();
            // The version code is read from AndroidKit at call time, so each update check reports
            // the build that is currently installed.
            update.put("ver_code",String.valueOf(AndroidKit.getVersionCode()));
            return RetrofitHelper.get(update, RetTypes.Update.class, ProtocolType.APP_UPDATE);
        }

        /**
         * 请求闪屏
         */
        public static void splash(String splashVer, Http.HttpCallBack<RetTypes.Splash> callBack) {
            // sig is added only when splashVer is neither null nor empty, so a missing splash
            // version sends only the default fields. The parsed Splash arrives through the
            // callback.
            HashMap<String, String> update = ProtocolType.APP_SPLASH.params();
            if (!TextUtils.isEmpty(splashVer)) {
                update.put("sig",splashVer);
            }
            RetrofitHelper.getExecute(update, RetTypes.Splash.class, callBack);
        }

        /**
         * 请求配置
         * @return
         */
        public static Call<String> config() {
            HashMap<String,String> params = ProtocolType.APP_CONFIG.params();
            // channel comes from the manifest meta-data key UMENG_CHANNEL via AndroidKit.getMeta.
            // Brand, model and release version come from android.os.Build, and all four are sent
            // as query fields.
            params.put("channel", AndroidKit.getMeta("UMENG_CHANNEL"));
            params.put("phone_brand",Build.BRAND);
            params.put("phone_model",Build.MODEL);
            params.put("android_version",Build.VERSION.RELEASE);
            return RetrofitHelper.get(params,RetTypes.System.AppConfig.class,ProtocolType.APP_CONFIG);
        }

        public static void area(int version,Http.HttpCallBack<AddressWrapper> callBack){
            // version is sent as given; the parsed AddressWrapper comes back through the callback
            // instead of a returned Call.
            HashMap<String,String> params = ProtocolType.APP_AREA.params();
            params.put("version",String.valueOf(version));
            RetrofitHelper.getExecute(params,AddressWrapper.class,callBack);
        }
    }

    /**
     * Favourites: add and delete go through login-checked calls, while the list uses a plain Call.
     */
    public static class Favority{

        /**
         * 添加收藏
         * @param goodsId
         * @return
         */
        public static RequestorActivity.LoginCheckCall<String > addGoods(int goodsId){
            HashMap<String,String> params = ProtocolType.FAVORITE_ADD.params();
            // fav_type is fixed to goods, so only goods favourites are handled here; delGoods
            // sends the same two fields to FAVORITE_DEL.
            params.put("fav_type","goods");
            params.put("fav_id",String.valueOf(goodsId));
            // getLoginCheckCall yields a RequestorActivity.LoginCheckCall rather than a bare Call,
            // so callers of addGoods and delGoods receive that type.
            return RetrofitHelper.getLoginCheckCall(params,RetTypes.RetEmpty.class,ProtocolType.FAVORITE_ADD);
        }

        /**
         * 删除收藏
         * @param goodsId
         * @return
         */
        public static RequestorActivity.LoginCheckCall<String > delGoods(int goodsId){
            HashMap<String,String> params = ProtocolType.FAVORITE_DEL.params();
            params.put("fav_type","goods");
            params.put("fav_id",String.valueOf(goodsId));
            return RetrofitHelper.getLoginCheckCall(params,RetTypes.RetEmpty.class,ProtocolType.FAVORITE_DEL);
        }

        /**
         * 请求商品收藏列表
         * @param curPage
         * @return
         */
        public static Call goodsList(int curPage){
            // curpage is always sent, even when negative, and the reply is parsed as BlockMeta;
            // the method returns a raw, untyped Call.
            HashMap<String,String> params = ProtocolType.FAVORITE_LIST.params();
            params.put("curpage",String.valueOf(curPage));
            return RetrofitHelper.get(params,BlockMeta.class,ProtocolType.FAVORITE_LIST);
        }
    }

    /**
     * Red-packet requests: making average or random packets, room lists, top-up and deposit data,
     * sent and received lists, shake and share info.
     */
    public static class Bonus{

        /**
         * 查询别人房间能偷抢的红包总金额
         * @param typeMemberId 红包id
         */
        public static Call<String> thiefBonus(String typeMemberId){
            HashMap<String,String> params = ProtocolType.BONUS_THIEF.params();
            // typeMemberId is sent unchanged as enmember_id.
            params.put("enmember_id",typeMemberId);
            return RetrofitHelper.get(params,RetTypes.RBonus.Shake.class,ProtocolType.BONUS_THIEF);
        }

        /**
         * Makes an average-amount packet. make_protocol picks the endpoint from fromType, and
         * add_params adds the source-specific fields. Then the blessing, the AVG send type, the
         * amount and the count are added. The amount uses Java's double text, so 2.5 becomes
         * fixed_money=2.5 and 5 becomes fixed_money=5.0.
         */
        public static Call<String> make_normal(String fromType, String bonusSn, int toId, String bless, double average,int num){
            ProtocolType protocol = make_protocol(fromType);
            HashMap<String,String> params = protocol.params();
            add_params(params,fromType,bonusSn,toId);
            params.put("type_bless",bless);
            params.put("send_type",String.valueOf(BonusType.AVG.type()));
            params.put("fixed_money",String.valueOf(average));
            params.put("total_num",String.valueOf(num));
            return RetrofitHelper.get(params,RetTypes.RBonus.Make.class,protocol);
        }

        /**
         * 制作拼手气红包
         * @param bless 祝福语
         * @param money 总金额
         * @param num 总个数
         */
        public static Call<String> make_random(String fromType, String bonusSn, int toId,String bless,double money,int num){
            // Same flow as make_normal, but send_type is RANDOM and the amount goes in
            // total_amount instead of fixed_money. For example, money 10.0 with num 4 sends
            // total_amount=10.0 and total_num=4.
            ProtocolType protocol = make_protocol(fromType);
            HashMap<String,String> params = protocol.params();
            add_params(params,fromType,bonusSn,toId);
            params.put("type_bless",bless);
            params.put("send_type",String.valueOf(BonusType.RANDOM.type()));
            params.put("total_amount",String.valueOf(money));
            params.put("total_num",String.valueOf(num));
            return RetrofitHelper.get(params,RetTypes.RBonus.Make.class,protocol);
        }

        /**
         * Only "from_bonus_holder" selects MAKEBY_BONUS; the three listed sources and any unknown
         * string keep the BONUS_MAKE default. A null fromType throws NullPointerException in the
         * String switch.
         */
        private static ProtocolType make_protocol(String fromTypes){
            ProtocolType type = ProtocolType.BONUS_MAKE;
            switch (fromTypes) {
                case "from_normal":
                case "from_friend_page":
                case "from_chat_page":
                    type = ProtocolType.BONUS_MAKE;
                    break;
                case "from_bonus_holder":
                    type = ProtocolType.MAKEBY_BONUS;
                    break;
            }
            return type;
        }

        /**
         * from_friend_page sends bonus_rate plus toids with the single toId. from_bonus_holder
         * sends only bonus_sn, so toId is ignored and no rate is sent. Every other value, unknown
         * ones included, sends bonus_rate alone. bonusSn is used only in the holder case.
         */
        private static void add_params(HashMap<String,String> params,String fromType,String bonusSn,int toId) {
            switch (fromType) {
                case "from_friend_page":
                    params.put("bonus_rate", String.valueOf(bonus_rate()));
                    params.put("toids",String.valueOf(toId));
                    break;
                case "from_bonus_holder":
                    params.put("bonus_sn", bonusSn);
                    break;
                case "from_normal":
                case "from_chat_page":
                default:
                    params.put("bonus_rate", String.valueOf(bonus_rate()));
                    break;
            }
        }

        /**
         * The rate is read from BonusCaller.INSTANCE each time a packet request is built, not
         * cached in this class.
         */
        private static int bonus_rate(){
            return BonusCaller.INSTANCE.rate();
        }

        /**
         * 请求首页面
         */
        public static Call<String > index(){
            return RetrofitHelper.get(ProtocolType.BONUS_INDEX.params(),
                    RetTypes.RBonus.Index.class,ProtocolType.BONUS_INDEX);
        }

        /**
         * 请求其他直播间列表
         */
        public static Call<String > otherRooms(int curPage,int page){
            // Paging as in mineRooms: a negative value omits its field.
            HashMap<String,String> params = ProtocolType.OTHER_ROOMS.params();
            if (curPage >= 0){
                params.put("curpage",String.valueOf(curPage));
            }
            if (page >= 0){
                params.put("page",String.valueOf(page));
            }
            return RetrofitHelper.get(params,
                    RetTypes.RBonus.RoomList.class,ProtocolType.OTHER_ROOMS);
        }

        /**
         * topupex and predeposit send only the protocol defaults, each with its own response type.
         */
        public static Call<String > topupex(){
            return RetrofitHelper.get(ProtocolType.BONUS_TOPUP.params(),
                    RetTypes.RBonus.Topupex.class,ProtocolType.BONUS_TOPUP);
        }

        public static Call<String > predeposit(){
            return RetrofitHelper.get(ProtocolType.BONUS_PREDEPOSIT.params(),
                    RetTypes.RBonus.Predeposit.class,ProtocolType.BONUS_PREDEPOSIT);
        }

        /**
         * 请求发出的拆单红包列表
         */
        public static Call<String > send_list(int curPage,int page){
            // A negative page or curPage is left out; the reply is parsed as BlockMeta.
            HashMap<String,String> params = ProtocolType.BONUS_SENDLIST.params();
            if (page >= 0){
                params.put("page",String.valueOf(page));
            }
            if (curPage >= 0){
                params.put("curpage",String.valueOf(curPage));
            }
            return RetrofitHelper.get(params,BlockMeta.class,ProtocolType.BONUS_SENDLIST);
        }

        /**
         * 请求收到的红包列表
         * @param curPage
         * @param page
         * @param queryState
         */
        public static Call<String > received_list(String queryState,int curPage,int page){
            HashMap<String,String> params = ProtocolType.BONUS_RECEIVED.params();
            if (curPage >= 0){
                params.put("curpage",String.valueOf(curPage));
            }
            if (page >= 0){
                params.put("page",String.valueOf(page));
            }
            // query_state is always put, even when queryState is null, whereas the paging fields
            // are dropped when negative.
            params.put("query_state",queryState);
            return RetrofitHelper.get(params,BlockMeta.class,ProtocolType.BONUS_RECEIVED);
        }

        /**
         * 摇一摇红包
         */
        public static Call<String > shake(String shakeStr){
            HashMap<String,String> params = ProtocolType.BONUS_SHAKE.params();
            // The shake strength arrives already as text and is sent unchanged as strength.
            params.put("strength",shakeStr);
            return RetrofitHelper.get(params,RetTypes.RBonus.Shake.class,ProtocolType.BONUS_SHAKE);
        }

        public static Call<String > share_detail(String typeSn){
            HashMap<String,String> params = ProtocolType.BONUS_SHARE.params();
            params.put("type_sn",typeSn);
            return RetrofitHelper.get(params,RetTypes.RBonus.ShareBonusDetail.class,ProtocolType.BONUS_SHARE);
        }

        public static Call<String > share_info(String type,String sn){
            // type and sn go under the keys type and data.
            HashMap<String,String> params = ProtocolType.SHARE_INFO.params();
            params.put("type",type);
            params.put("data",sn);
            return RetrofitHelper.get(params,RetTypes.RBonus.ShareInfo.class,ProtocolType.SHARE_INFO);
        }
    }

    /**
     * Refund requests: list, detail, return shipping code, return-form info, submitting a goods
     * return, and refunding a whole order or a virtual order.
     */
    public static class Refund{

        /**
         * 请求退款列表
         * @param curPage
         * @param page
         */
        public static Call<String > list(int curPage,int page){
            HashMap<String,String> params = ProtocolType.REFUND_LIST.params();
            if (page >= 0){
                params.put("page",String.valueOf(page));
            }
            if (curPage >= 0){
                params.put("curpage",String.valueOf(curPage));
            }
            return RetrofitHelper.get(params,RetTypes.Refund.ListEx.class,ProtocolType.REFUND_LIST);
        }

        public static Call<String > view(int refundId){
            HashMap<String,String> params = ProtocolType.REFUND_VIEW.params();
            params.put("refund_id",String.valueOf(refundId));
            return RetrofitHelper.get(params,RetTypes.Refund.View.class,ProtocolType.REFUND_VIEW);
        }

        public static Call<String > ship(int refundId,String ship){
            HashMap<String,String> params = ProtocolType.REFUND_SHIP.params();
            params.put("refund_id",String.valueOf(refundId));
            params.put("shipping_code",ship);
            return RetrofitHelper.get(params,RetTypes.Refund.Ship.class,ProtocolType.REFUND_SHIP);
        }

        public static Call<String > return_info(String orderSn, int recId){
            HashMap<String,String> params = ProtocolType.REFUND_RETURN_INFO.params();
            params.put("order_sn",orderSn);
            params.put("rec_id",String.valueOf(recId));
            return RetrofitHelper.get(params,RetTypes.Refund.ReturnInfo.class,ProtocolType.REFUND_RETURN_INFO);
        }

        /**
         * Sends the return request for one order line (rec_id) with quantity, refund amount,
         * reason id and buyer message. price is formatted by String.valueOf(double), so 19.9 is
         * sent as refund_amount=19.9.
         */
        public static Call<String > goods_return(String orderSn,int recId,int num,double price,int reasonId,String msg){
            HashMap<String,String> params = ProtocolType.REFUND_GOODS_RETURN.params();
            params.put("order_sn",orderSn);
            params.put("rec_id",String.valueOf(recId));
            params.put("buyer_message",msg);
            params.put("reason_id",String.valueOf(reasonId));
            params.put("goods_num",String.valueOf(num));
            params.put("refund_amount",String.valueOf(price));
            return RetrofitHelper.get(params,RetTypes.Refund.OrderDetail.class,ProtocolType.REFUND_GOODS_RETURN);
        }

        /**
         * refund_order and refund_vorder send the same order_sn field and differ only in protocol:
         * REFUND_ORDER or REFUND_VORDER.
         */
        public static Call<String > refund_order(String orderSn){
            HashMap<String,String> params = ProtocolType.REFUND_ORDER.params();
            params.put("order_sn",orderSn);
            return RetrofitHelper.get(params,RetTypes.Refund.OrderDetail.class,ProtocolType.REFUND_ORDER);
        }

        public static Call<String > refund_vorder(String orderSn){
            HashMap<String,String> params = ProtocolType.REFUND_VORDER.params();
            params.put("order_sn",orderSn);
            return RetrofitHelper.get(params,RetTypes.Refund.OrderDetail.class,ProtocolType.REFUND_VORDER);
        }
    }

    /**
     * Order requests. info, change_state, order_pay_info and order_pay each have a v-prefixed twin
     * that builds identical fields for the matching VORDER_ protocol. vList differs from list by
     * having no state filter.
     */
    public static class QOrder{

        /**
         * 请求订单列表
         * @param state
         */
        public static Call<String > list(int state,int curPage,int page){
            HashMap<String,String> params = ProtocolType.ORDER_LIST.params();
            // Only a positive state is mapped to a state_type string by OrderModel.order_state; a
            // state of 0 or below sends no filter.
            if (state > 0){
                params.put("state_type",OrderModel.order_state(state));
            }
            if (page >= 0){
                params.put("page",String.valueOf(page));
            }
            if (curPage >= 0){
                params.put("curpage",String.valueOf(curPage));
            }
            return RetrofitHelper.get(params,RetTypes.ROrder.ListEx.class,ProtocolType.ORDER_LIST);
        }

        public static Call<String > vList(int curPage,int page){
            HashMap<String,String> params = ProtocolType.VORDER_LIST.params();
            if (page >= 0){
                params.put("page",String.valueOf(page));
            }
            if (curPage >= 0){
                params.put("curpage",String.valueOf(curPage));
            }
            return RetrofitHelper.get(params, RetTypes.ROrder.ListEx.class,ProtocolType.VORDER_LIST);
        }

        public static Call<String > count_state(){
            return RetrofitHelper.get(ProtocolType.ORDER_COUNTSTATE.params(),
                    RetTypes.ROrder.OrderCount.class,ProtocolType.ORDER_COUNTSTATE);
        }

        /**
         * 集合订单详情
         * @param paySn
         * @return
         */
        public static Call<String > info(String paySn){
            // The combined order detail is looked up by pay_sn, not by order id, and parsed as
            // RetTypes.Refund.OrderDetail.
            HashMap<String,String> params = ProtocolType.ORDER_INFO.params();
            params.put("pay_sn",paySn);
            return RetrofitHelper.get(params,RetTypes.Refund.OrderDetail.class,ProtocolType.ORDER_INFO);
        }

        public static Call<String > vinfo(String paySn){
            HashMap<String,String> params = ProtocolType.VORDER_INFO.params();
            params.put("pay_sn",paySn);
            return RetrofitHelper.get(params,RetTypes.Refund.OrderDetail.class,ProtocolType.VORDER_INFO);
        }

        public static Call<String > change_state(String type,int orderId){
            HashMap<String,String> params = ProtocolType.ORDER_CHANGE_STATE.params();
            // act_type is passed through as given; order_id identifies the single order it applies
            // to.
            params.put("act_type",type);
            params.put("order_id",String.valueOf(orderId));
            return RetrofitHelper.get(params,RetTypes.ROrder.ChangeState.class,ProtocolType.ORDER_CHANGE_STATE);
        }

        public static Call<String > change_vstate(String type,int orderId){
            HashMap<String,String> params = ProtocolType.VORDER_CHANGE_STATE.params();
            params.put("act_type",type);
            params.put("order_id",String.valueOf(orderId));
            return RetrofitHelper.get(params,RetTypes.ROrder.ChangeState.class,ProtocolType.VORDER_CHANGE_STATE);
        }

        public static Call<String > order_pay_info(String paySn){
            HashMap<String,String> params = ProtocolType.ORDER_PAY_INFO.params();
            params.put("pay_sn",paySn);
            return RetrofitHelper.get(params,RetTypes.ROrder.OrderPayInfo.class,ProtocolType.ORDER_PAY_INFO);
        }

        public static Call<String > vorder_pay_info(String paySn){
            HashMap<String,String> params = ProtocolType.VORDER_PAY_INFO.params();
            params.put("pay_sn",paySn);
            return RetrofitHelper.get(params,RetTypes.ROrder.OrderPayInfo.class,ProtocolType.VORDER_PAY_INFO);
        }

        public static Call<String > order_pay(String paySn,String paymenyCode){
            HashMap<String,String> params = ProtocolType.ORDER_PAY.params();
            params.put("pay_sn",paySn);
            // paymenyCode is sent as payment next to pay_sn; the reply uses RPay.PaySecond, the
            // same type buy_second returns.
            params.put("payment",paymenyCode);
            return RetrofitHelper.get(params,RetTypes.RPay.PaySecond.class,ProtocolType.ORDER_PAY);
        }

        public static Call<String > vorder_pay(String paySn,String paymenyCode){
            HashMap<String,String> params = ProtocolType.VORDER_PAY.params();
            params.put("pay_sn",paySn);
            params.put("payment",paymenyCode);
            return RetrofitHelper.get(params,RetTypes.RPay.PaySecond.class,ProtocolType.VORDER_PAY);
        }

        public static Call<String > evaluations(int goodsCommonId,int curPage,int page){
            HashMap<String,String> params = ProtocolType.ORDER_EVALUATIONS.params();
            // goods_commonid is always sent; the paging fields are dropped when negative.
            params.put("goods_commonid",String.valueOf(goodsCommonId));
            if (curPage >= 0){
                params.put("curpage",String.valueOf(curPage));
            }
            if (page >= 0){
                params.put("page",String.valueOf(page));
            }
            return RetrofitHelper.get(params,RetTypes.RHome.Comments.class,ProtocolType.ORDER_EVALUATIONS);
        }

        public static Call<String > evaluate_info(int orderId){
            HashMap<String,String> params = ProtocolType.ORDER_EVALUATE_INFO.params();
            params.put("order_id",String.valueOf(orderId));
            return RetrofitHelper.get(params,RetTypes.ROrder.EvaluateInfos.class,ProtocolType.ORDER_EVALUATE_INFO);
        }

        /**
         * 订单评论
         * @param orderId
         * @param param 评论内容
         */
        public static Call<String > evaluate(int orderId,String param){
            // The evaluation goes in a POST body while ORDER_EVALUATE.params() stays as the query,
            // and anony is always sent as 0.
            HashMap<String,String> params = ProtocolType.ORDER_EVALUATE.params();
            HashMap<String,String> post = new HashMap<>();
            post.put("order_id",String.valueOf(orderId));
            post.put("evaluation",param);
            post.put("anony",String.valueOf(0));
            return RetrofitHelper.post(params,post,RetTypes.ROrder.ChangeState.class,ProtocolType.ORDER_EVALUATE);
        }
    }

    /**
     * Address-book requests: list, detail, add, delete, edit and setting the default.
     */
    public static class Addressex{
        /**
         * 请求当前收货地址列表
         */
        public static Call<String > list(){
            return RetrofitHelper.get(ProtocolType.ADDRESS_LIST.params(),
                    RetTypes.RAddress.AddressPage.class,ProtocolType.ADDRESS_LIST);
        }

        /**
         * 请求地址
         * @param id
         */
        public static Call<String > info(int id){
            HashMap<String,String> params = ProtocolType.ADDRESS_INFO.params();
            params.put("address_id",String.valueOf(id));
            // Uses RetrofitHelper.request with both the RAddress.Info type and AddressModel,
            // instead of get with a single response type.
            return RetrofitHelper.request(params,RetTypes.RAddress.Info.class, AddressModel.class,ProtocolType.ADDRESS_INFO);
        }

        /**
         * 添加地址
         * @param true_name
         * @param city_id
         * @param area_id
         * @param area_info
         * @param address
         * @param mob_phnoe
         */
        public static Call<String > add(String true_name,int city_id,int area_id,String
                area_info,String address,String mob_phnoe){
            HashMap<String,String> params = ProtocolType.ADDRESS_ADD.params();
            params.put("true_name",true_name);
            params.put("city_id",String.valueOf(city_id));
            // area_id is omitted when it is -1 or 0, so an address can be sent with only a city.
            // city_id is always sent, even when 0.
            if (area_id != -1 && area_id != 0){
                params.put("area_id",String.valueOf(area_id));
            }
            params.put("area_info",area_info);
            params.put("address",address);
            params.put("mob_phone",mob_phnoe);
            return RetrofitHelper.get(params,RetTypes.RAddress.Add.class,ProtocolType.ADDRESS_ADD);
        }

        /**
         * 删除地址
         * @param id
         */
        public static Call<String > del(int id){
            HashMap<String,String> params = ProtocolType.ADDRESS_DEL.params();
            params.put("address_id",String.valueOf(id));
            return RetrofitHelper.get(params,RetTypes.RAddress.Del.class,ProtocolType.ADDRESS_DEL);
        }

        /**
         * 修改地址
         * @param true_name
         * @param id
         * @param city_id
         * @param area_id
         * @param area_info
         * @param address
         * @param mob_phone
         */

        public static Call<String > edit(String true_name,int id,int city_id,int area_id,String area_info,String address,String mob_phone){
            HashMap<String,String> params = ProtocolType.ADDRESS_EDIT.params();
            params.put("true_name",true_name);
            params.put("address_id",String.valueOf(id));
            params.put("city_id",String.valueOf(city_id));
            // Same area_id rule as add: -1 or 0 leaves it out. address_id selects the record to
            // change.
            if (area_id != -1 && area_id != 0){
                params.put("area_id",String.valueOf(area_id));
            }
            params.put("area_info",area_info);
            params.put("address",address);
            params.put("mob_phone",mob_phone);
            return RetrofitHelper.get(params,RetTypes.RAddress.Edit.class,ProtocolType.ADDRESS_EDIT);
        }

        /**
         * 修改默认地址
         * @param id
         */
        public static Call<String > set_default(int id){
            HashMap<String,String> params = ProtocolType.ADDRESS_SETDEFAULT.params();
            params.put("address_id",String.valueOf(id));
            // is_default is always "1"; no method here sends a request that clears the default
            // flag.
            params.put("is_default","1");
            return RetrofitHelper.get(params,RetTypes.RAddress.SetDefault.class,ProtocolType.ADDRESS_SETDEFAULT);
        }
    }

    /**
     * Invoice requests: list, add and edit.
     */
    public static class Invoice{
        /**
         * 请求发票列表
         */
        public static Call<String > list(){
            return RetrofitHelper.get(ProtocolType.INVOICE_LIST.params(),
                    RetTypes.InvoiceEx.InvoiceList.class,ProtocolType.INVOICE_LIST);
        }

        /**
         * 添加发票
         * @param personal
         * @param title
         */
        public static Call<String > add(boolean personal,String title){
            HashMap<String,String> params = ProtocolType.INVOICE_ADD.params();
            // A personal invoice sends inv_title_select=person with no title, so title is ignored.
            // A company invoice sends company plus inv_title.
            if (personal){
                params.put("inv_title_select","person");
            }else {
                params.put("inv_title_select","company");
                params.put("inv_title",title);
            }
            // inv_content is a fixed string on every add, not a parameter.
            params.put("inv_content","化妆品");
            return RetrofitHelper.get(params,RetTypes.InvoiceEx.Add.class,ProtocolType.INVOICE_ADD);
        }

        /**
         * 修改发票
         * @param id
         * @param newTitle
         */
        public static Call<String > edit(int id,String newTitle){
            HashMap<String,String> params = ProtocolType.INVOICE_EDIT.params();
            params.put("inv_id",String.valueOf(id));
            params.put("inv_title",newTitle);
            return RetrofitHelper.get(params,RetTypes.InvoiceEx.Edit.class,ProtocolType.INVOICE_EDIT);
        }
    }

    /**
     * Checkout requests: recalculating after an address change, the two buy steps, and the
     * virtual-goods second step.
     */
    public static class Buy{
        public static Call<String > change(String freight,int cityId,int areaId){
            HashMap<String,String> params = ProtocolType.BUY_CHANGE_ADDRESS.params();
            params.put("freight_hash",freight);
            // area_id follows the same -1/0 omission rule as the address methods; freight_hash is
            // passed through unchanged.
            if (areaId != -1 && areaId != 0){
                params.put("area_id",String.valueOf(areaId));
            }
            params.put("city_id",String.valueOf(cityId));
            return RetrofitHelper.get(params,RetTypes.RPay.ChangeAddr.class, ProtocolType.BUY_CHANGE_ADDRESS);
        }

        public static Call<String > buy_first(List<Integer> cartIds,int goodId,int buyCount){
            // A non-null cartIds selects cart checkout, and the single-goods arguments are then
            // ignored. Even an empty list counts as cart checkout and sends cart_id as "".
            boolean cartBuy = cartIds != null;
            // With no cart list, both goodId and buyCount must be positive. Otherwise a debug-only
            // toast is shown and null is returned, so callers must check for a null Call.
            if (cartIds == null && (goodId <= 0 || buyCount <= 0)){
                Macro.debugMode(() ->
                        ToastEx.show("buy_first参数传输有问题!"));
                return null;
            }
            HashMap<String,String> params = ProtocolType.BUY_STEP_FIRST.params();
            // Cart checkout sends the joined ids with ifcart=1, so [5, 6] gives cart_id=5,6.
            // Direct purchase sends goods id and count joined by a bar with ifcart=0, so goodId 12
            // and buyCount 3 give cart_id=12|3.
            params.put("cart_id",cartBuy ? to_string(cartIds) : (goodId + "|" + buyCount));
            params.put("ifcart",cartBuy ? "1" : "0");
            return RetrofitHelper.get(params,RetTypes.RPay.PayFirst.class,ProtocolType.BUY_STEP_FIRST);
        }

        public static Call<String > buy_second(String payment,boolean useBonus,boolean useBalance,int id,ArrayList<Integer> cartIds,int goodId,int buyCount,
                                           int addreId,int invId,String payToken,String offpayToken,String offpayTokenBatch){
            // Same cart-or-direct selection and the same null return as buy_first.
            boolean cartBuy = cartIds != null;
            if (cartIds == null && (goodId <= 0 || buyCount <= 0)){
                Macro.debugMode(() ->
                        ToastEx.show("buy_first参数传输有问题!"));
                return null;
            }
            HashMap<String,String> params = ProtocolType.BUY_STEP_SECOND.params();
            params.put("payment",payment);
            // The booleans become "1" or "0" for usebonus and usepred.
            params.put("usebonus",useBonus ? String.valueOf(1) : "0");
            params.put("usepred",useBalance ? String.valueOf(1) : "0");
            // room_id is sent only for a positive id; 0 or a negative id leaves it out.
            if (id > 0){
                params.put("room_id",String.valueOf(id));
            }
            params.put("cart_id",cartBuy ? to_string(cartIds) : (goodId + "|" + buyCount));
            params.put("ifcart",cartBuy ? String.valueOf(1) : String.valueOf(0));
            params.put("address_id",String.valueOf(addreId));
            params.put("invoice_id",String.valueOf(invId));
            // The three token arguments are copied unchanged into vat_hash, offpay_hash and
            // offpay_hash_batch.
            params.put("vat_hash",payToken);
            params.put("offpay_hash",offpayToken);
            params.put("offpay_hash_batch",offpayTokenBatch);
            return RetrofitHelper.get(params,RetTypes.RPay.PaySecond.class,ProtocolType.BUY_STEP_SECOND);
        }

        public static Call<String > buy_second_virtual(String payment,String phone,int goodId,int addrId){
            HashMap<String,String> params = ProtocolType.BUY_STEP_SECOND_VIRTUAL.params();
            params.put("payment",payment);
            params.put("buyer_phone",phone);
            // Quantity is fixed at 1, so goodId 42 gives cart_id=42|1.
            params.put("cart_id", goodId + "|" + 1);
            params.put("address_id",String.valueOf(addrId));
            return RetrofitHelper.get(params,RetTypes.RPay.PaySecond.class,ProtocolType.BUY_STEP_SECOND_VIRTUAL);
        }
    }

    /**
     * Cart requests: add goods or a bundle, change quantity, compute totals and list.
     */
    public static class Cart{
        public static Call<String > add_goods(int goodId,int num){
            HashMap<String,String> params = ProtocolType.CART_ADD.params();
            params.put("goods_id",String.valueOf(goodId));
            params.put("quantity",String.valueOf(num));
            return RetrofitHelper.get(params,RetTypes.RCart.Add.class,ProtocolType.CART_ADD);
        }

        /**
         * 加入套装
         */
        public static Call<String > add_bundling(int blId){
            // Reuses the CART_ADD protocol but sends bl_id instead of goods_id, with quantity
            // fixed at 1.
            HashMap<String,String> params = ProtocolType.CART_ADD.params();
            params.put("bl_id",String.valueOf(blId));
            params.put("quantity",String.valueOf(1));
            return RetrofitHelper.get(params,RetTypes.RCart.Add.class,ProtocolType.CART_ADD);
        }

        public static Call<String > edit(int cartId,int num){
            HashMap<String,String> params = ProtocolType.CART_EDIT.params();
            params.put("cart_id",String.valueOf(cartId));
            params.put("quantity",String.valueOf(num));
            return RetrofitHelper.get(params,RetTypes.RCart.Edit.class, ProtocolType.CART_EDIT);
        }

        public static Call<String > money(List<Integer> cartIds){
            HashMap<String,String> params = ProtocolType.CALC_CASH.params();
            // Totals are requested for the joined cart ids, with ifcart always 1. A null list
            // leaves cart_id null after the debug toast in to_string.
            params.put("cart_id",to_string(cartIds));
            params.put("ifcart","1");
            return RetrofitHelper.get(params,RetTypes.RCart.Money.class,ProtocolType.CALC_CASH);
        }

        /**
         * 查询当前购物车列表
         * @param minCartId
         * @return
         */
        public static Call<String > list(int minCartId){
            HashMap<String,String> params = ProtocolType.CART_LIST.params();
            // minest_cartid is always sent, whatever its value.
            params.put("minest_cartid",String.valueOf(minCartId));
            return RetrofitHelper.get(params,RetTypes.RCart.ListCart.class,ProtocolType.CART_LIST);
        }
    }

    /**
     * Account requests: profile, contacts upload, avatar, profile edit, logout, login status,
     * verification code and deposit log. It also covers WeChat login and binding, phone login, the
     * skip check, and the two direct WeChat calls.
     */
    public static class Account{
        public static Call<String > info(){
            return RetrofitHelper.get(ProtocolType.MEMBER_GET.params(),
                    RetTypes.RAccount.UserInfo.class,ProtocolType.MEMBER_GET);
        }

        public static Call<String> uploadContacts(String contactList){
            // contact_list travels in the POST body; the query fields come from
            // MEMBER_CONTACTS.params().
            HashMap<String,String> params = ProtocolType.MEMBER_CONTACTS.params();
            HashMap<String,String> post = new HashMap<>();
            post.put("contact_list",contactList);
            return RetrofitHelper.post(params,post,RetTypes.RetEmpty.class, ProtocolType.MEMBER_CONTACTS);
        }

        public static Call<String> uploadFile(File file) {
            // Returns a Call through RetrofitHelper.request with FILE_UPLOAD, whereas
            // Upload.uploadFile delivers its result to a callback.
            return RetrofitHelper.request(file,RetTypes.Upload.class, ProtocolType.FILE_UPLOAD);
        }

        public static Call<String> exchangeIcon(String path) {
            HashMap<String,String> params = ProtocolType.MEMBER_UPAVATER.params();
            params.put("file_path",path);
            return RetrofitHelper.get(params,RetTypes.RAccount.Avatar.class, ProtocolType.MEMBER_UPAVATER);
        }

        public static Call<String>  edit(String nickname,int sex,long birthDay) {
            HashMap<String,String> params = ProtocolType.MEMBER_EDIT.params();
            // truename and signname are always sent as empty strings alongside the edited fields.
            // birthDay is sent as the raw long value in decimal.
            params.put("nickname",nickname);
            params.put("sex",String.valueOf(sex));
            params.put("birthday",String.valueOf(birthDay));
            params.put("truename","");
            params.put("signname","");
            return RetrofitHelper.get(params,RetTypes.RetEmpty.class,ProtocolType.MEMBER_EDIT);
        }

        public static Call<String> logout() {
            return RetrofitHelper.get(ProtocolType.MEMBER_LOGOUT.params(),
                    RetTypes.RAccount.Logout.class, ProtocolType.MEMBER_LOGOUT);
        }


        /**
         * 请求登录状态
         * @return
         */
        public static Call<String> loginStatus() {
            return RetrofitHelper.get(ProtocolType.LOGIN_STATUS.params(),
                    RetTypes.RAccount.LoginStatus.class, ProtocolType.LOGIN_STATUS);

        }

        /**
         * 获取验证码
         * @param mobile
         */
        public static Call<String> getCode(String mobile) {
            HashMap<String,String> params = ProtocolType.LOGIN_GETCODEX.params();
            params.put("mobile",mobile);
            // type is fixed to register for every code request.
            params.put("type","register");
            return RetrofitHelper.get(params,RetTypes.RAccount.GetCode.class, ProtocolType.LOGIN_GETCODEX);
        }

        /**
         * 请求预存款变更日志
         */
        public static Call<String> pdLog(int curPage,int page) {
            HashMap<String,String> params = ProtocolType.BONUS_PDLOG.params();
            // Unlike most paged requests here, curpage and page are always sent, negative values
            // included.
            params.put("curpage",String.valueOf(curPage));
            params.put("page",String.valueOf(page));
            return RetrofitHelper.get(params,RetTypes.RAccount.PdLogPage.class, ProtocolType.BONUS_PDLOG);
        }

        /**
         * 微信登录
         * @param userInfo
         */
        public static Call<String> wxLogin(String userInfo){
            HashMap<String,String> params = ProtocolType.WX_AUTH.params();
            // userInfo is sent whole as user_info.
            params.put("user_info",userInfo);
            return RetrofitHelper.get(params,RetTypes.RAccount.WxLogin.class, ProtocolType.WX_AUTH);
        }

        /**
         * 微信绑定手机号
         * @param mobile
         * @param code
         * @return
         */
        public static Call<String> wxBindMobile(String mobile,String code) {
            HashMap<String,String> params = ProtocolType.WX_BIND_MOBILE.params();
            params.put("mobile",mobile);
            params.put("code",code);
            return RetrofitHelper.get(params, RetTypes.RAccount.WxBindPhone.class,ProtocolType.WX_BIND_MOBILE);
        }

        /**
         * 手机号登录
         * @param mobile
         * @param code
         * @return
         */
        public static Call<String> phoneLogin(String mobile,String code) {
            HashMap<String,String> params = ProtocolType.WX_BIND_MOBILE.params();
            params.put("mobile",mobile);
            params.put("code",code);
            return RetrofitHelper.get(params, RetTypes.RAccount.PhoneLogin.class,ProtocolType.WX_BIND_MOBILE);
        }

        /**
         * 判断是否跳过登录或者注册
         * @return
         */
        public static Call<String> skip(){
            return RetrofitHelper.get(ProtocolType.LOGIN_SKIP.params(),
                    RetTypes.RAccount.SkipModel.class,ProtocolType.LOGIN_SKIP);
        }

        public static Call<String> user_info(String accessToken,String openId) {
            HashMap<String,String> params = ProtocolType.WX_USERINFO.params();
            // clear() drops whatever entries WX_USERINFO.params() supplied, so the request carries
            // only access_token, openid and lang. It goes out through wxRequest instead of get.
            params.clear();
            params.put("access_token",accessToken);
            params.put("openid",openId);
            params.put("lang","zh_CN");
            return RetrofitHelper.wxRequest(
                    params, RetTypes.RAccount.WXUserInfo.class, ProtocolType.WX_USERINFO);
        }

        public static Call<String> access_token(String code) {
            HashMap<String,String> params = ProtocolType.WX_ACESSTOKEN.params();
            // Same clearing as user_info, leaving only appid, secret, code and grant_type, the
            // fields of an OAuth authorization-code exchange, sent through wxRequest.
            params.clear();
            params.put("appid","YOUR_WX_APP_ID");
            params.put("secret","YOUR_WX_APP_SECRET");
            params.put("code",code);
            params.put("grant_type","authorization_code");
            return RetrofitHelper.wxRequest(params,
                    RetTypes.RAccount.WXAccessToken.class, ProtocolType.WX_ACESSTOKEN);
        }
    }

    public static class Search{

        /**
         * 搜索记录
         */
        public static Call<String> history() {
            HashMap<String,String> params = ProtocolType.SEARCH_HISTORY.params();
            // client_type and curpage are fixed, so only the first page of history is requested.
            params.put("client_type","android");
            params.put("curpage","1");
            return RetrofitHelper.get(params,BlockMeta.class, ProtocolType.SEARCH_HISTORY);
        }

        /**
         * 搜索分类热词
         * @param keyword
         */
        public static Call<String> suggest(String keyword) {
            HashMap<String,String> params = ProtocolType.SEARCH_SUGGEST_WORDS.params();
            // keyword is sent as given, null included.
            params.put("keyword",keyword);
            return RetrofitHelper.get(params,RetTypes.Search.Suggest.class, ProtocolType.SEARCH_SUGGEST_WORDS);
        }

        /**
         * 请求专题列表
         * @param specialId
         * @param curPage
         * @param page
         */
        public static Call<String> special(int specialId,int curPage,int page){
            HashMap<String,String> params = ProtocolType.SPECIAL_INDEX.params();
            // special_id is always sent; the paging fields are dropped when negative.
            params.put("special_id",String.valueOf(specialId));
            if (page >= 0) {
                params.put("page", String.valueOf(page));
            }
            if (curPage >= 0) {
                params.put("curpage", String.valueOf(curPage));
            }
            return RetrofitHelper.get(params, BlockMeta.class, ProtocolType.SPECIAL_INDEX);
        }

        /**
         * 请求搜索分类
         * @return
         */
        public static Call<String> category(){
            return RetrofitHelper.get(ProtocolType.FIND_CATEGORY.params(),
                    RetTypes.RHome.CategoriesPage.class, ProtocolType.FIND_CATEGORY);
        }

        /**
         * 请求所有品牌
         * @return
         */
        public static Call<String> brand(){
            return RetrofitHelper.get(ProtocolType.FIND_BRANDS.params(), BlockMeta.class, ProtocolType.FIND_BRANDS);
        }

        /**
         * 搜一搜
         * @param specialId
         * @param hotId
         * @param brandId
         * @param keyword
         * @param sort
         * @param order
         * @param curPage
         * @param page
         */
        public static Call<String> search_overlay(int specialId, int hotId, int brandId, String keyword,
                                           String sort, String order, int curPage, int page){
            HashMap<String,String> params = ProtocolType.SEARCH_INDEX.params();
            // Each id filter is added only when non-zero, and keyword only when non-empty. A call
            // with zero ids and null keyword, sort and order sends just sort=click, order=desc and
            // any non-negative paging fields.
            if (specialId != 0){
                params.put("special_id",String.valueOf(specialId));
            }
            if (hotId != 0){
                params.put("hot_id",String.valueOf(hotId));
            }
            if (brandId != 0){
                params.put("brand_id",String.valueOf(brandId));
            }
            if (!TextUtils.isEmpty(keyword)){
                params.put("keyword",keyword);
            }
            // A null or empty sort falls back to click, and order to desc; any other text is
            // passed through unchecked.
            params.put("sort",TextUtils.isEmpty(sort) ? "click" : sort);
            params.put("order",TextUtils.isEmpty(order) ? "desc" : order);
            if (page >= 0){
                params.put("page",String.valueOf(page));
            }
            if (curPage >= 0){
                params.put("curpage",String.valueOf(curPage));
            }
            return RetrofitHelper.get(params,BlockMeta.class, ProtocolType.SEARCH_INDEX);
        }
    }

    /**
     * Bargain requests: starting a bargain order for a goods id and listing the user's own
     * bargains page by page.
     */
    public static class Bargain{
        /**
         * 砍价提交订单
         * @param goodId
         * @return
         */
        public static Call<String> create(int goodId) {
            HashMap<String,String> params = ProtocolType.BARGAIN_CREATE.params();
            params.put("goods_id",String.valueOf(goodId));
            return RetrofitHelper.get(params,RetTypes.BargainCreate.class, ProtocolType.BARGAIN_CREATE);
        }

        /**
         * 查询我发起的开什么值
         * @param curPage
         * @return
         */
        public static Call<String> mine(int curPage) {
            HashMap<String,String> params = ProtocolType.BARGAIN_MINE.params();
            // curpage is always sent, negative values included.
            params.put("curpage",String.valueOf(curPage));
            return RetrofitHelper.get(params,BlockMeta.class, ProtocolType.BARGAIN_MINE);
        }
    }

    /**
     * Goods requests: detail, two paged goods lists, the pay-success list, notification add and
     * delete, and F-code list and add.
     */
    public static class Goods{

        public static Call<String> detail(int id){
            HashMap<String,String> params = ProtocolType.GOODS_DETAIL.params();
            params.put("goods_id",String.valueOf(id));
            return RetrofitHelper.get(params,RetTypes.RHome.DetailMeta.class,ProtocolType.GOODS_DETAIL);
        }

        /**
         * @return 请求服搭同款
         */
        public static Call<String> match_goods(int curPage){
            HashMap<String,String> params = ProtocolType.MATCH_GOODS.params();
            // curpage is dropped when negative, and no page field is sent; cart_goods follows the
            // same rule.
            if (curPage >= 0){
                params.put("curpage",String.valueOf(curPage));
            }
            return RetrofitHelper.get(params,BlockMeta.class,ProtocolType.MATCH_GOODS);
        }

        public static Call<String> cart_goods(int curPage){
            HashMap<String,String> params = ProtocolType.CART_GOODS.params();
            if (curPage >= 0){
                params.put("curpage",String.valueOf(curPage));
            }
            return RetrofitHelper.get(params,BlockMeta.class,ProtocolType.CART_GOODS);
        }

        /**
         * 请求支付成功列表
         */
        public static Call<String> pay_success(int curPage,String paySn){
            HashMap<String,String> params = ProtocolType.PAY_SUCCESS.params();
            if (curPage >= 0){
                params.put("curpage",String.valueOf(curPage));
            }
            // pay_sn is always sent, while curpage is dropped when negative.
            params.put("pay_sn",paySn);
            return RetrofitHelper.get(params,BlockMeta.class,ProtocolType.PAY_SUCCESS);
        }

        /**
         * 接受无货的提示
         * @param id
         */
        public static RequestorActivity.LoginCheckCall<String> notify_add(int id) {
            HashMap<String,String> params = ProtocolType.GOODS_NOTIFY_ADD.params();
            params.put("goods_id",String.valueOf(id));
            // notify_add and notify_del go through getLoginCheckCall and return LoginCheckCall,
            // like the favourite add and delete.
            return RetrofitHelper.getLoginCheckCall(params,RetTypes.RetEmpty.class, ProtocolType.GOODS_NOTIFY_ADD);
        }

        public static RequestorActivity.LoginCheckCall<String> notify_del(int id) {
            HashMap<String,String> params = ProtocolType.GOODS_NOTIFY_DEL.params();
            params.put("goods_id",String.valueOf(id));
            return RetrofitHelper.getLoginCheckCall(params,RetTypes.RetEmpty.class, ProtocolType.GOODS_NOTIFY_DEL);
        }

        /**
         * 请求f码列表
         */
        public static Call<String> fcode_list(int curPage){
            HashMap<String,String> params = ProtocolType.F_CODE_LIST.params();
            // curpage is always sent, negative values included.
            params.put("curpage",String.valueOf(curPage));
            return RetrofitHelper.get(params,BlockMeta.class, ProtocolType.F_CODE_LIST);
        }

        public static Call<String> fcode_add(String code,String key){
            HashMap<String,String> params = ProtocolType.F_CODE_ADD.params();
            // code and key go under fcode and key; the reply is parsed as RetEmpty.
            params.put("fcode",code);
            params.put("key",key);
            return RetrofitHelper.get(params,RetTypes.RetEmpty.class, ProtocolType.F_CODE_ADD);
        }
    }

    /**
     * Article requests: public, private and own lists, support, upload, visibility setting,
     * delete, and a paged goods list with an optional keyword.
     */
    public static class Article{

        public static Call<String> pub_list(int curPage, int id) {
            // pub_list, pri_list and mine_list build identical fields and differ only in protocol:
            // special_id is always sent, and curpage unless it is negative.
            HashMap<String,String> params = ProtocolType.ARTICLE_PUB_LIST.params();
            params.put("special_id",String.valueOf(id));
            if (curPage >= 0) {
                params.put("curpage", String.valueOf(curPage));
            }
            return RetrofitHelper.get(params, BlockMeta.class,ProtocolType.ARTICLE_PUB_LIST);
        }

        public static Call<String> pri_list(int curPage, int id) {
            HashMap<String,String> params = ProtocolType.ARTICLE_PRI_LIST.params();
            params.put("special_id",String.valueOf(id));
            if (curPage >= 0) {
                params.put("curpage", String.valueOf(curPage));
            }
            return RetrofitHelper.get(params, BlockMeta.class,ProtocolType.ARTICLE_PRI_LIST);
        }

        public static Call<String> mine_list(int curPage, int id) {
            HashMap<String,String> params = ProtocolType.ARTICLE_MINE_LIST.params();
            params.put("special_id",String.valueOf(id));
            if (curPage >= 0) {
                params.put("curpage", String.valueOf(curPage));
            }
            return RetrofitHelper.get(params, BlockMeta.class,ProtocolType.ARTICLE_MINE_LIST);
        }

        public static Call<String> support(int id) {
            HashMap<String,String> params = ProtocolType.ARTICLE_SUPPORT.params();
            // support sends only special_id and parses an empty reply.
            params.put("special_id",String.valueOf(id));
            return RetrofitHelper.get(params, RetTypes.RetEmpty.class,ProtocolType.ARTICLE_SUPPORT);
        }

        /**
         * 上传分享
         * @param json
         * @return
         */
        public static Call<String> upload(String json) {
            HashMap<String,String> params = ProtocolType.ARTICLE_UPLOAD.params();
            HashMap<String,String> post = new HashMap<>();
            // The article JSON goes in the POST body as content, with the query fields from
            // ARTICLE_UPLOAD.params().
            post.put("content",json);
            return RetrofitHelper.post(params,post, RetTypes.Article.Upload.class,ProtocolType.ARTICLE_UPLOAD);
        }

        /**
         * 文章 设置是否显示
         */
        public static Call<String> publish(int specId, String setting) {
            HashMap<String,String> params = ProtocolType.ARTICLE_PUBLISH.params();
            params.put("special_id",String.valueOf(specId));
            // setting is passed through as given next to special_id.
            params.put("setting",setting);
            return RetrofitHelper.get(params,RetTypes.RetEmpty.class,ProtocolType.ARTICLE_PUBLISH);
        }

        /**
         * 删除分享
         * @param specId
         */
        public static Call<String> del(int specId) {
            HashMap<String,String> params = ProtocolType.ARTICLE_DEL.params();
            params.put("special_id",String.valueOf(specId));
            return RetrofitHelper.get(params,RetTypes.Article.Delete.class,ProtocolType.ARTICLE_DEL);
        }

        public static Call<String> goodsList(int curPage, int page, String keyword) {
            HashMap<String,String> params = ProtocolType.ARTICLE_GOODS_LIST.params();
            if (page >= 0){
                params.put("page",String.valueOf(page));
            }
            if (curPage >= 0){
                params.put("curpage",String.valueOf(curPage));
            }
            // keyword is omitted only when null, so an empty string is still sent. search_overlay,
            // by contrast, also drops empty keywords.
            if (keyword != null){
                params.put("keyword",keyword);
            }
            return RetrofitHelper.get(params, BlockMeta.class,ProtocolType.ARTICLE_GOODS_LIST);
        }
    }

    /**
     * Home requests that send only protocol defaults: the tabs and two limited-sale lists.
     */
    public static class Home{
        public static Call<String> home_tabs(){
            return RetrofitHelper.get(ProtocolType.HOME_TABS.params(),
                    RetTypes.HomeTabs.class,ProtocolType.HOME_TABS);
        }

        /**
         * 查询限时开售动态
         */
        public static Call<String> limit_sale_start(){
            return RetrofitHelper.get(ProtocolType.SPECIAL_LIMIT_SALE_START.params(), BlockMeta.class,ProtocolType.SPECIAL_LIMIT_SALE_START);
        }


        /**
         * 查询未开售的特殊商品
         */
        public static Call<String> limit_sale_unstart(){
            return RetrofitHelper.get(ProtocolType.SPECIAL_LIMIT_SALE_UNSTART.params(), BlockMeta.class,ProtocolType.SPECIAL_LIMIT_SALE_UNSTART);
        }
    }

    /**
     * Friend requests: paged subscriber, follower and kin lists, and subscribe and unsubscribe by
     * user id.
     */
    public static class Friend{

        public static Call<String> subscribers(int curPage,int page){
            HashMap<String,String> params = ProtocolType.MEMBER_SUBSCRIBER.params();
            // A negative page or curPage is left out; followers and kins repeat this rule with
            // their own protocols.
            if (page >= 0){
                params.put("page",String.valueOf(page));
            }
            if (curPage >= 0){
                params.put("curpage",String.valueOf(curPage));
            }
            return RetrofitHelper.get(params,RetTypes.Friend.Subscriber.class,ProtocolType.MEMBER_SUBSCRIBER);
        }

        public static Call<String> followers(int curPage,int page){
            HashMap<String,String> params = ProtocolType.MEMBER_FOLLOWER.params();
            if (page >= 0){
                params.put("page",String.valueOf(page));
            }
            if (curPage >= 0){
                params.put("curpage",String.valueOf(curPage));
            }
            return RetrofitHelper.get(params,RetTypes.Friend.Follower.class,ProtocolType.MEMBER_FOLLOWER);
        }

        public static Call<String> kins(int curPage,int page){
            HashMap<String,String> params = ProtocolType.MEMBER_KINS.params();
            if (page >= 0){
                params.put("page",String.valueOf(page));
            }
            if (curPage >= 0){
                params.put("curpage",String.valueOf(curPage));
            }
            return RetrofitHelper.get(params,RetTypes.Friend.Kins.class,ProtocolType.MEMBER_KINS);
        }

        public static Call<String> unsubscribe(int unreadId) {
            HashMap<String,String> params = ProtocolType.MEMBER_UNSUBSCRIBE.params();
            // The int argument is sent as userid; subscribe does the same for MEMBER_SUBSCRIBE.
            params.put("userid",String.valueOf(unreadId));
            return RetrofitHelper.get(params,RetTypes.RetEmpty.class,ProtocolType.MEMBER_UNSUBSCRIBE);
        }

        public static Call<String> subscribe(int unreadId) {
            HashMap<String,String> params = ProtocolType.MEMBER_SUBSCRIBE.params();
            params.put("userid",String.valueOf(unreadId));
            return RetrofitHelper.get(params,RetTypes.RetEmpty.class,ProtocolType.MEMBER_SUBSCRIBE);
        }
    }
}
