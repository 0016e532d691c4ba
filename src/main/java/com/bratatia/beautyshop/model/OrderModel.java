/*
 * Models an order as it is shown to a buyer: a header with prices and state, the goods lines, the
 * allowed actions, the receiver, the invoice, and per-state counts. An Order can hold either a
 * regular header and goods list or a "v" pair of them. order_info() and goods() fall back to the v
 * pair when the regular one is null. goods_num, unit_price and actionTopTip all read through those
 * two accessors, so they work the same for both kinds. The static order_state(int) turns the
 * numeric state constants into text keys.
 */
package com.bratatia.beautyshop.model;

import com.bratatia.beautyshop.helper.FunctorHelper;
import com.bratatia.beautyshop.helper.PriceUtil;

import java.util.List;

public class OrderModel {
    /**
     * Unlike the numeric states below, the refund state is a text key, so it is never equal to an
     * order_state() value.
     */
    public static final String ORDER_STATE_REFUND = "refund_return";
    /**
     * The numeric states go up in steps of ten. order_state(int) maps 10 to 40 to text keys and
     * gives ALL (0) an empty string.
     */
    public static final int ORDER_STATE_ALL = 0;
    public static final int ORDER_STATE_PRE_PAY = 10;
    public static final int ORDER_STATE_PRE_SEND = 20;
    public static final int ORDER_STATE_PRE_RECEIVE = 30;
    public static final int ORDER_STATE_EVALUATE = 40;

    public static class RefundReason {
        private String reason_id;
        private String reason_info;

        /**
         * The id is stored as text and parsed on every call, so a null or non-numeric value throws
         * NumberFormatException here rather than when the object is filled.
         */
        public int reason_id() {
            return Integer.parseInt(reason_id);
        }

        public String reason_info() {
            return reason_info;
        }
    }

    public static class ReceiverInfo {
        private String reciver_name;
        private String phone;
        private String address;

        public String phone() {
            return phone;
        }

        public String address() {
            return address;
        }

        /**
         * Passes the stored name and the caller's size limit to FunctorHelper.subString. The raw
         * name has no other getter.
         */
        public String reciver_name(int name_size) {
            return FunctorHelper.subString(reciver_name, name_size);
        }
    }

    /**
     * Holds either order_info/order_goods or vorder_info/vorder_goods. Callers should use the
     * accessors, which pick whichever pair is present.
     */
    public static class Order {
        private OrderInfo order_info;
        private OrderInfo vorder_info;
        private List<OrderActions> actions;
        private List<OrderGoods> order_goods;
        private List<OrderGoods> vorder_goods;
        private ReceiverInfo reciver_info;
        private InvoiceModel.Invoice invoice_info;

        public OrderInfo order_info() {
            // Uses the regular header first and the v header only when it is null. The result is
            // null when neither is set.
            return order_info == null ? vorder_info : order_info;
        }

        public List<OrderActions> actions() {
            return actions;
        }

        public List<OrderGoods> goods() {
            return order_goods == null ? vorder_goods : order_goods;
        }

        public ReceiverInfo receiver_info() {
            return reciver_info;
        }

        public InvoiceModel.Invoice invoice() {
            return invoice_info;
        }

        public boolean vOrder() {
            // This is true whenever a v header exists, even if a regular header is also set. In
            // that case order_info() still returns the regular one.
            return vorder_info != null;
        }

        public String actionTopTip() {
            // Builds the summary line: the item count, the 合计 label, the pay_cash price in price
            // colour and the shipping tip, with FunctorHelper.addBlank(3) between them. For
            // example, 3 items with shipping_fee 0 end in "(免运费)". It calls order_info() twice, so
            // a null header throws NullPointerException.
            return "共" + goods_num()
                    + "件"
                    + FunctorHelper.addBlank(3)
                    + "合计:"
                    + FunctorHelper.addBlank(3)
                    + FunctorHelper.priceColor(PriceUtil.getPricePreFix(order_info().pay_cash()))
                    + FunctorHelper.addBlank(3)
                    + order_info().shipping_tips();
        }

        public int goods_num() {
            // Sums quantities, not lines. Lines with num 2 and 3 give 5. A null goods() list
            // throws when iterated.
            int num = 0;
            List<OrderGoods> goods = goods();
            for (OrderGoods good : goods) {
                num += good.num();
            }
            return num;
        }

        public double unit_price(int rec_id) {
            // Returns the price of the first line whose rec_id matches. If none matches it returns
            // 0.0, which looks the same as a free item.
            double price = 0.0;
            List<OrderGoods> goods = goods();
            for (OrderGoods good : goods) {
                if (good.rec_id() == rec_id) {
                    price = good.goods_price();
                    break;
                }
            }
            return price;
        }
    }

    /**
     * Inherits the price fields, so pay_cash() and the package-private shipping_tips() used by
     * actionTopTip come from PriceModel.
     */
    public static class OrderInfo extends PriceModel {
        private int order_id;
        private String order_sn;
        private String pay_sn;
        private int add_time;
        private String payment_desc;
        private int payment_time;
        private int finnshed_time;
        private double order_amount;
        private int order_state;
        private String state_desc;
        private long cancel_time;

        public long cancel_time() {
            return cancel_time;
        }

        public int order_id() {
            return order_id;
        }

        public String order_sn() {
            return order_sn;
        }

        public String pay_sn() {
            return pay_sn;
        }

        public int add_time() {
            return add_time;
        }

        public String payment_desc() {
            // Prepends the 支付方式 label. A null payment_desc becomes the text "null" through string
            // concatenation.
            return "支付方式:" + FunctorHelper.addBlank(2) + payment_desc;
        }

        public double order_amount() {
            return order_amount;
        }

        public int order_state() {
            return order_state;
        }

        public String state_desc() {
            return state_desc;
        }
    }

    /**
     * Implements GoodsNotifyTip with fixed answers: it always has storage, is never opgoods or
     * fcode, and has no short description.
     */
    public static class OrderGoods implements GoodsNotifyTip {
        private int rec_id;
        private int order_id;
        private int goods_id;
        private int goods_commonid;
        private String goods_name;
        private double goods_price;
        private int goods_num;
        private String goods_image;
        private int store_id;
        private int buyer_id;
        private int goods_type;
        private String type_desc;
        private int promotions_id;
        private int gc_id;
        private String goods_spec;
        private int refund;
        private int refund_id;
        private int refund_state;

        public boolean refund() {
            // Only the exact value 1 counts as refundable. Any other number gives false.
            return refund == 1;
        }

        public int rec_id() {
            return rec_id;
        }

        public int order_id() {
            return order_id;
        }

        public int goods_id() {
            return goods_id;
        }

        public int common_id() {
            return goods_commonid;
        }

        public String name() {
            return goods_name;
        }

        public double goods_price() {
            return goods_price;
        }

        public int num() {
            return goods_num;
        }

        public String image() {
            return goods_image;
        }

        public int store_id() {
            return store_id;
        }

        public int buyer_id() {
            return buyer_id;
        }

        public int type() {
            return goods_type;
        }

        @Override
        public boolean has_storage() {
            return true;
        }

        @Override
        public boolean is_opgoods() {
            return false;
        }

        @Override
        public boolean is_fcode() {
            return false;
        }

        @Override
        public String opgoods_shortdesc() {
            return null;
        }

        public String type_desc() {
            // For goods_type 1 this returns an empty label. For any other type it returns the
            // stored type_desc.
            return goods_type == 1 ? "" : type_desc;
        }

        public int promotions_id() {
            return promotions_id;
        }

        public int gc_id() {
            return gc_id;
        }

        public String goods_spec() {
            return goods_spec;
        }

        public int refund_id() {
            return refund_id;
        }

        public int refund_state() {
            return refund_state;
        }

        public boolean refunding() {
            // Decided by refund_id alone. It ignores the refund flag and refund_state.
            return refund_id > 0;
        }
    }

    /**
     * action holds a key that can be compared with the IF_ constants, and title holds the text to
     * display for it.
     */
    public static class OrderActions {
        public static final String IF_LOCK = "if_lock";
        public static final String IF_RECEIVE = "if_receive";
        public static final String IF_DELIVER = "if_deliver";
        public static final String IF_REFUND_CANCEL = "if_refund_cancel";
        public static final String IF_EVALUATION = "if_evaluation";
        public static final String IF_CANCEL = "if_cancel";
        public static final String IF_DELETE = "if_delete";
        public static final String IF_PAYMENT = "if_payment";

        private String action;
        private String title;

        public String action() {
            return action;
        }

        public String title() {
            return title;
        }
    }

    /**
     * Pairs a state key with its count. count() parses the stored text on every call and throws on
     * a null or non-numeric value.
     */
    public static class OrderState {
        private String order_state;
        private String count;

        public String order_state() {
            return order_state;
        }

        public int count() {
            return Integer.parseInt(count);
        }
    }

    // '10'=>'state_new','20'=>'state_pay','30'=>'state_send','40'=>'state_success'
    public static String order_state(int order_state) {
        // Any value other than the four listed, including ORDER_STATE_ALL (0), falls through to an
        // empty string.
        if (order_state == OrderModel.ORDER_STATE_PRE_PAY) {
            return "state_new";
        }
        if (order_state == OrderModel.ORDER_STATE_PRE_SEND) {
            return "state_pay";
        }
        if (order_state == OrderModel.ORDER_STATE_PRE_RECEIVE) {
            return "state_send";
        }
        if (order_state == OrderModel.ORDER_STATE_EVALUATE) {
            return "state_success";
        }
        return "";
    }

}
