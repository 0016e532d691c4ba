/*
 * Holds a topic's id, title, description, view count and article count, and builds one display
 * line from the two counts.
 */
package com.bratatia.beautyshop.page.article.list;

import com.bratatia.beautyshop.helper.FunctorHelper;

public class TopicModel {
    public TopicModel() {}
    public TopicModel(int topic_id, String title, String desc, int clicks, int num) {
        this.topic_id = topic_id;
        this.title = title;
        this.desc = desc;
        this.clicks = clicks;
        this.num = num;
    }
    private int topic_id;
    private String title;
    private String desc;
    private int clicks; // 浏览数
    private int num; // 篇数

    public int topic_id() {
        return topic_id;
    }

    public int clicks() {
        return clicks;
    }

    public int num() {
        return num;
    }

    public String desc() {
        return desc;
    }

    public String title() {
        return title;
    }

    public String other() {
        // Joins the two counts with FunctorHelper blanks and Chinese labels; e.g. clicks 120 and
        // num 8 give 120, addBlank(2), the views label, addBlank(4), 8, addBlank(2) and the
        // article-count label.
        return clicks + FunctorHelper.addBlank(2) + "浏览数" + FunctorHelper.addBlank(4) + num + FunctorHelper.addBlank(2) + "篇数";
    }
}
