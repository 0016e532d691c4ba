/*
 * Holds the goods data types. Summary describes one listed item with its prices, stock, activity
 * and flags. CommonInfo carries data shared by a common id, such as brand, spec, comments, skus
 * and images. Limitime and Groupbuy expose activity time windows through IActTimeState, and
 * Bundling lists the items of a bundle with their prices. The @SerializedName annotations show
 * that fields map to JSON keys through Gson. Summary derives its discount, progress and text tips
 * from the raw fields, and setFavouriteInfo and setNotice are the only methods that change state.
 */
package com.bratatia.beautyshop.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.bratatia.beautyshop.helper.FunctorHelper;
import com.bratatia.beautyshop.helper.Macro;
import com.bratatia.beautyshop.helper.PriceUtil;

import java.util.List;

public class Goods
{
	/**
	 * Because it extends GapDiscount it also has the PriceModel data, and it meets GoodsNotifyTip
	 * through has_storage, is_opgoods, opgoods_shortdesc and is_fcode.
	 */
	public static class Summary extends GapDiscount implements GoodsNotifyTip
	{
		/**
		 * These are the codes for act_type. isNormal and isGroupBuy compare against the literals 0
		 * and 1 rather than these names, so changing a value here means changing those methods
		 * too.
		 */
		public static final int ACT_NONE = 0;
		public static final int ACT_GROUPBUY = 1;
		public static final int ACT_LIMITIME = 2;
		public static final int ACT_BUNDLING = 3;
		public static final int ACT_RECOMMEND = 4;
		
		private int store_id;
		private int goods_id;
		private int goods_commonid;
		/**
		 * The JSON key "goods_mobile_name" fills goods_name, which name() and name_no_brand()
		 * read.
		 */
		@SerializedName("goods_mobile_name")
		private String goods_name;
		private double goods_price;
		private double goods_promotion_price;
		private double bonus_price;
		private double goods_lowest_price;
		private String goods_spec;
		private String goods_jingle;
		private String goods_image_url;
		private int goods_state;
		private int goods_storage;
		private int goods_salenum;
		private int brand_id;
		private int gc_id;
		private int act_type;
		private int act_id;
		private boolean is_new;
		private boolean have_gift;
		private List<Gift> gifts;
		private boolean have_combo;
		private List<Integer> combos;
		private boolean have_recommend;
		private boolean have_bundle;
		private int goods_collect;
		private boolean favored;
		private boolean anoticed;
		private boolean is_opgoods;
		private String opgoods_shortdesc;
		private String opgoods_open;
		private String fcode_open;
		private String fcode_desc;
		private int top_level;
		private String brand_country;
		private String brand_country_logo;
		private String brand_name;
		private String brand_author_desc;
		private List<Integer> bundles;
		private boolean is_fcode;
		private boolean has_fcode;
		

		public int goods_id()
		{
			return goods_id;
		}
		
		public int top_level()
		{
			return top_level;
		}

		public int common_id()
		{
			return goods_commonid;
		}

		public int brand_id()
		{
			return brand_id;
		}

		public double price()
		{
			return goods_price;
		}

		public double promotion_price()
		{
			return goods_promotion_price;
		}
		
		public double bonus_price()
		{
			return bonus_price;
		}

		public double discount()
		{
			// A zero price returns 0 instead of dividing by it.
			if(goods_price == 0)
				return 0;
			// Turns bonus_price into a percent of goods_price, rounds it to a whole number with
			// +0.5 and an int cast, then divides by 10.0 to keep one decimal. A bonus of 85 on a
			// price of 100 gives 85.5, then 85, then 8.5. A bonus of 70 on 99 gives 71.2, then 71,
			// then 7.1.
			return (((int)(bonus_price * 100 / goods_price + 0.5)) / 10.0);
		}
		
		public String name()
		{
			return goods_name;
		}
		
		public String name_no_brand()
		{
			if(!TextUtils.isEmpty(goods_name))
			{
				// brand_name is taken literally here and every occurrence is removed. Then only
				// the first space goes: "ABC Face Cream" with brand "ABC" gives " Face Cream",
				// then "Face Cream". A name that empties out returns "".
				String temp_str = brand_name == null ? goods_name : goods_name.replace(brand_name, "");
				if(!TextUtils.isEmpty(temp_str))
					return temp_str.replaceFirst(" ", "");
			}
			// A null or empty goods_name also returns "".
			return "";
		}

		public String spec()
		{
			return goods_spec;
		}
		
		public String multiSpec()
		{
			return spec();
		}
		
		public String multiSpecBlank()
		{
			// Joins spec and jingle with one space; by Java string concatenation, a null part
			// prints as "null".
			return spec()+" "+jingle();
		}
		
		public String marketPriceTip()
		{
			// The prefix comes from Macro.MARKET_PRICE_TIP() and the amount is goods_price
			// formatted by PriceUtil.getPriceStr.
			return Macro.MARKET_PRICE_TIP()+PriceUtil.getPriceStr(price());
		}
		
		public String marketPriceTipPayConfirm()
		{
			// Gives the same text as marketPriceTip, except the prefix goes through
			// FunctorHelper.smallerFont with a step of 1.
			return FunctorHelper.smallerFont(Macro.MARKET_PRICE_TIP(), 1)+PriceUtil.getPriceStr(price());
		}
		
		private String bonusGap()
		{
			// The result is goods_price minus bonus_price, so a price of 100 with a bonus of 85
			// formats 15.
			return PriceUtil.getPriceStr(goods_price-bonus_price);
		}
		
		public String jingle()
		{
			return goods_jingle;
		}
		public String image_url()
		{
			return goods_image_url;
		}

		public int state()
		{
			return goods_state;
		}

		@Override
		public boolean has_storage()
		{
			// Zero or negative storage counts as out of stock.
			return goods_storage > 0;
		}

		public int storage()
		{
			return goods_storage;
		}

		public int salenum()
		{
			return goods_salenum;
		}

		public int progress()
		{
			// Gives stock as an integer percent of stock plus sales, truncated: 30 left with 70
			// sold gives 30, and 1 left with 2 sold gives 33. A zero total returns 0 and so avoids
			// an ArithmeticException from int division.
			return (goods_storage + goods_salenum) == 0 ? 0 : (goods_storage * 100 / (goods_storage + goods_salenum));
		}

		public int act_type()
		{
			return act_type;
		}

		public int act_id()
		{
			return act_id;
		}

		public boolean isNormal()
		{
			return act_type == 0;
		}
		
		public boolean isGroupBuy()
		{
			return act_type == 1;
		}

		public boolean has_gift()
		{
			return have_gift;
		}

		public List<Gift> gifts()
		{
			return gifts;
		}
		
		public String giftTip(int gift_count)
		{
			// Bolds a count such as 2 as "(2件)" and makes it black, then adds three blanks and the
			// goods name.
			return FunctorHelper.blackText(FunctorHelper.boldStyle(String.format("(%d件)", gift_count)))+FunctorHelper.addBlank(3)+name();
		}

		public boolean has_combo()
		{
			return have_combo;
		}

		public List<Integer> combos()
		{
			return combos;
		}

		public boolean has_recommend()
		{
			return have_recommend;
		}

		public boolean is_new()
		{
			return is_new;
		}

		public boolean has_bundling()
		{
			return have_bundle;
		}
		
		public boolean dialog_need_scroll()
		{
			// True when the item has a bundle or a combo.
			return have_bundle || have_combo;
		}

		@Override
		public boolean is_opgoods()
		{
			return is_opgoods;
		}
		
		@Override
		public String opgoods_shortdesc()
		{
			return opgoods_shortdesc;
		}

		public String opgoods_open()
		{
			return opgoods_open;
		}
		
		public String fcode_open()
		{
			return fcode_open;
		}

		public String fcode_desc()
		{
			return fcode_desc;
		}

		public List<Integer> bundlings()
		{
			return bundles;
		}

		public String brand_name()
		{
			return brand_name;
		}
		
		public String brand_country()
		{
			return brand_country;
		}
		
		public String brandCountryImg()
		{
			return brand_country_logo;
		}
		
		private String storageTip()
		{
			// Builds the Chinese stock text from storage(), so 12 gives "库存12件".
			return String.format("库存%d件", storage());
		}
		
		public String multiOtherInfo()
		{
			return storageTip();
		}
		
		public String getBrandAuthorDesc()
		{
			return brand_author_desc;
		}
		
		public boolean favourite()
		{
			return favored;
		}

		public void setFavouriteInfo(boolean fav)
		{
			// Each call moves goods_collect by one in the direction of fav and does not check the
			// previous value of favored.
			favored = fav;
			if(favored)
				goods_collect++;
			else
				goods_collect--;
		}

		public int favourite_num()
		{
			return goods_collect;
		}

		public boolean noticed()
		{
			return anoticed;
		}
		
		public void setNotice(boolean noticed)
		{
			this.anoticed = noticed;
		}
		
		@Override
		public boolean is_fcode()
		{
			return is_fcode;
		}
		
		public boolean has_fcode()
		{
			return has_fcode;
		}
		
		public double lowest_price()
		{
			return goods_lowest_price;
		}
	}

	/**
	 * CommonInfo holds data shared by the goods of one common id: brand, category, type, spec,
	 * comment count and rate, Sku and Attribute lists, images, and a brand description page URL
	 * with its width and height.
	 */
	public static class CommonInfo
	{
		private int goods_commonid;
		/**
		 * descripttion web view
		 */
		private String brand_desc_url;
		private int gc_id;
		private int brand_id;
		private String brand_name;
		private int type_id;
		private int brand_desc_width;
		private int brand_desc_height;
		private String brand_tip;
		private int goods_selltime;
		private int goods_freight;
		private int goods_commend;
		private boolean have_spec;
		private String spec_name;
		private int comments;
		private float comments_rate;
		private int show_goods;
		private List<Sku> skus;
		private List<Attribute> attrs;
		private List<String> images;

		public int common_id()
		{
			return goods_commonid;
		}

		public int commend()
		{
			return goods_commend;
		}

		public int brand_id()
		{
			return brand_id;
		}

		public String brand_name()
		{
			return brand_name;
		}

		public int type_id()
		{
			return type_id;
		}

		public int gc_id()
		{
			return gc_id;
		}

		public int goods_selltime()
		{
			return goods_selltime;
		}

		public int goods_freight()
		{
			return goods_freight;
		}


		public boolean have_spec()
		{
			return have_spec;
		}

		public String spec_name()
		{
			return spec_name;
		}

		public int show_goods()
		{
			return show_goods;
		}

		public List<Sku> skus()
		{
			return skus;
		}

		public List<Attribute> attributes()
		{
			return attrs;
		}

		public List<String> images()
		{
			return images;
		}

		public int comment_num()
		{
			return comments;
		}

		public float comments_rate()
		{
			return comments_rate;
		}

		public String brand_tip()
		{
			return brand_tip;
		}

		public String brand_desc_url()
		{
			return brand_desc_url;
		}

		public int brand_desc_width()
		{
			return brand_desc_width;
		}

		public int brand_desc_height()
		{
			return brand_desc_height;
		}
	}

	/**
	 * Limitime is a limited-time activity. Its start_time and end_time are the ints that
	 * IActTimeState requires, and limit_id() reads xianshi_id.
	 */
	public static class Limitime implements IActTimeState
	{
		private int xianshi_id;
		private String xianshi_name;
		private String xianshi_title;
		private String xianshi_explain;
		private int start_time;
		private int end_time;
		private int lower_limit;
		private int state;

		public int limit_id()
		{
			return xianshi_id;
		}

		public String name()
		{
			return xianshi_name;
		}
		
		public String title()
		{
			return xianshi_title;
		}
		
		public String explain()
		{
			return xianshi_explain;
		}

		@Override
		public int start_time()
		{
			return start_time;
		}

		@Override
		public int end_time()
		{
			return end_time;
		}

		public int lower_limit()
		{
			return lower_limit;
		}

		public int state()
		{
			return state;
		}
	}

	/**
	 * Groupbuy is a group-buy activity with its own goods id, promotion price, rebate, quantity,
	 * upper limit and buyer count, plus the IActTimeState times.
	 */
	public static class Groupbuy implements IActTimeState
	{
		private int groupbuy_id;
		private String groupbuy_name;
		private String groupbuy_image;
		private String groupbuy_intro;
		private String remark;
		private int start_time;
		private int end_time;
		private int goods_id;
		private double promotion_price;
		private double rebate;
		private int quantity;
		private int upper_limit;
		private int buyer_count;

		public int groupbuy_id()
		{
			return groupbuy_id;
		}

		public String name()
		{
			return groupbuy_name;
		}

		public String remark()
		{
			return remark;
		}

		@Override
		public int start_time()
		{
			return start_time;
		}

		@Override
		public int end_time()
		{
			return end_time;
		}

		public int goods_id()
		{
			return goods_id;
		}

		public double promotion_price()
		{
			return promotion_price;
		}

		public double rebate()
		{
			return rebate;
		}

		public int quantity()
		{
			return quantity;
		}

		public int upper_limit()
		{
			return upper_limit;
		}

		public int buyer_count()
		{
			return buyer_count;
		}

		public String intro()
		{
			return groupbuy_intro;
		}

		public String img_url()
		{
			return groupbuy_image;
		}
	}

	/**
	 * Bundling is a bundle with an id, a name and a total price, and its item list comes from the
	 * JSON key "goods".
	 */
	public static class Bundling
	{
		private int bl_id;
		private String bl_name;
		private double bl_price;
		@SerializedName("goods")
		private List<BlItem> bl_items;

		public int bl_id()
		{
			return bl_id;
		}

		public String bl_name()
		{
			return bl_name;
		}

		public double bl_price()
		{
			return bl_price;
		}

		public List<BlItem> bl_item()
		{
			return bl_items;
		}
		
		public int count()
		{
			// A null item list counts as zero items.
			return bl_items == null ? 0 : bl_items.size();
		}
		
		public BlItem bl_item(int index)
		{
			// A null list or an index past the end returns null. A negative index is not checked
			// and reaches List.get, which throws IndexOutOfBoundsException.
			if (bl_items == null || index >= bl_items.size())
				return null;
			return bl_items.get(index);
		}
		
		public double bl_item_price(int goods_id)
		{
			if (bl_items == null)
				return 0;
			// Scans the items in order and skips null entries, and the first item whose goods id
			// matches gives the price. With no match or a null list the result is 0, the same
			// value an item priced 0 would give.
			for(BlItem item : bl_items)
			{
				if(item != null && item.goods_id() == goods_id)
					return item.bl_goods_price();
			}
			return 0;
		}
	}
}
