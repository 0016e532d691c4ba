/*
 * Supplies the list row for a search suggestion. SuggestHolder inflates holder_suggest and writes
 * the suggestion string into its label through mHelper. A tap opens FilterBarBlockListFragment's
 * overlay for that word. clearView empties the label so a reused row shows no stale text.
 */
package com.bratatia.beautyshop.ui.search;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bratatia.beautyshop.R;
import com.bratatia.beautyshop.ui.base.MultiStyle;
import com.bratatia.beautyshop.ui.goods.FilterBarBlockListFragment;

public class SearchUI {

    public static class SuggestHolder extends MultiStyle.ViewHolder {
        public SuggestHolder(View itemView) {
            super(itemView);
        }

        public SuggestHolder(Context context, ViewGroup parent) {
            super(context, parent);
        }

        @Override
        public int getLayoutId() {
            return R.layout.holder_suggest;
        }

        @Override
        public void clearView() {
            mHelper.clearText(R.id.label);
        }

        @Override
        public void initView(MultiStyle.IProxy proxy, int pos, MultiStyle.OnClickListener listener) {
            // The item at pos must be a String; any other type makes this cast throw
            // ClassCastException.
            final String words = (String) proxy.getItem(pos);
            mHelper.setText(R.id.label, words);
            mHelper.setContentClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FilterBarBlockListFragment.OpenOverLay(getContext(), words, false, 0, 0, 0, words);
                }
            });
        }
    }
}
