/*
 * Models refund data: a return address formatted as a multi-line text block, and the full record
 * of one refund with goods, amounts, step, messages, and seller and shipping details. Info also
 * implements MultiViewModel with fixed view-type answers. need_express and refund_money turn raw
 * fields into yes/no answers for the view.
 */
package com.bratatia.beautyshop.model;

import com.bratatia.beautyshop.helper.FunctorHelper;
import com.prilevel.library.MultiViewModel;

public class RefundModel {
    /**
     * Stores only the address parts. The combined text is built on each full_info() call.
     */
    public static class RefundAddress {
        private String address;
        private String name;
        private String tel_phone;
        private String zip_code;

        public String full_info() {
            // Joins four labelled lines (receiver, address, phone, zip code) with
            // FunctorHelper.nextLine(), using FunctorHelper.addBlank(2) after each label. A null
            // field appears as "null".
            return "收货人:" + FunctorHelper.addBlank(2) + name
                    + FunctorHelper.nextLine()
                    + "地址:" + FunctorHelper.addBlank(2) + address
                    + FunctorHelper.nextLine()
                    + "电话:" + FunctorHelper.addBlank(2) + tel_phone
                    + FunctorHelper.nextLine()
                    + "邮编:" + FunctorHelper.addBlank(2) + zip_code;
        }
    }

    /**
     * A flat record of one refund. Apart from need_express and refund_money, every getter returns
     * its field unchanged.
     */
    public static class Info implements MultiViewModel {
        private int add_time;
        private String order_goods_type;
        private int goods_id;
        private String goods_spec;
        private int rec_id;
        private int order_id;
        private String goods_name;
        private int goods_num;
        private int refund_id;
        private String refund_sn;
        private double refund_amount;
        private String goods_image;
        private int refund_type;
        private int refund_step;
        private int express_id;
        private String shipping_code;
        private int receive_time;
        private int delay_time;
        private String reason_info;
        private String buyer_message;
        private String seller_message;
        private String admin_message;
        private String seller_state;
        private String refund_state;
        private double goods_price;
        private String goods_state;
        private String receive_message;
        private String order_sn;
        private String refund_type_desc;
        private String payment_desc;

        public int refund_id() {
            return refund_id;
        }

        public int order_id() {
            return order_id;
        }

        public String order_sn() {
            return order_sn;
        }

        public String refund_sn() {
            return refund_sn;
        }

        public int goods_id() {
            return goods_id;
        }

        public double goods_price() {
            return goods_price;
        }

        public String goods_spec() {
            return goods_spec;
        }

        public int rec_id() {
            return rec_id;
        }

        public String goods_name() {
            return goods_name;
        }

        public int goods_num() {
            return goods_num;
        }

        public int refund_step() {
            return refund_step;
        }

        public double refund_amount() {
            return refund_amount;
        }

        public String goods_image() {
            return goods_image;
        }

        public int refund_type() {
            return refund_type;
        }

        public String seller_state() {
            return seller_state;
        }

        public boolean need_express() {
            // True only when seller_state is exactly the text "同意". A null state or any other text
            // gives false.
            return "同意".equals(seller_state);
        }

        public String refund_state() {
            return refund_state;
        }

        public String goods_state() {
            return goods_state;
        }

        public int add_time() {
            return add_time;
        }

        public String reason_info() {
            return reason_info;
        }

        public String buyer_message() {
            return buyer_message;
        }

        public String seller_message() {
            return seller_message;
        }

        public String admin_message() {
            return admin_message;
        }

        public int express_id() {
            return express_id;
        }

        public String shipping_code() {
            return shipping_code;
        }

        public int delay_time() {
            return delay_time;
        }

        public int receive_time() {
            return receive_time;
        }

        public String receive_message() {
            return receive_message;
        }

        public String refund_type_desc() {
            return refund_type_desc;
        }

        public boolean refund_money() {
            // Only refund_type 1 counts as a money refund. Every other value gives false.
            return refund_type == 1;
        }

        public String payment_desc() {
            return payment_desc;
        }

        @Override
        public int getViewTypeId() {
            return 0;
        }

        @Override
        public String getViewTypeName() {
            return null;
        }
    }
}
