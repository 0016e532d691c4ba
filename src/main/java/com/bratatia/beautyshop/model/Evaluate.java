/*
 * Collects a review of one goods item while it is written: the goods id, a score that starts at 5,
 * the comment text and two image lists. dispalyImages holds ImageUploadView.ImageModel entries
 * added through addImages. The public images list holds strings, and no method here fills it.
 */
package com.bratatia.beautyshop.model;

import com.bratatia.beautyshop.upload.widget.ImageUploadView;
import com.prilevel.library.MultiViewModel;

import java.util.ArrayList;

/**
 * 评论,需要图片
 */
public class Evaluate implements MultiViewModel {
    private int goods_id;
    /**
     * Stays 5 until setScore replaces it.
     */
    private int score = 5;
    private String goods_image;
    private String comment;

    public int goods_id() {
        return goods_id;
    }

    public int score() {
        return score;
    }

    public String goods_image() {
        return goods_image;
    }

    public String comment() {
        return comment;
    }

    private ArrayList<ImageUploadView.ImageModel> dispalyImages = new ArrayList<>();
    public ArrayList<String> images = new ArrayList<>();

    /**
     * Returns the live list, so callers that add to it change this object.
     */
    public ArrayList<ImageUploadView.ImageModel> getDisplayImages() {
        return dispalyImages;
    }

    public void setGoodsId(int goodsId) {
        this.goods_id = goodsId;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    @Override
    public int getViewTypeId() {
        return 0;
    }

    @Override
    public String getViewTypeName() {
        return null;
    }

    /**
     * Null is ignored; otherwise the models are appended after existing entries, and duplicates
     * are kept.
     */
    public void addImages(ArrayList<ImageUploadView.ImageModel> models) {
        if (models != null) {
            dispalyImages.addAll(models);
        }

    }
}
