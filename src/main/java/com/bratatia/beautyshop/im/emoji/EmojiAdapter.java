/*
 * Grid adapter for one page of emoji: each cell inflates chat_item_emoji and shows the entry's
 * value as text.
 */
package com.bratatia.beautyshop.im.emoji;

import android.widget.AbsListView;
import android.widget.TextView;

import com.bratatia.beautyshop.R;
import com.bratatia.beautyshop.im.base.AdapterHolder;
import com.bratatia.beautyshop.im.base.BaseListAdapter;

import java.util.List;

public class EmojiAdapter extends BaseListAdapter<EmojiBean> {

    public EmojiAdapter(AbsListView parent, List<EmojiBean> datas) {
        super(parent, datas, R.layout.chat_item_emoji);
    }

    @Override
    public void convert(AdapterHolder viewHolder, EmojiBean item) {
        TextView tv = viewHolder.getView(R.id.itemEmoji);
        // The value string is the whole cell content; nothing else from the entry is shown.
        tv.setText(item.getValue());
    }
}
