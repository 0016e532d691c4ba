/*
 * Holds editing state for Evaluate items shown by a MultiStyleAdapter, using the adapter's data
 * source as its working list. Callers run init first, then change scores and image upload results
 * by goods id. getEvaluates copies each entry's display image URLs into its images list and
 * returns that same list.
 */
package com.bratatia.beautyshop.page.refs.proxy;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.bratatia.beautyshop.model.Evaluate;
import com.bratatia.beautyshop.upload.ImageUploader;
import com.prilevel.library.MultiStyleAdapter;

import java.util.List;

public class EvaluateProxy {
    private MultiStyleAdapter<Evaluate> mAdapter;
    private List<Evaluate> mEvaluates;
    private ImageUploader mUploader;

    public void init(MultiStyleAdapter<Evaluate> adapter) {
        mEvaluates = adapter.getDataSource();
        mAdapter = adapter;
    }

    public void setData(List<Evaluate> list) {
        mAdapter.setList(list);
    }

    /**
     * Linear search that returns the first evaluate with a matching goods id, or null when none
     * matches or init has not run.
     */
    private Evaluate evaluate(int goodsId) {
        if (mEvaluates == null)
            return null;

        for (Evaluate evaluate : mEvaluates) {
            if (goodsId == evaluate.goods_id()) {
                return evaluate;
            }
        }

        return null;
    }

    public void setRate(int goodsId, int rate) {
        Evaluate evaluate = evaluate(goodsId);
        if (evaluate != null) {
            evaluate.setScore(rate);
        }
    }

    public ImageUploader getUploader() {
        return mUploader;
    }

    public void setImageUploader(ImageUploader uploader) {
        mUploader = uploader;
    }

    // key has the form "goodsId|primaryKey"
    public void updateImageModel(String key, int state, String value) {
        // String.split takes a regex, so the pipe is escaped; every display image of that goods
        // with the same primary key gets the new URL and state.
        String[] ids = key.split("\\|");
        int goodsId = Integer.parseInt(ids[0]);
        String primaryKey = ids[1];

        Stream.of(mEvaluates).filter(e -> e.goods_id() == goodsId)
                .flatMap(e -> Stream.of(e.getDisplayImages()))
                .filter(i -> i.getPrimaryKey().equals(primaryKey))
                .forEach(i -> {
                    i.setImageUrl(value);
                    i.setImageState(state);
                });
    }

    public List<Evaluate> getEvaluates() {

        // Returns null rather than an empty list when there is nothing to return.
        if (mEvaluates == null || mEvaluates.isEmpty())
            return null;

        // Clears images first so repeated calls do not duplicate URLs, then rebuilds it from the
        // display images in their order.
        Stream.of(mEvaluates).forEach(e -> e.images.clear());
        Stream.of(mEvaluates).forEach(e -> {
            e.images.addAll(Stream.of(e.getDisplayImages())
                    .flatMap(i -> Stream.of(i.getImageUrl()))
                    .collect(Collectors.toList()));
        });

        return mEvaluates;
    }

    public void onDestroy() {
        if (mAdapter != null)
            mAdapter.onDestory();
    }
}
