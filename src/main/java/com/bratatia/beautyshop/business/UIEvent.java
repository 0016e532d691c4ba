/*
 * Plain value objects, each a static nested class that carries one kind of UI notification.
 * Classes with no fields, such as ArticleRead, CartList or Logout, carry meaning only through
 * their type. The others are filled entirely by their constructors and expose data in one of two
 * styles: private fields with accessor methods, or public non-final fields that any holder can
 * overwrite. No class here checks or copies its arguments, so nulls and arrays pass through as
 * given.
 */
package com.bratatia.beautyshop.business;

public class UIEvent {

    /**
     * Holds an error code, an error message and a code string, all stored as given and possibly
     * null; the accessors use the bare field names with no get prefix.
     */
    public static class WxLoginResult {
        private String errCode;
        private String errmsg;
        private String wxCode;

        public String errCode() {
            return errCode;
        }

        public String errmsg() {
            return errmsg;
        }

        public String wxCode() {
            return wxCode;
        }

        public WxLoginResult(String errCode, String errmsg, String wxCode) {
            this.errCode = errCode;
            this.errmsg = errmsg;
            this.wxCode = wxCode;
        }
    }

    /**
     * Pairs a member id and nick name with a subscribe flag and an int fragment type, returned
     * unchanged by the accessors.
     */
    public static class FriendSubscribe {
        private int fragment_type;
        private String nick_name;
        private int member_id;
        private boolean subscribe;

        public int fragment_type() {
            return fragment_type;
        }

        public String nick_name() {
            return nick_name;
        }

        public int member_id() {
            return member_id;
        }

        public boolean subscribe() {
            return subscribe;
        }

        public FriendSubscribe(int fragment_type, String nick_name, int member_id, boolean subscribe) {
            this.fragment_type = fragment_type;
            this.nick_name = nick_name;
            this.member_id = member_id;
            this.subscribe = subscribe;
        }
    }
    /**
     * The private field has no setter, so the special id is fixed once constructed.
     */
    public static class ArticleDelEvent {
    	private int specialId;
    	
    	public ArticleDelEvent(int specialId){
    		this.specialId = specialId;
    	}
    	
    	public int getSpecialId() {
			return specialId;
		}
    }
    
    public static class ArticleNewEvent {
    	private String articleType;
    	private int count;
    	
    	public ArticleNewEvent(String articleType, int count){
    		this.articleType = articleType;
    		this.count = count;
    	}
    	
    	public String getArticleType() {
			return articleType;
		}
    	
    	public int getCount() {
			return count;
		}
    }
    
    /**
     * Marker event with no data; receivers can tell it apart only by its class.
     */
    public static class ArticleRead {
    }

    public static class GoodsNoticed{
        public int hash_code;
        public GoodsNoticed(int hash_code) {
            this.hash_code = hash_code;
        }
    }

    public static class GoodsSku{
        public int from_where;
        public int goods_id;
        public int hash_code;
        public GoodsSku(int from_where, int goods_id, int hash_code) {
            this.from_where = from_where;
            this.goods_id = goods_id;
            this.hash_code = hash_code;
        }
    }

    public static class CartList {
    }

    public static class RefreshCartNum {
    }
    public static class RefreshHomePage {

    }

    public static class AddBundling{
        public int bl_id;
        public int hash_code;
        public AddBundling(int bl_id, int hash_code) {
            this.bl_id = bl_id;
            this.hash_code = hash_code;
        }
    }

    public static class AddCartAnimation{
        public boolean add_success;
        /**
         * The array reference is stored directly, so later writes to the caller's array show
         * through this event.
         */
        public int[] end_location;
        public int hash_code;
        public AddCartAnimation(boolean add_success, int[] end_location, int hash_code) {
            this.add_success = add_success;
            this.end_location = end_location;
            this.hash_code = hash_code;
        }
    }

    public static class AddGood{
        public int num;
        public int goods_id;
        public int hash_code;
        /**
         * The constructor takes goods_id before num, the reverse of the field order above, so
         * callers must follow the parameter order.
         */
        public AddGood(int goods_id, int num, int hash_code) {
            this.num = num;
            this.goods_id = goods_id;
            this.hash_code = hash_code;
        }
    }

    public static class Kins {
        public int num;
        public Kins(int num){
            this.num = num;
        }
    }

    public static class Follower {
        public int num;
        public Follower(int num){
            this.num = num;
        }
    }

    public static class Subscriber {
        public int num;
        public Subscriber(int num){
            this.num = num;
        }
    }
    public static class AddressListUpdate {
    }
    public static class Logout {
    }
    /**
     * Unlike the empty marker classes around it, this one carries a message string.
     */
    public static class UnLogin {
    	public String message;
    	public UnLogin(String message) {
    		this.message = message;
		}
    }
    public static class UpdateRefundList{
    }

    public static class WxOpened{
    }

    public static class UpdateLimitAll {
    }

    public static class UpdateLimitStart {
    }
}
