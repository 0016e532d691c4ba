package com.bratatia.base.exts;

import java.util.ArrayList;
import java.util.List;

/**
 * List shorthands.
 */
public final class ListEx {
    private ListEx() {
    }

    /**
     * A new, empty ArrayList.
     */
    public static <T> List<T> newList() {
        return new ArrayList<>();
    }

    /**
     * True for null or empty.
     */
    public static boolean isEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }
}
