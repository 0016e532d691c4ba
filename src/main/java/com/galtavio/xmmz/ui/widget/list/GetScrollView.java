package com.galtavio.xmmz.ui.widget.list;

import android.view.View;

/**
 * Interface for getting the wrapped scroll view.
 */
public interface GetScrollView {

    /**
     * @return The scroll view itself and not one of its wrapper classes.
     */
    View getScrollView();

}
