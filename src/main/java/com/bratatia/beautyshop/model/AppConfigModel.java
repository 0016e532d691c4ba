/*
 * Holds app-wide settings: tip texts, a sales phone number, article categories, push icons and
 * names, and three feature flags. There are no setters, so the values must come from outside this
 * class. The three boolean flags start as true and stay true unless something assigns them.
 */
package com.bratatia.beautyshop.model;

import java.util.List;

public class AppConfigModel {
  private String sale_mobile;
  private String index_tip;
  private String login_tip;
  private String cancel_order_tip;
  private String refund_money_tip;
  private String cart_unlogin_tip;
  private String article_add_tip;
  private List<ArticleCategory> ugc_categories;
  private String no_more_tip;
  private String market_price_all_tip;
  private String market_price_tip;
  private boolean market_price_show_line = true;
  private String fcode_tip;
  private boolean force_chose_room = true;
  private boolean share_mini_wx = true;

  /**
   * These icon fields are returned by push_url_system and push_url_new_friend.
   */
  private String push_icon_system;
  private String push_icon_new_friend;

  private String push_name_system;
  private String push_name_new_friend;

  public String sale_mobile() {
    return sale_mobile;
  }

  /**
   * Accessor names do not always match field names; here tip_index returns index_tip, and
   * tip_login returns login_tip.
   */
  public String tip_index() {
    return index_tip;
  }

  public String tip_login() {
    return login_tip;
  }

  public String cancel_order_tip() {
    return cancel_order_tip;
  }

  public String refund_money_tip() {
    return refund_money_tip;
  }

  public String cart_unlogin_tip() {
    return cart_unlogin_tip;
  }

  public String article_add_tip() {
    return article_add_tip;
  }

  public List<ArticleCategory> ugc_categories() {
    return ugc_categories;
  }

  public String no_more_tip() {
    return no_more_tip;
  }

  public String market_price_all_tip() {
    return market_price_all_tip;
  }

  public String market_price_tip() {
    return market_price_tip;
  }

  public boolean market_price_show_line() {
    return market_price_show_line;
  }

  public String fcode_tip() {
    return fcode_tip;
  }

  public boolean force_chose_room() {
    return force_chose_room;
  }

  public boolean share_mini_wx() {
    return share_mini_wx;
  }

  public String push_url_system() {
    return push_icon_system;
  }

  public String push_url_new_friend() {
    return push_icon_new_friend;
  }

  public String push_name_system() {
    return push_name_system;
  }

  public String push_name_new_friend() {
    return push_name_new_friend;
  }
}
