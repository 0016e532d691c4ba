/*
 * Declares twenty string constants as implicitly public static final interface fields. Most values
 * are the constant's name in lowercase, but PHONE_NUM is mobile_num, USER_SEX_FEMALE is user_sex
 * and SPLASH_SIG keeps capitals, so code must use the constant rather than retype its name.
 */
package com.bratatia.beautyshop.model;

public interface Tags {
    String BIRTHADY = "birthady";
    String SCAN_CODE = "scan_code";
    String FRIEND_FRAGMENT_TYPE = "friend_fragment_type";
    String IM_TOKEN = "im_token";
    String SPLASH_SIG = "Splash_Sig";
    String NICK_NAME = "nick_name";
    String IM_ADDRESS = "im_address";
    String MEMBER_ID = "member_id";
    String COPY_INFO = "copy_info";
    String USER_AVATAR = "user_avatar";
    String USER_SEX_FEMALE = "user_sex";
    String UPLOAD_CONTACTS = "upload_contacts";
    String PHONE_NUM = "mobile_num";
    String GUIDE_ACTIVITY="guide_activity";
    String SCAN_TIP="scan_tip";
    String ROOM_DESC = "room_desc";
    String ARTICLE_SETTING = "article_setting";
    String UMENG_MSG_ARTICLE_DOT = "umeng_msg_article_dot";
    String LAST_STEP = "last_step";
    String UPLOAD_ARTICLE = "upload_article";
}
