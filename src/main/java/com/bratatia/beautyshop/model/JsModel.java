/*
 * Models a message of an action name plus JsParams, parsed from JSON with Gson by parseJson. Three
 * nested interfaces hold string name constants for actions, calls and registrations. JsParams
 * keeps fields for many kinds of request in one object, and getShareModel builds a ShareModel from
 * it.
 */
package com.bratatia.beautyshop.model;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.net.URLDecoder;

public class JsModel
{
	/**
	 * These are exact string values, and near pairs stay distinct: SENDBONUS is "sendbonus" and
	 * SEND_BONUS is "send_bonus".
	 */
	public interface ActionName
	{
		String SHARE_PAGE = "share_page";

		String STEP_GET_NOW = "read_steps";

		String STEP_CALLBACK = "step_callback";

		String TALK_STICK_FORBID_INFO = "talk_info";

		String TALK_CREATE = "talk_create";

		String TALK_TO = "chat_to";

		String TALK_CHANGE_MANAGER = "talk_manager";

		String TALK_CHANGE_STICK = "talk_stick";

		String TALK_CHANGE_FORBID = "talk_forbid";

		String TALK_QUIT = "talk_quit";

		String TALK_CLEAR = "talk_clear";

		String LOCATE = "locate";

		String SENDBONUS = "sendbonus";

		String SEND_BONUS = "send_bonus";

		String THIEF_BONUS = "thief_bonus";

		String BONUS_DETAIL = "bonusdetail";

		String VIEW_INIT = "view_init";

		String REFRESH = "refresh";

		String LOGIN = "login";

		String SELECT_PHOTO = "select_photo";

		String GOODS_DETAIL = "goods_detail";

		String MAIN = "main";

		String FRIEND_ADD = "friend_add";

		String FRIEND_DEL = "friend_del";

		String SEND_REQ = "send_req";

		String RESOURCE_READY = "resource_ready";

		String BACK = "back";

	}

	/**
	 * These values mix snake_case and camelCase, so each must be kept exactly as written.
	 */
	public interface CallName
	{
		String START_SHAKE = "start_shake";

		String KEYBOARD_OPEN = "onKeyboardOpen";

		String KEYBOARD_CLOSE = "onKeyboardClose";

		String STOP_SHAKE = "stop_shake";

		String ON_RECV_RESPONSE = "onRecvResponse";

		String ON_JS_CALLBACK = "onJSCallback";
	}

	public interface RegisterName
	{
		String ON_NATIVE_CLICK = "on_native_click";

		String ON_NATIVE_CALLBACK = "on_native_callback";
	}

	public static class JsParams
	{
		private String share_type;
		private String title;
		private String sub_title;
		private String img_url;
		private String path;
		private String speed;
		private String url;
		private boolean can_share;
		private int room_id;
		private String talk_type;
		private int talk_id;
		private boolean stick;
		private boolean forbid;
		private int member_id;
		private String enmember_id;
		private String name;
		private String nickname;
		private String avatar;
		private int goods_id;
		/**
		 * These two names are camelCase, so the JSON keys must be "stepCount" and "isCrop" and not
		 * snake_case.
		 */
		private int stepCount;
		private boolean isCrop;

		public boolean isCrop()
		{
			return isCrop;
		}

		public int goods_id()
		{
			return goods_id;
		}

		public int member_id()
		{
			return member_id;
		}

		public String enmember_id()
		{
			return enmember_id;
		}

		public String nickname()
		{
			// Decodes on every read with the one-argument URLDecoder.decode, which uses the
			// platform default charset and turns "+" into a space. A null nickname throws
			// NullPointerException, and a malformed % escape throws IllegalArgumentException.
			return URLDecoder.decode(nickname);
		}

		/**
		 * This accessor is package-private, so only code in this package can call it.
		 */
		String share_type()
		{
			return share_type;
		}

		public String title()
		{
			return title;
		}

		public String sub_title()
		{
			return sub_title;
		}

		public String img_url()
		{
			return img_url;
		}

		public String url()
		{
			return url;
		}

		public String path()
		{
			return path;
		}

		public String speed()
		{
			return speed;
		}

		public boolean can_share()
		{
			return can_share;
		}

		public int room_id()
		{
			return room_id;
		}

		public String talk_type()
		{
			return talk_type;
		}

		public int talk_id()
		{
			return talk_id;
		}

		public boolean stick()
		{
			return stick;
		}

		public boolean forbid()
		{
			return forbid;
		}

		public String name()
		{
			return name;
		}

		public String avatar()
		{
			return avatar;
		}

		public ShareModel getShareModel()
		{
			// Each call builds a new ShareModel from this params object.
			return new ShareModel(this);
		}
	}

	/**
	 * Gson fills these two fields from the top-level keys "action" and "params".
	 */
	private String action;
	private JsParams params;

	public String action()
	{
		return action;
	}

	public JsParams params()
	{
		return params;
	}

	public static JsModel parseJson(String json_str)
	{
		// Returns null for a null or empty string and for any exception while parsing, such as
		// malformed JSON or a type mismatch, so callers must check for null. A new Gson is made on
		// each call.
		try
		{
			if (!TextUtils.isEmpty(json_str))
			{
				return new Gson().fromJson(json_str, JsModel.class);
			}
		} catch (Exception e)
		{

		}
		return null;
	}
}
