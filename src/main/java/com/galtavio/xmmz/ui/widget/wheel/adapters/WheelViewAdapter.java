package com.galtavio.xmmz.ui.widget.wheel.adapters;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * View-based wheel source. It supplies item views by index and may reuse convertView. It gives a
 * separate empty-item view when there are no items. Observers registered here are told when the
 * data changes and must be unregistered with the same instance.
 */
public interface WheelViewAdapter {

    /**
     * Gets items count
     *
     * @return the count of wheel items
     */
    public int getItemsCount();

    /**
     * Get a View that displays an item of an index of specified wheel.
     *
     * @param index       the item index
     * @param convertView the old view to reuse if possible
     * @param parent      the parent that this view will eventually be attached to
     * @return the item View
     */
    public View getItem(int index, View convertView, ViewGroup parent);

    /**
     * Get a View that displays the given wheel is empty.
     *
     * @param convertView the old view to reuse if possible
     * @param parent      the parent that this view will eventually be attached to
     * @return the empty item View
     */
    public View getEmptyItem(View convertView, ViewGroup parent);

    /**
     * Register an observer that is called when changes happen to the data used
     * by this adapter.
     *
     * @param observer the observer.
     */
    public void registerDataSetObserver(DataSetObserver observer);

    /**
     * Unregister an observer that has previously been registered with this
     * adapter via {@link #registerDataSetObserver}.
     *
     * @param observer the observer.
     */
    public void unregisterDataSetObserver(DataSetObserver observer);
}
