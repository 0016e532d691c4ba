package com.prilevel.library;

/**
 * A row model of a MultiStyleAdapter. A non-empty view type name is looked up in the holder
 * registry first; otherwise a non-zero view type id is used as it is; 0 with no name means the
 * adapter's default holder.
 */
public interface MultiViewModel {
    int getViewTypeId();

    String getViewTypeName();
}
