/*
 * Groups the data types for member lists. SUBSCRIBER, FOLLOWER and KINS are int values for a list
 * kind, and FRIEND_TYPE is a key string for carrying that kind. MemberInfoModel is a list row for
 * MultiViewModel, and its three subclasses share its fields and view type. MemberDescription holds
 * profile, bonus, saving and step values and builds display text through FunctorHelper and
 * PriceUtil.
 */
package com.bratatia.beautyshop.model;

import com.bratatia.beautyshop.helper.FunctorHelper;
import com.bratatia.beautyshop.helper.PriceUtil;
import com.prilevel.library.MultiViewModel;

public class FriendModel
{
	/**
	 * A key name only; the int constants 1 to 3 below are the values that go with it.
	 */
	public static final String FRIEND_TYPE = "friend_type";

	public static final int SUBSCRIBER = 1;
	public static final int FOLLOWER = 2;
	public static final int KINS = 3;

	public static class MemberInfoModel implements MultiViewModel
	{
		@Override
		public int getViewTypeId()
		{
			// None of the three subclasses overrides this, so every row type reports view type 0
			// and a null name.
			return 0;
		}

		@Override
		public String getViewTypeName()
		{
			return null;
		}

		private int member_id;
		private int fans_count;
		private boolean subscribed;

		public int member_id()
		{
			return member_id;
		}

		public boolean subscribed()
		{
			return subscribed;
		}

	}

	/**
	 * Adds no members, so only the class itself tells subscriber, follower and kin rows apart.
	 */
	public static class SubscriberInfo extends MemberInfoModel
	{

	}

	public static class FollowerInfo extends MemberInfoModel
	{

	}

	public static class KinsInfo extends MemberInfoModel
	{

	}

	public static class MemberDescription
	{
		private int member_id;
		private String nickname;
		private boolean is_man;
		private String avatar;
		private boolean subscribed;
		private String member_index;
		private double available_bonus;
		private double discount_self;
		/**
		 * step
		 */
		private int step_rank;
		private int step_count;
		private double step_money;
		private boolean step_commited;

		public int member_id()
		{
			return member_id;
		}

		public boolean is_man()
		{
			return is_man;
		}

		public boolean subscribed()
		{
			return subscribed;
		}

		public void setSubscribed(boolean subscribed)
		{
			this.subscribed = subscribed;
		}

		public String nickname()
		{
			return nickname;
		}

		public String avatar()
		{
			return avatar;
		}

		public String member_index()
		{
			return member_index;
		}

		private String available_bonus_desc()
		{
			// Formats the amount with PriceUtil.getPricePreFix and colours it with
			// FunctorHelper.priceColor, inside fixed Chinese text that states the total red-packet
			// amount in yuan.
			return "共有" + FunctorHelper.priceColor(PriceUtil.getPricePreFix(available_bonus)) + "元红包";
		}

		private String discounted_desc()
		{
			// Uses the same formatting as the bonus text, applied to discount_self, inside Chinese
			// text that states the total amount saved.
			return "已累计节省" + FunctorHelper.priceColor(PriceUtil.getPricePreFix(discount_self)) + "元";
		}

		/**
		 * available bonus, discounted_self
		 */
		public String desc()
		{
			// Puts the bonus text first, then three blanks from FunctorHelper.addBlank(3), then
			// the saving text.
			return available_bonus_desc() + FunctorHelper.addBlank(3) + discounted_desc();
		}

		public int step_rank()
		{
			return step_rank;
		}

		public String step_count()
		{
			// Appends the Chinese step unit, so a count of 1200 gives "1200步".
			return step_count + "步";
		}

		public String step_money()
		{
			// Uses plain String.valueOf with no price formatting, so 3 gives "3.0" and 2.5 gives
			// "2.5".
			return String.valueOf(step_money);
		}

		public boolean step_commited()
		{
			return step_commited;
		}
	}

}
