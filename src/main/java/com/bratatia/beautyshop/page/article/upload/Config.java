/*
 * Shared constants: the scale applied to a dragged row and a cover image file name.
 */
package com.bratatia.beautyshop.page.article.upload;

public class Config {
    public static final float DRAG_SCALE = 1.03f;
    public static final String ARTICLE_COVER = "article_cover.png";
}
