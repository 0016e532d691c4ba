package com.bratatia.beautyshop.page.article.upload.meta;

import android.support.annotation.NonNull;
import android.support.v7.util.DiffUtil;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Diff of the editor rows: a row is the same row while its id (hashCode) is; a changed row gets
 * a payload map holding only the shown values that changed, under the keys the holders read.
 */
public class MetaDiffCallBack extends DiffUtil.ItemCallback<BaseDisplayItem> {

    @Override
    public boolean areItemsTheSame(@NonNull BaseDisplayItem oldItem, @NonNull BaseDisplayItem newItem) {
        return oldItem.getClass() == newItem.getClass() && oldItem.hashCode() == newItem.hashCode();
    }

    @Override
    public boolean areContentsTheSame(@NonNull BaseDisplayItem oldItem, @NonNull BaseDisplayItem newItem) {
        return changes(oldItem, newItem).isEmpty();
    }

    @Override
    public Object getChangePayload(@NonNull BaseDisplayItem oldItem, @NonNull BaseDisplayItem newItem) {
        return changes(oldItem, newItem);
    }

    private static Map<String, Object> changes(BaseDisplayItem oldItem, BaseDisplayItem newItem) {
        Map<String, Object> before = oldItem.displayValues();
        Map<String, Object> changed = new LinkedHashMap<>();
        for (Map.Entry<String, Object> entry : newItem.displayValues().entrySet()) {
            Object old = before.get(entry.getKey());
            if (old == null ? entry.getValue() != null : !old.equals(entry.getValue())) {
                changed.put(entry.getKey(), entry.getValue());
            }
        }
        return changed;
    }
}
