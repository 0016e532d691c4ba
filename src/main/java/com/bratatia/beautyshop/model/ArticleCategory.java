/*
 * Holds a category id and title, used by AppConfigModel's ugc_categories.
 */
package com.bratatia.beautyshop.model;

public class ArticleCategory {
  private int category_id;
  private String title;

  public int category_id() {
    return category_id;
  }

  public String title() {
    return title;
  }
}
