/*
 * Binds an audio content item: the title text, an Mp3Player view given the item's showData as its
 * data source, and a play-time label taken from the item's reserves map. The "playtime" entry is
 * parsed as a long and formatted by DateUtil.leftTime with its second argument set to true.
 */
package com.bratatia.beautyshop.page.holder.blocks;

import android.view.View;

import com.bratatia.base.base.ViewHolderWithHelper;
import com.bratatia.beautyshop.R;
import com.bratatia.beautyshop.helper.DateUtil;
import com.bratatia.beautyshop.model.SpecialBlock;
import com.bratatia.beautyshop.page.widget.voice.Mp3Player;
import com.prilevel.annotation.Holder;
import com.prilevel.library.MultiStyleAdapter;
import com.prilevel.library.MultiStyleHolder;

import java.util.List;
import java.util.Map;

/**
 * file:com.bratatia.beautyshop.page.holder.blocks
 * <p>
 * function:mp3 控件的holder
 */

@Holder
public class Mp3Holder extends ViewHolderWithHelper<SpecialBlock.DisplayItem> {

    public Mp3Holder(View itemView) {
        super(itemView);
    }

    @Override
    public void renderView(MultiStyleAdapter adapter, SpecialBlock.DisplayItem bean, List<Object> payloads,
                           MultiStyleHolder.OnActionListener<SpecialBlock.DisplayItem> mListActionListener) {
        SpecialBlock.ContentItem item = (SpecialBlock.ContentItem) bean.getContentItem();

        mHelper.setText(R.id.title, item.title());

        // The cast assumes the layout's R.id.player view is an Mp3Player.
        Mp3Player player = (Mp3Player) mHelper.getView(R.id.player);
        player.setDataSource(item.showData());

        final Map<String, String> reserve = item.reserves();
        // With no reserves map, the time text is not set at all. A missing "playtime" key reaches
        // parseLong as null and ends up in the catch.
        if (reserve != null) {
            try {
                long timeStamp = Long.parseLong(reserve.get("playtime"));
                mHelper.setText(R.id.time, DateUtil.leftTime(timeStamp, true));
            } catch (Exception e) {
                // missing or malformed play time: clear the time text
                mHelper.setText(R.id.time, "");
            }
        }
    }

    @Override
    public void clearView() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.holder_mp3;
    }
}
