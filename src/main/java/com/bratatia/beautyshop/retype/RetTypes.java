/*
 * Gathers the typed replies used across the shop app: small holders, most extending Result, that
 * keep private fields and hand them out through accessors named after those fields. The holders
 * are grouped by area: update, messaging, orders, refunds, payment, bonuses, home, friends, cart,
 * account, address, invoice and search. Only a few accessors hold logic. They default or choose
 * between fields, derive flags such as update or login state, convert stored strings into
 * wrappers, or serialize back to JSON with Gson. UserInfo can also be rebuilt from values saved in
 * preferences, and Error ties a failure to one request by comparing hash codes. Instances share no
 * state with one another.
 */
package com.bratatia.beautyshop.retype;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.bratatia.base.exts.ToastEx;
import com.bratatia.base.help.AndroidKit;
import com.bratatia.beautyshop.business.Result;
import com.bratatia.beautyshop.helper.DateUtil;
import com.bratatia.beautyshop.helper.FunctorHelper;
import com.bratatia.beautyshop.helper.Macro;
import com.bratatia.beautyshop.im.bean.SocketMessage;
import com.bratatia.beautyshop.im.page.session.LastMessage;
import com.bratatia.beautyshop.im.page.session.PushDesc;
import com.bratatia.beautyshop.im.page.session.RoomDesc;
import com.bratatia.beautyshop.im.page.session.TalkDesc;
import com.bratatia.beautyshop.model.AddressModel;
import com.bratatia.beautyshop.model.AppConfigModel;
import com.bratatia.beautyshop.model.BonusModel;
import com.bratatia.beautyshop.model.CartModel;
import com.bratatia.beautyshop.model.CategoryBlock;
import com.bratatia.beautyshop.model.Comment;
import com.bratatia.beautyshop.model.Evaluate;
import com.bratatia.beautyshop.model.FriendModel;
import com.bratatia.beautyshop.model.Goods;
import com.bratatia.beautyshop.model.HomeTab;
import com.bratatia.beautyshop.model.InvoiceModel;
import com.bratatia.beautyshop.model.MobilePage;
import com.bratatia.beautyshop.model.OrderModel;
import com.bratatia.beautyshop.model.PayModel;
import com.bratatia.beautyshop.model.PdLog;
import com.bratatia.beautyshop.model.RefundModel;
import com.bratatia.beautyshop.model.ShareModel;
import com.bratatia.beautyshop.model.StringWrapper;
import com.bratatia.beautyshop.model.SubTitles;
import com.bratatia.beautyshop.model.VPayInfo;
import com.bratatia.beautyshop.page.other.RequestorActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit2.Call;

/**
 * Every member of this class is a nested class; it holds no fields or methods of its own, so
 * callers name types as RetTypes.X or RetTypes.Group.X.
 */
public class RetTypes {
    /**
     * Reply to an update check; only the download address is used to decide whether an update
     * exists.
     */
    public static class Update extends Result {
        private String open_url;  //下载地址
        private boolean force;    //是否强制更新
        private String tip;

        public String open_url() {
            return open_url;
        }

        /**
         * True when open_url is neither null nor empty; TextUtils.isEmpty treats both alike, so a
         * reply with no address or with "" means no update.
         */
        public boolean need_update() {
            return !TextUtils.isEmpty(open_url);
        }

    }

    /**
     * Session list reply made of the talks plus separate lists of last messages, room, push and
     * member descriptions; each accessor returns the stored list itself, and a list left unset
     * stays null.
     */
    public static class TalksList extends Result {
        private List<TalkDesc> talk_list;
        private List<LastMessage> messages;
        private List<RoomDesc> room_descs;
        private List<PushDesc> push_descs;
        private List<FriendModel.MemberDescription> members;

        public List<TalkDesc> talk_list() {
            return talk_list;
        }

        /**
         * Named last_msgs but backed by the messages field.
         */
        public List<LastMessage> last_msgs() {
            return messages;
        }

        public List<RoomDesc> room_descs() {
            return room_descs;
        }

        public List<PushDesc> push_descs() {
            return push_descs;
        }

        public List<FriendModel.MemberDescription>
        members() {
            return members;
        }
    }

    /**
     * Written with the fully qualified Friend type because, inside RetTypes, the simple name
     * Friend resolves to the nested RetTypes.Friend group further down.
     */
    public static class FindFace extends Result {
        private List<com.bratatia.beautyshop.im.page.friend.meta.Friend> members;

        public List<com.bratatia.beautyshop.im.page.friend.meta.Friend> members() {
            return members;
        }
    }

    /**
     * Wraps the outcome of a join; result stays null when nothing was stored.
     */
    public static class JoinFace extends Result {
        private JoinResult result;

        public JoinResult result() {
            return result;
        }
    }

    /**
     * Plain holder, not a Result; it presents a joined room as a talk target through talkId, name
     * and talkType.
     */
    public static class JoinResult {
        private String name;
        private int room;

        /**
         * The room number doubles as the talk id.
         */
        public int talkId() {
            return room;
        }

        public String name() {
            return name;
        }

        /**
         * Returns the constant "room" whatever the field values are.
         */
        public String talkType() {
            return "room";
        }
    }

    /**
     * Id and name of a newly created room; room_id stays 0 if never set.
     */
    public static class RoomCreate extends Result {
        private int room_id;
        private String room_name;

        public int room_id() {
            return room_id;
        }

        public String room_name() {
            return room_name;
        }

    }

    /**
     * A page of SocketMessage entries kept beside an integer users value; getMsgs returns null if
     * the list was never set.
     */
    public static class MessageListResult extends Result {
        private int users;
        private List<SocketMessage> msgs;

        public int getUsers() {
            return users;
        }

        public List<SocketMessage> getMsgs() {
            return msgs;
        }
    }

    /**
     * Unlike most replies here it has a setter, so callers can swap the friend list in place on
     * the same object.
     */
    public static class FriendResult extends Result {
        private List<com.bratatia.beautyshop.im.page.friend.meta.Friend> mem_desc;

        public List<com.bratatia.beautyshop.im.page.friend.meta.Friend> getMem_desc() {
            return mem_desc;
        }

        public void setMem_desc(List<com.bratatia.beautyshop.im.page.friend.meta.Friend> mem_desc) {
            this.mem_desc = mem_desc;
        }
    }

    /**
     * Holds an addr and token pair; both have setters, so the values can be replaced after the
     * object exists.
     */
    public static class IMAuthor extends Result {
        private String addr;
        private String token;

        public String getAddr() {
            return addr;
        }

        public void setAddr(String addr) {
            this.addr = addr;
        }

        public String getToken() {
            return token;
        }


        public void setToken(String token) {
            this.token = token;
        }
    }

    /**
     * Groups order-related replies.
     */
    public static class ROrder {
        /**
         * One page of orders together with its paging info.
         */
        public static class ListEx extends Result {
            private List<OrderModel.Order> orders;
            private List<OrderModel.Order> vorders;

            private MobilePage mobile_page;

            public MobilePage mobile_page() {
                return mobile_page;
            }

            public List<OrderModel.Order> orders() {
                // Falls back to vorders when orders is null, so a reply that fills either field
                // still yields a list. If both are null the result is null. An empty but non-null
                // orders list still wins over vorders.
                return orders == null ? vorders : orders;
            }
        }

        /**
         * Per-state order counts, returned as the concrete ArrayList that is stored.
         */
        public static class OrderCount extends Result {
            private ArrayList<OrderModel.OrderState> order_count;

            public ArrayList<OrderModel.OrderState> order_count() {
                return order_count;
            }
        }

        /**
         * Extends Refund.OrderAgent, so besides act_type and order_id it also exposes the affected
         * order through order().
         */
        public static class ChangeState extends Refund.OrderAgent {
            private String act_type;
            private int order_id;

            public String act_type() {
                return act_type;
            }

            public int order_id() {
                return order_id;
            }
        }

        /**
         * Declared without static, so this is an inner class: an instance needs an enclosing
         * ROrder instance, and Java code cannot write new ROrder.OrderPayInfo() without one.
         */
        public class OrderPayInfo extends Result {
            private OrderModel.Order order;
            private List<PayModel.Paytype> paytype;

            public OrderModel.Order order() {
                return order;
            }

            public List<PayModel.Paytype> paytype() {
                return paytype;
            }
        }

        /**
         * Also an inner class of ROrder, so the same need for an enclosing instance applies.
         */
        public class EvaluateInfos extends Result {
            private MobilePage mobile_page;
            private List<Evaluate> order_goods;

            /**
             * Returns the order_goods field, whose entries are typed as Evaluate.
             */
            public List<Evaluate> evaluates() {
                return order_goods;
            }

            public MobilePage mobile_page() {
                return mobile_page;
            }
        }
    }

    /**
     * Groups refund-related replies; its OrderAgent is also the base of ROrder.ChangeState.
     */
    public static class Refund {
        /**
         * Refund detail bundled with its order and the return address.
         */
        public static class View extends Result {
            private RefundModel.Info refund;
            private OrderModel.Order order;
            private RefundModel.RefundAddress return_address;

            public RefundModel.Info refund() {
                return refund;
            }

            public OrderModel.Order order() {
                return order;
            }

            public RefundModel.RefundAddress return_address() {
                return return_address;
            }
        }

        public static class ListEx extends Result {
            private MobilePage mobile_page;
            private List<RefundModel.Info> refunds;

            public MobilePage mobile_page() {
                return mobile_page;
            }

            public List<RefundModel.Info> refunds() {
                return refunds;
            }
        }

        /**
         * Base for replies that carry one order; OrderDetail and ROrder.ChangeState inherit
         * order() from it.
         */
        public static class OrderAgent extends Result {
            private OrderModel.Order order;

            public OrderModel.Order order() {
                return order;
            }
        }

        /**
         * Adds nothing to OrderAgent; it exists as a separate type only.
         */
        public static class OrderDetail extends OrderAgent {
        }

        /**
         * Data for starting a return: the order, the list of selectable reasons and a rec_id,
         * which is 0 when absent.
         */
        public static class ReturnInfo extends Result {
            private OrderModel.Order order;
            private List<OrderModel.RefundReason> reason_list;
            private int rec_id;

            public int rec_id() {
                return rec_id;
            }

            public OrderModel.Order order() {
                return order;
            }

            public List<OrderModel.RefundReason> reason_list() {
                return reason_list;
            }

        }

        /**
         * Carries nothing beyond Result.
         */
        public static class Ship extends Result {
        }
    }

    /**
     * Id of a created bargain; 0 when absent.
     */
    public static class BargainCreate extends Result {
        private int bargain_id;

        public int bargain_id() {
            return bargain_id;
        }

    }


    /**
     * Groups the replies of the payment steps.
     */
    public static class RPay {
        /**
         * First payment step. It extends BaseMeta rather than Result directly and bundles payment
         * info, pay types, address, invoice, goods and vpayinfo.
         */
        public static class PayFirst extends BaseMeta {
            private PayModel.Payinfo payinfo;
            private List<PayModel.Paytype> paytype;
            private AddressModel address;
            private InvoiceModel.Invoice invoice;

            private List<PayModel.PayGoods> goods_list;
            private VPayInfo vpayinfo;

            public PayModel.Payinfo payinfo() {
                return payinfo;
            }

            public List<PayModel.Paytype> paytype() {
                return paytype;
            }

            public AddressModel address() {
                return address;
            }

            public InvoiceModel.Invoice invoice() {
                return invoice;
            }

            public List<PayModel.PayGoods> goods_list() {
                return goods_list;
            }

            public VPayInfo vpayinfo() {
                return vpayinfo;
            }
        }

        /**
         * Second payment step: need_pay says whether a payment must still be made, with payment
         * and pay_sn naming it.
         */
        public static class PaySecond extends Result {
            private boolean need_pay;
            private String tips;
            private String payment;
            private String pay_sn;
            /**
             * Kept as a raw Gson JsonObject, so its keys are not mapped to fields here; whoever
             * reads param() has to pull out the values it needs.
             */
            private JsonObject param;

            public boolean need_pay() {
                return need_pay;
            }

            public String tips() {
                return tips;
            }

            public String payment() {
                return payment;
            }

            public String pay_sn() {
                return pay_sn;
            }

            public JsonObject param() {
                return param;
            }

        }


        /**
         * Inner class again: an instance needs an enclosing RPay instance. freight is a double, so
         * amounts such as 12.5 keep their fraction.
         */
        public class ChangeAddr extends Result {
            private double freight;
            private String offpay_hash;
            private String offpay_hash_batch;

            public double freight() {
                return freight;
            }

            public String offpay_hash() {
                return offpay_hash;
            }

            public String offpay_hash_batch() {
                return offpay_hash_batch;
            }
        }
    }


    /**
     * getPath returns the stored file_path.
     */
    public static class Upload extends Result {
        private String file_path;

        public String getPath() {
            return file_path;
        }
    }

    /**
     * Carries nothing beyond Result; the type alone marks the case.
     */
    public static class UnLogin extends Result {
    }

    /**
     * Reuses ShareModel's shape unchanged.
     */
    public static class FCodeShare extends ShareModel {
    }

    /**
     * Holds a url and a sig; both are returned as stored, with no check between them.
     */
    public static class Splash extends Result {
        private String url;
        private String sig;

        public String sig() {
            return sig;
        }

        public String url() {
            return url;
        }
    }

    /**
     * Home tab list; tabs() returns null when never set.
     */
    public static class HomeTabs extends Result {

        private List<HomeTab> tabs;

        public List<HomeTab> tabs() {
            return tabs;
        }
    }

    /**
     * Inside Article, the name Upload means Article.Upload, which is distinct from the top-level
     * RetTypes.Upload.
     */
    public static class Article {
        public static class Delete extends Result {
        }

        public static class Upload extends Result {
            private int special_id;

            public int special_id() {
                return special_id;
            }
        }
    }

    /**
     * Carries nothing beyond Result.
     */
    public static class RetEmpty extends Result {
    }

    /**
     * Groups bonus-related replies.
     */
    public static class RBonus {
        /**
         * Plain holder, not a Result; it is used as the entry type of Predeposit.share_bonus_rate.
         */
        public static class BonusRate {
            private int rate;
            private double total;

            public int rate() {
                return rate;
            }

            public double total() {
                return total;
            }

        }

        /**
         * The misspelled name daliy_bonus is kept in both the field and its accessor, so callers
         * must use that spelling.
         */
        public static class Index extends Result {
            private String daliy_bonus;
            private String invite_friend;
            private String donate_steps;
            private String shake_bonus;

            private List<RoomDesc> mine_room;
            private List<RoomDesc> other_room;
            private int convert_ratio;
            private boolean show_joinroom;

            public int convert_ratio() {
                return convert_ratio;
            }

            public boolean show_joinroom() {
                return show_joinroom;
            }

            public String daliy_bonus() {
                return daliy_bonus;
            }

            public String invite_friend() {
                return invite_friend;
            }

            public String shake_bonus() {
                return shake_bonus;
            }

            public String donate_steps() {
                return donate_steps;
            }

            /**
             * Plural accessor name over the singular mine_room field.
             */
            public List<RoomDesc> mine_rooms() {
                return mine_room;
            }

            public List<RoomDesc> other_room() {
                return other_room;
            }
        }

        /**
         * Balances held as doubles (bonus_total, pred_total) plus tips and a list of BonusRate
         * entries.
         */
        public static class Predeposit extends Result {
            private double bonus_total;
            private double pred_total;
            private String expire_tip;
            private String send_bless;
            private List<BonusRate> share_bonus_rate;

            public double bonus_total() {
                return bonus_total;
            }

            public double pred_total() {
                return pred_total;
            }

            public String expire_tip() {
                return expire_tip;
            }

            public String send_bless() {
                return send_bless;
            }

            public List<BonusRate> share_bonus_rate() {
                return share_bonus_rate;
            }
        }

        /**
         * Share data plus a BonusModel.TypeSn value.
         */
        public static class Make extends ShareModel {
            private BonusModel.TypeSn type_sn;

            public BonusModel.TypeSn type_sn() {
                return type_sn;
            }
        }

        /**
         * Unlike its siblings it has a full constructor, so code can build one locally; the
         * no-argument constructor leaves every field null or zero.
         */
        public static class Topupex extends Result {
            /**
             * Values for btn_type; only BTN_TYPE_SEND is tested in this class, through send().
             */
            public static final String BTN_TYPE_SEND = "send";
            public static final String BTN_TYPE_DETAIL = "detail";

            private int count;
            private double total_amount;
            private String title;
            private String avatar;
            private String detail_url;
            private String type_sn;
            private String sub_title;
            private String btn_title;
            private String btn_type;
            /**
             * min_path is not a constructor parameter, so instances built with the full
             * constructor keep it null.
             */
            private String min_path;
            /**
             * The url parameter is stored in detail_url, which url() returns.
             */
            public Topupex(int count, double total_amount, String title, String avatar, String url, String type_sn,
                           String sub_title, String btn_title, String btn_type) {
                this.count = count;
                this.total_amount = total_amount;
                this.title = title;
                this.avatar = avatar;
                this.detail_url = url;
                this.type_sn = type_sn;
                this.sub_title = sub_title;
                this.btn_title = btn_title;
                this.btn_type = btn_type;
            }

            public Topupex() {

            }

            public int count() {
                return count;
            }

            public double total_amount() {
                return total_amount;
            }

            public String title() {
                return title;
            }

            public String avatar() {
                return avatar;
            }

            /**
             * Returns detail_url.
             */
            public String url() {
                return detail_url;
            }

            public String type_sn() {
                return type_sn;
            }

            public String sub_title() {
                return sub_title;
            }

            public String btn_title() {
                return btn_title;
            }

            /**
             * True only when btn_type equals "send" exactly. "detail", null or any other value
             * gives false. Calling equals on the constant means a null btn_type cannot throw.
             */
            public boolean send() {
                return BTN_TYPE_SEND.equals(btn_type);
            }

            public String min_path() {
                return min_path;
            }
        }

        public static class ShareInfo extends ShareModel {
        }

        public static class ShareBonusDetail extends ShareModel {
            private String type_sn;

            public String type_sn() {
                return type_sn;
            }
        }

        /**
         * Shake result made of a bonus list and a summary info.
         */
        public static class Shake extends Result {
            private List<BonusModel.Bonuses> bonuses;
            private BonusModel.BonusesInfo info;

            public BonusModel.BonusesInfo info() {
                return info;
            }

            public List<BonusModel.Bonuses> bonuses() {
                return bonuses;
            }

            /**
             * Builds JSON holding only the info and bonuses keys, leaving out anything inherited
             * from Result. toJsonTree turns null into JsonNull, so a missing info is written as
             * "info":null.
             */
            public String toJsonString() {
                Gson gson = new Gson();
                JsonObject jsonObject = new JsonObject();
                jsonObject.add("info", gson.toJsonTree(info));
                jsonObject.add("bonuses", gson.toJsonTree(bonuses));
                return jsonObject.toString();
            }
        }

        /**
         * A page of rooms split into mine_room and other_room.
         */
        public static class RoomList extends Result {
            private List<RoomDesc> mine_room;
            private List<RoomDesc> other_room;
            private MobilePage mobile_page;

            public MobilePage mobile_page() {
                return mobile_page;
            }

            public List<RoomDesc> other_room() {
                return other_room;
            }

            public List<RoomDesc> mine_room() {
                return mine_room;
            }
        }

        /**
         * bonuses() returns the type_infos field.
         */
        public static class SendList extends Result {
            private List<BonusModel.BonusSent> type_infos;
            private MobilePage mobile_page;

            public List<BonusModel.BonusSent> bonuses() {
                return type_infos;
            }

            public MobilePage mobile_page() {
                return mobile_page;
            }
        }

        /**
         * A page of received bonuses with its paging info.
         */
        public static class ReceivedList extends Result {
            private List<BonusModel.BonusReceived> bonuses;
            private MobilePage mobile_page;

            public List<BonusModel.BonusReceived> bonuses() {
                return bonuses;
            }

            public MobilePage mobile_page() {
                return mobile_page;
            }
        }

    }


    /**
     * Groups home, goods and comment replies.
     */
    public static class RHome {
        /**
         * A page of comments with paging info and a separate list of member descriptions.
         */
        public static class Comments extends Result {
            private List<Comment> comments;
            private MobilePage mobile_page;

            private List<FriendModel.MemberDescription> mem_desc;

            public List<Comment> comments() {
                return comments;
            }

            public List<FriendModel.MemberDescription> mem_desc() {
                return mem_desc;
            }

            public MobilePage mobile_page() {
                return mobile_page;
            }
        }

        /**
         * Detail reply on BaseMeta: one comment, shared goods info and a comment list.
         */
        public static class DetailMeta extends BaseMeta {
            private Comment comment;
            private Goods.CommonInfo common_info;
            private List<Comment> comments;

            public Goods.CommonInfo common_info() {
                return common_info;
            }

            public Comment comment() {
                return comment;
            }

            public List<Comment> comments() {
                return comments;
            }
        }

        /**
         * goods_list holds plain Integers rather than goods objects.
         */
        public static class ListMeta extends BaseMeta {
            private MobilePage mobile_page;
            private List<Integer> goods_list;

            public MobilePage mobile_page() {
                return mobile_page;
            }

            public List<Integer> goods_list() {
                return goods_list;
            }
        }

        /**
         * ShowMeta and SearchPage share ListMeta's shape exactly and differ only as types.
         */
        public static class ShowMeta extends ListMeta {
        }

        public static class SearchPage extends ListMeta {
        }

        /**
         * Category blocks; items() returns null when never set.
         */
        public static class CategoriesPage extends Result {
            private List<CategoryBlock> items;

            public List<CategoryBlock> items() {
                return items;
            }
        }
    }

    /**
     * Groups the friend list replies; inside RetTypes, the simple name Friend refers to this
     * class.
     */
    public static class Friend {
        /**
         * Each subclass maps its own list field onto members(), so callers can treat followers,
         * subscribers and kins alike through FriendBaseModel.
         */
        public static class Follower extends FriendBaseModel {
            private List<FriendModel.MemberInfoModel> followers;

            @Override
            public List<FriendModel.MemberInfoModel> members() {
                return followers;
            }
        }

        public static class Subscriber extends FriendBaseModel {
            private List<FriendModel.MemberInfoModel> subscribers;

            @Override
            public List<FriendModel.MemberInfoModel> members() {
                return subscribers;
            }
        }

        public static class Kins extends FriendBaseModel {
            private List<FriendModel.MemberInfoModel> kins;

            @Override
            public List<FriendModel.MemberInfoModel> members() {
                return kins;
            }
        }

        /**
         * Holds the shared count, paging and member descriptions. Its members() returns null, so
         * only the three subclasses yield a list.
         */
        public static class FriendBaseModel extends Result {
            private int count;
            private MobilePage mobile_page;

            private List<FriendModel.MemberDescription> mem_desc;

            public int count() {
                return count;
            }

            public List<FriendModel.MemberDescription> mem_desc() {
                return mem_desc;
            }

            public MobilePage mobile_page() {
                return mobile_page;
            }

            public List<FriendModel.MemberInfoModel> members() {
                return null;
            }
        }
    }

    /**
     * Shadows java.lang.System inside RetTypes: code in this file that means the JDK class has to
     * write java.lang.System.
     */
    public static class System {
        /**
         * Declared final, so no reply type can extend it.
         */
        public static final class AppConfig extends Result {
            private AppConfigModel app_config;

            public AppConfigModel config() {
                return app_config;
            }
        }
    }

    /**
     * Groups cart replies.
     */
    public static class RCart {
        /**
         * Cart listing on BaseMeta with cart_count, paging and free_info.
         */
        public static class ListCart extends BaseMeta {
            private int cart_count;
            private MobilePage mobile_page;

            private List<CartModel.FreeInfo> free_info;

            public int cart_count() {
                return cart_count;
            }

            public MobilePage mobile_page() {
                return mobile_page;
            }

            public List<CartModel.FreeInfo> free_info() {
                return free_info;
            }
        }

        /**
         * Adding to the cart returns the same shape as the listing.
         */
        public static class Add extends ListCart {

        }

        /**
         * Result of editing one cart line; num() returns goods_num.
         */
        public static class Edit extends Result {
            private int cart_id;
            private int goods_num;
            private int cart_count;

            public int cart_count() {
                return cart_count;
            }

            public int cart_id() {
                return cart_id;
            }

            public int num() {
                return goods_num;
            }
        }

        /**
         * Note the camel-case accessor payInfo() over the payinfo field.
         */
        public static class Money extends Result {
            private PayModel.Payinfo payinfo;

            public PayModel.Payinfo payInfo() {
                return payinfo;
            }
        }
    }

    /**
     * Groups account replies.
     */
    public static class RAccount {
        /**
         * LoginStatus, WxLogin, WxBindPhone, PhoneLogin and SkipModel add nothing; they differ
         * only in type and share BaseLoginModel's fields.
         */
        public static class LoginStatus extends BaseLoginModel {
        }

        public static class WxLogin extends BaseLoginModel {
        }

        public static class WxBindPhone extends BaseLoginModel {
        }

        public static class PhoneLogin extends BaseLoginModel {
        }

        public static class SkipModel extends BaseLoginModel {
        }

        /**
         * Common shape for the login replies: member id, user info and two flags.
         */
        public static class BaseLoginModel extends Result {

            public int member_id() {
                return member_id;
            }

            /**
             * Serializes the whole object with Gson, including any fields inherited from Result.
             * Keys follow the field names, such as userinfo, member_id, hasmobile and hasauthor.
             */
            public String toJson() {
                Gson gson = new Gson();
                return gson.toJson(this);
            }

            private UserInfo userinfo;
            private int member_id;
            private boolean hasmobile;
            private boolean hasauthor;

            public UserInfo user_info() {
                return userinfo;
            }

            /**
             * Logged in means member_id is positive. A 0 (the int default when unset) or a
             * negative id counts as not logged in.
             */
            public boolean logined() {
                return member_id > 0;
            }

            public boolean has_mobile() {
                return hasmobile;
            }

            public boolean has_author() {
                return hasauthor;
            }

            /**
             * The setters let callers change the two flags on an existing object.
             */
            public void setHasAuthor(boolean has_author) {
                hasauthor = has_author;
            }

            public void setHasMobile(boolean has_mobile) {
                hasmobile = has_mobile;
            }
        }

        /**
         * User profile; sex is coded as 1 for 男 and any other value for 女 by format_sex and
         * female().
         */
        public static class UserInfo extends Result {
            private String member_signname;// 个性签名
            private String member_mobile;// 手机号码
            private String member_nickname;
            private String member_avatar;// 头像地址
            private int member_sex;
            private long member_birthday;
            private String member_truename;
            private String qrcode;
            private SubTitles sub_titles;

            public UserInfo() {
            }

            /**
             * Builds a partial profile; every other field stays null or zero.
             */
            public UserInfo(int sex, String nickname, String avatar) {
                this.member_sex = sex;
                this.member_nickname = nickname;
                this.member_avatar = avatar;
            }

            public int sex() {
                return member_sex;
            }

            public void setSex(int sex) {
                this.member_sex = sex;
            }

            /**
             * Toggles between 1 and 0: any value other than 1, including 0 or 2, becomes 1, while
             * 1 becomes 0.
             */
            public void changeSex() {
                if (member_sex != 1) {
                    setSex(1);
                } else {
                    setSex(0);
                }
            }

            public int member_sex() {
                return member_sex;
            }

            /**
             * Falls back to FunctorHelper.replaceMobile(member_mobile) when the nickname is null
             * or empty. For example, a nickname of "" with a mobile set returns whatever
             * replaceMobile makes of that mobile.
             */
            public String nickname() {
                return TextUtils.isEmpty(member_nickname) ? FunctorHelper.replaceMobile(member_mobile) : member_nickname;
            }

            public void setNickName(String nickname) {
                this.member_nickname = nickname;
            }

            public String truename() {
                return member_truename;
            }

            public String signname() {
                return member_signname;
            }

            public String mobile() {
                return member_mobile;
            }

            public void setMobile(String mobile) {
                this.member_mobile = mobile;
            }

            /**
             * Never returns null: a null avatar becomes "", while any other string is returned as
             * is.
             */
            public String avatar() {
                return member_avatar == null ? "" : member_avatar;
            }

            public void setAvater(String avater) {
                this.member_avatar = avater;
            }

            public long birthday() {
                return member_birthday;
            }

            public void setBirthday(long birth_day) {
                this.member_birthday = birth_day;
            }


            public String qrcode() {
                return qrcode;
            }

            /**
             * Hands member_birthday to DateUtil.formatTime4 unchanged, including 0 when no
             * birthday is set.
             */
            public String format_birth() {
                return DateUtil.formatTime4(member_birthday);
            }

            /**
             * Uses the same test as female(), so the two always agree: 1 gives 男 and not female,
             * anything else gives 女 and female.
             */
            public String format_sex() {
                return (1 == member_sex) ? "男" : "女";
            }

            public boolean female() {
                return (1 != member_sex);
            }

            public SubTitles sub_titles() {
                return sub_titles;
            }

            public String phone() {
                return member_mobile;
            }

            /**
             * Rebuilds a profile from local storage. The avatar comes from FunctorHelper. Mobile
             * and nickname come from the "mobile_num" and "nick_name" preferences with null
             * defaults, and the birthday from "birthady" with default 0. Any exception is caught
             * and passed to Macro.debugMode as a toast action, and the info is still returned with
             * whatever was set before the failure.
             */
            public static UserInfo getUserInfoFromLocalSaved() {
                UserInfo info = new UserInfo();
                try {
                    String avater = FunctorHelper.getAvatar();
                    String mobile = AndroidKit.getStringPreference("mobile_num", null);
                    String nickname = AndroidKit.getStringPreference("nick_name", null);
                    long birth_day = AndroidKit.getLongPreference("birthady", 0L);
                    boolean female = FunctorHelper.getUserFemale();
                    info.setAvater(avater);
                    info.setMobile(mobile);
                    info.setNickName(nickname);
                    // A stored female flag maps to 0 and otherwise 1, matching female() and
                    // format_sex().
                    info.setSex(female ? 0 : 1);
                    info.setBirthday(birth_day);
                } catch (Exception e) {
                    Macro.debugMode(() -> ToastEx.show("个人信息处理:" + e.getMessage()));
                }
                return info;
            }
        }

        /**
         * getUrl() and file_path() both return file_path.
         */
        public static class UserIcon extends Result {
            private String file_path;
            private String src_name;

            public String file_path() {
                return file_path;
            }

            public String src_name() {
                return src_name;
            }

            public String getUrl() {
                return file_path;
            }
        }

        public static class GetCode extends Result {

        }

        public static class Logout extends Result {

        }

        /**
         * member_avatar has package access, unlike the other fields, so classes in this package
         * can read it without the accessor.
         */
        public static class Avatar extends Result {
            String member_avatar;

            public String member_avatar() {
                return member_avatar;
            }
        }

        public static class PdLogPage extends Result {
            private List<PdLog> pd_logs;
            private MobilePage mobile_page;

            public List<PdLog> pd_logs() {
                return pd_logs;
            }

            public MobilePage mobile_page() {
                return mobile_page;
            }

            /**
             * True for a null list as well as a zero-size one, so callers need no separate null
             * check.
             */
            public boolean isEmpty() {
                return pd_logs == null || pd_logs.size() == 0;
            }
        }

        /**
         * Plain holder, not a Result, for an access-token reply.
         */
        public static class WXAccessToken {
            private int expires_in;
            private String refresh_token;
            private String openid;
            private String scope;
            private String unionid;
            private String access_token;

            public String access_token() {
                return access_token;
            }

            public String refresh_token() {
                return refresh_token;
            }

            public String openid() {
                return openid;
            }

            public String scope() {
                return scope;
            }

            public String unionid() {
                return unionid;
            }

        }

        /**
         * Plain holder, not a Result, for a user-profile reply.
         */
        public static class WXUserInfo {
            private String openid;
            private String nickname;
            private int sex;
            private String province;
            private String city;
            private String country;
            private String headimgurl;
            private String unionid;

            public String openid() {
                return openid;
            }

            public String nickname() {
                return nickname;
            }

            public int sex() {
                return sex;
            }

            public String province() {
                return province;
            }

            public String city() {
                return city;
            }

            public String country() {
                return country;
            }

            public String headimgurl() {
                return headimgurl;
            }

            public String unionid() {
                return unionid;
            }

            /**
             * Serializes every field with Gson; null strings are left out because Gson skips nulls
             * by default.
             */
            public String toJsonString() {
                Gson gson = new Gson();
                return gson.toJson(this);
            }
        }
    }

    /**
     * Standalone error record, not a Result. It keeps the hash code of the failing call so a
     * receiver can tell whether the error belongs to its own request. Inside RetTypes it shadows
     * java.lang.Error.
     */
    public static class Error {
        /**
         * Named codes; code itself is a plain int with no check against them.
         */
        public static final int CODE_UNKONWN = -1;
        public static final int CODE_UNLOGIN = 10014;

        public Error() {

        }

        /**
         * callHash is compared with call.hashCode() in needHandle.
         */
        public Error(int errCode, String errMsg, int callHash) {
            code = errCode;
            errorMsg = errMsg;
            hashCode = callHash;
        }

        private int code;
        private String errorMsg;
        private int hashCode;

        public void setCode(int code) {
            this.code = code;
        }

        public String getErrorMsg() {
            return errorMsg;
        }

        public void setErrorMsg(String errorMsg) {
            this.errorMsg = errorMsg;
        }

        public void setHashCode(int hashCode) {
            this.hashCode = hashCode;
        }

        public int getCode() {
            return code;
        }

        /**
         * Matches only when call is non-null and its hashCode equals the stored one. The
         * no-argument constructor leaves the stored hash at 0, and separate objects can share a
         * hash code, so the match is by hash value alone.
         */
        public boolean needHandle(Call call) {
            return call != null && (call.hashCode() == getCallHash());
        }

        /**
         * Same test for a RequestorActivity.LoginCheckCall.
         */
        public boolean needHandle(RequestorActivity.LoginCheckCall call) {
            return call != null && (call.hashCode() == getCallHash());
        }

        public int getCallHash() {
            return hashCode;
        }
    }

    public static class Search {
        /**
         * Suggestions share History's shape and its words() conversion.
         */
        public static class Suggest extends History {
        }

        public static class History extends Result {
            private List<String> words;

            /**
             * Wraps each stored word in a new StringWrapper, building a fresh list on every call;
             * ["a","b"] gives two wrappers in that order. With null words it returns the shared
             * raw Collections.EMPTY_LIST, which is immutable, so callers must not add to it.
             */
            public List<StringWrapper> words() {
                if (words == null) {
                    return Collections.EMPTY_LIST;
                }
                List<StringWrapper> converts = new ArrayList<>();
                for (String word : words) {
                    converts.add(new StringWrapper(word));
                }
                return converts;
            }
        }
    }

    /**
     * Private generic base: RetTypes members can extend it and expose mData through their own
     * accessor, as RAddress.Info does.
     */
    private static class RetWrapper<T> extends Result {
        protected T mData;
    }

    private static class NormalResult extends Result {
        private int result;

        /**
         * True only when result is exactly 1; 0, which an unset int keeps, or any other value
         * means not ok.
         */
        public boolean is_ok() {
            return result == 1;
        }

    }

    public static class RAddress {
        /**
         * address() returns mData, which is null until put_data stores a value.
         */
        public static class Info extends RetWrapper<AddressModel> {
            public AddressModel address() {
                return mData;
            }

            public void put_data(AddressModel data) {
                mData = data;
            }
        }

        /**
         * Edit, Del and SetDefault carry only NormalResult's result flag.
         */
        public static class Edit extends NormalResult {
        }

        public static class Del extends NormalResult {
        }

        public static class SetDefault extends NormalResult {
        }

        /**
         * Id of a new address; 0 when unset.
         */
        public static class Add extends Result {
            private int address_id;

            public int address_id() {
                return address_id;
            }
        }

        /**
         * A page of addresses as a concrete ArrayList, together with paging info.
         */
        public static class AddressPage extends Result {
            private ArrayList<AddressModel> address_list;
            private MobilePage mobile_page;

            public ArrayList<AddressModel> address_list() {
                return address_list;
            }

            public MobilePage mobile_page() {
                return mobile_page;
            }
        }
    }

    public static class InvoiceEx {
        /**
         * List of invoices; invoice_list() returns null when unset.
         */
        public static class InvoiceList extends Result {
            private List<InvoiceModel.Invoice> invoice_list;

            public List<InvoiceModel.Invoice> invoice_list() {
                return invoice_list;
            }
        }

        /**
         * Edit, Del and Add for invoices all reduce to NormalResult's is_ok check.
         */
        public static class Edit extends NormalResult {
        }

        public static class Del extends NormalResult {
        }

        public static class Add extends NormalResult {
        }
    }
}
