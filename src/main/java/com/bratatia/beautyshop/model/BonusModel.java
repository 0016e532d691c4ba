/*
 * Models received and sent bonuses behind one read-only interface, IBonusModel, so either kind can
 * be read through the same calls. Each class works out bonus_state() from two of its own flags.
 * color_ful, show_delta_time and, for BonusReceived, remain_amount all depend on that state.
 * query_state turns a state code into a lowercase string key. The nested Bonuses, TypeSn and
 * BonusesInfo classes only hold fields behind accessors.
 */
package com.bratatia.beautyshop.model;

public class BonusModel {
    /**
     * State codes returned by bonus_state() and read by query_state. Neither implementation here
     * returns BONUS_EXPIRING or BONUS_SENT.
     */
    public static final int BONUS_USABLE = 0;
    public static final int BONUS_EXPIRING = 1;
    public static final int BONUS_SENT = 2;
    public static final int BONUS_USED = 3;
    public static final int BONUS_EXPIRED = 4;
    /**
     * The send_type value that BonusSent.random() treats as a random-amount bonus.
     */
    private static final int TYPE_RANDOM = 1;

    /**
     * BONUS_SENT, BONUS_USABLE and any unknown code all fall to default and give "usable". For
     * example, query_state(2) and query_state(99) both return "usable".
     */
    public static String query_state(int state) {
        switch (state) {
            case BONUS_EXPIRING:
                return "expiring";
            case BONUS_USED:
                return "used";
            case BONUS_EXPIRED:
                return "expired";
            default:
                return "usable";
        }
    }

    public static class Bonuses {
        private String direction;
        private boolean is_man;
        private String avatar;
        private double bonus_value;
        private String url;
        private String name;

        public String direction() {
            return direction;
        }

        public boolean is_man() {
            return is_man;
        }

        public String avatar() {
            return avatar;
        }

        public String url() {
            return url;
        }
    }

    public static class TypeSn {
        private String type_sn;
        private double money;

        public String type_sn() {
            return type_sn;
        }

        public double money() {
            return money;
        }
    }

    public static class BonusesInfo {
        private String tips;
        private int count;
        private double money;

        public String tips() {
            return tips;
        }

        public int count() {
            return count;
        }

        public double money() {
            return money;
        }
    }

    /**
     * Members that one class does not support return null there (bonus_sn and show_type_desc in
     * BonusSent, grap_num in BonusReceived), so callers must accept null.
     */
    public interface IBonusModel {
        int bonus_state();

        int bonus_rate();

        boolean random();

        double remain_amount();

        String title();

        String type_sn();

        String bonus_sn();

        double total_amount();

        String detail_url();

        String show_type_desc();

        String grap_num();

        long expire_time();

        boolean can_share();

        boolean show_delta_time();

        boolean color_ful();

    }//end interface

    public static class BonusReceived implements IBonusModel {
        private boolean rand_type; //是否是拼手气
        private String type_sn; //编号
        private double remain_amount; //未使用
        private String title; //标题
        private long usable_time;
        private long get_time;
        private int bonus_rate;
        private String url; //跑马灯地址
        private String bonus_sn;
        private boolean spend_over;
        private boolean expired;
        private double bonus_value; //价值
        private int show_type; //类型
        private String detail_url;
        private int total_num;
        private int binded_num;
        private boolean can_share;
        private boolean share_end;


        @Override
        public String bonus_sn() {
            return bonus_sn;
        }

        @Override
        public String show_type_desc() {
            // Codes 0 and 4 share one label. Any code outside 0..4 gives an empty string rather
            // than null.
            switch (show_type) {
                case 0:
                case 4:
                    return "赠";
                case 1:
                    return "抢";
                case 2:
                    return "退";
                case 3:
                    return "摇";
                default:
                    return "";
            }
        }

        @Override
        public boolean color_ful() {
            // bonus_state() here returns only USED, EXPIRED or USABLE, so this is true exactly
            // when neither spend_over nor expired is set.
            return bonus_state() == BONUS_USABLE || bonus_state() == BONUS_EXPIRING;
        }

        @Override
        public int bonus_rate() {
            return bonus_rate;
        }

        @Override
        public int bonus_state() {
            // spend_over is checked first, so a bonus that is both spent and expired reports
            // BONUS_USED.
            if (spend_over) {
                return BONUS_USED;
            }
            if (expired) {
                return BONUS_EXPIRED;
            }
            return BONUS_USABLE;
        }

        @Override
        public String title() {
            return title;
        }

        @Override
        public boolean random() {
            return rand_type;
        }

        @Override
        public boolean show_delta_time() {
            // Same result as color_ful(): true only when neither flag is set.
            return bonus_state() == BONUS_USABLE || bonus_state() == BONUS_EXPIRING;
        }

        @Override
        public boolean can_share() {
            return can_share;
        }

        @Override
        public double remain_amount() {
            // Example: spend_over true, remain_amount 0 and bonus_value 20 give 20. An expired
            // bonus that is not spent still returns its remaining amount.
            return bonus_state() != BONUS_USED ? remain_amount : total_amount();//当红包使用完者显示红包的总的金额
        }

        @Override
        public double total_amount() {
            return bonus_value;
        }

        @Override
        public long expire_time() {
            // Expiry for a received bonus comes from usable_time; BonusSent uses send_end_date
            // instead.
            return usable_time;
        }

        @Override
        public String detail_url() {
            return detail_url;
        }

        @Override
        public String type_sn() {
            return type_sn;
        }

        @Override
        public String grap_num() {
            return null;
        }

    }//end class


    public static class BonusSent implements IBonusModel {
        private String type_sn; //编号
        private double remain_amount;//剩余价值
        private double total_amount;
        private String title; //标题
        private boolean is_end; //是否过期
        private boolean binded_over; //是否用完
        private long send_end_date;
        private int bonus_rate;
        private long send_start_date;
        private int send_type;
        private int make_type;
        private boolean can_share;
        private String type_bless;
        private String open_url;
        private String detail_url;
        private int total_num;
        private int binded_num;

        @Override
        public int bonus_rate() {
            return bonus_rate;
        }

        @Override
        public int bonus_state() {
            // binded_over is checked before is_end, so a sent bonus that is fully claimed and also
            // ended reports BONUS_USED.
            if (binded_over) {
                return BONUS_USED;
            }
            if (is_end) {
                return BONUS_EXPIRED;
            }
            return BONUS_USABLE;
        }

        @Override
        public boolean color_ful() {
            return bonus_state() == BONUS_USABLE || bonus_state() == BONUS_EXPIRING;
        }

        @Override
        public String title() {
            return title;
        }

        @Override
        public boolean random() {
            // Example: send_type 1 gives true; 0 or any other value gives false.
            return TYPE_RANDOM == send_type;
        }

        @Override
        public boolean show_delta_time() {
            // Same result as color_ful(): true only when neither binded_over nor is_end is set.
            switch (bonus_state()) {
                case BONUS_USABLE:
                case BONUS_EXPIRING:
                    return true;
                default:
                    return false;
            }
        }

        @Override
        public boolean can_share() {
            return can_share;
        }

        @Override
        public double remain_amount() {
            return remain_amount;
        }

        @Override
        public double total_amount() {
            return total_amount;
        }

        @Override
        public long expire_time() {
            return send_end_date;
        }

        @Override
        public String type_sn() {
            return type_sn;
        }

        @Override
        public String bonus_sn() {
            return null;
        }

        @Override
        public String show_type_desc() {
            return null;
        }

        @Override
        public String detail_url() {
            return detail_url;
        }

        @Override
        public String grap_num() {
            // Example: binded_num 3 and total_num 10 give "(已领取3/10)".
            return "(已领取" + binded_num + "/" + total_num + ")";
        }
    }//end class

}
