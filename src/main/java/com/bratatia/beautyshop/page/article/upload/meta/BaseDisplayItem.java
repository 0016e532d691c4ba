package com.bratatia.beautyshop.page.article.upload.meta;

import com.prilevel.library.MultiViewModel;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * One row of the article editor. hashCode() is the row id: holders report it on clicks and the
 * repository finds the row by it, so copies and parcels of a row keep it.
 */
public abstract class BaseDisplayItem implements MultiViewModel {
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    transient int mId = NEXT_ID.getAndIncrement();
    /**
     * Shown after the type's hint prefix while the row has no text; set by the repository.
     */
    transient String hint = "";

    @Override
    public String getViewTypeName() {
        return null;
    }

    @Override
    public int hashCode() {
        return mId;
    }

    public String getHint() {
        return hint;
    }

    /**
     * Rows of the types whose holders show a hint.
     */
    boolean hasHint() {
        return false;
    }

    /**
     * What the row shows, under the keys its holder reads from a partial-update payload.
     */
    Map<String, Object> displayValues() {
        return new LinkedHashMap<>();
    }

    static String text(String s) {
        return s == null ? "" : s;
    }
}
