/*
 * Renders a topic card: the content item's showData string is parsed as a numeric topic id and
 * looked up in the block meta of the adapter's repository, and the topic's title, description and
 * extra text are shown.
 */
package com.bratatia.beautyshop.page.holder.blocks;

import android.view.View;

import com.bratatia.base.base.ViewHolderWithHelper;
import com.bratatia.base.exts.ToastEx;
import com.bratatia.beautyshop.R;
import com.bratatia.beautyshop.helper.Macro;
import com.bratatia.beautyshop.model.SpecialBlock;
import com.bratatia.beautyshop.page.article.list.TopicModel;
import com.bratatia.beautyshop.page.block.BlockListFragment;
import com.bratatia.beautyshop.page.block.BlockListMeta;
import com.prilevel.annotation.Holder;
import com.prilevel.library.MultiStyleAdapter;
import com.prilevel.library.MultiStyleHolder;

import java.util.List;

@Holder
public class TopicHolder extends ViewHolderWithHelper<SpecialBlock.DisplayItem> {
    public TopicHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void clearView() {
        // Returning true marks long presses on the root as handled, so they trigger nothing
        // further.
        mHelper.setLongClick(R.id.root, (v)->{
            return true;
        });
    }
    @Override
    public void renderView(MultiStyleAdapter adapter, SpecialBlock.DisplayItem data, List<Object> payloads, MultiStyleHolder.OnActionListener<SpecialBlock.DisplayItem> onActionListener) {
        SpecialBlock.ContentItem content = (SpecialBlock.ContentItem) data.getContentItem();
        // The cast requires the adapter to be a BlockListFragment.BlockAdapter; any other adapter
        // throws ClassCastException outside the try block.
        BlockListMeta meta = ((BlockListFragment.BlockAdapter) adapter).getRepository().getBlockMeta();

        String topicIdStr = content.showData();
        try {
            int topicId = Integer.parseInt(topicIdStr);
            TopicModel model = meta.topic(topicId);
            mHelper.setText(R.id.title, model.title());
            mHelper.setText(R.id.desc, model.desc());
            mHelper.setText(R.id.other, model.other());
        }catch (Exception e){
            Macro.debugMode(()-> ToastEx.show("topicId解析有误:"+topicIdStr));
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.holder_topic;
    }
}
