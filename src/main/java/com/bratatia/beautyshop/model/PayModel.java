package com.bratatia.beautyshop.model;

import android.text.TextUtils;

/**
 * Parts of the checkout replies (pay/confirm, order pay) and the Alipay result.
 */
public class PayModel {

    /**
     * The checkout's prices with the hashes the order submit sends back.
     */
    public static class Payinfo extends PriceModel {
        private boolean usable_pred;
        private String vat_hash;
        private String offpay_hash;
        private String offpay_hash_batch;
        private String freight_hash;

        public boolean usable_pred() {
            return usable_pred;
        }

        public String vat_hash() {
            return vat_hash;
        }

        public String offpay_hash() {
            return offpay_hash;
        }

        public String offpay_hash_batch() {
            return offpay_hash_batch;
        }

        public String freight_hash() {
            return freight_hash;
        }

        /**
         * The freight and hashes that a change of address brings.
         */
        public void setFreight(double freight, String offpay_hash, String offpay_hash_batch) {
            setFreight(freight);
            this.offpay_hash = offpay_hash;
            this.offpay_hash_batch = offpay_hash_batch;
        }
    }

    public static class Paytype {
        private String payment;
        private String desc;

        public String payment() {
            return payment;
        }

        public String desc() {
            return desc;
        }
    }

    public static class PayGoods {
        private int goods_id;
        private int num;
        private boolean is_bl;
        private int bl_id;

        public int goods_id() {
            return goods_id;
        }

        public int num() {
            return num;
        }

        public boolean is_bl() {
            return is_bl;
        }

        public int bl_id() {
            return bl_id;
        }
    }

    /**
     * Alipay's answer, "resultStatus={9000};result={...};memo={...}": 9000 is paid, 8000 is still
     * being confirmed, anything else is not paid.
     */
    public static class PayResult {
        private String resultStatus;

        public PayResult(String rawResult) {
            if (TextUtils.isEmpty(rawResult)) return;
            for (String part : rawResult.split(";")) {
                if (part.startsWith("resultStatus={") && part.endsWith("}")) {
                    resultStatus = part.substring("resultStatus={".length(), part.length() - 1);
                }
            }
        }

        public String getResultStatus() {
            return resultStatus;
        }
    }
}
