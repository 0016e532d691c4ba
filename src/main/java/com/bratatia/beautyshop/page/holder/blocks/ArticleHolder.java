/*
 * Renders an article card in a block list. The content item's showData string is parsed into an
 * article id, and that id fetches an ArticleModel from the block meta of the adapter's repository.
 * A non-null payload list means a partial refresh that updates only the support state and count. A
 * null list means a full bind of texts, images, counters and click handlers. Taps, support,
 * comment and delete actions are all forwarded to BlockListFragment's static helpers together with
 * the listener.
 */
package com.bratatia.beautyshop.page.holder.blocks;

import android.text.TextUtils;
import android.view.View;

import com.bratatia.base.base.ViewHolderWithHelper;
import com.bratatia.base.exts.ToastEx;
import com.bratatia.beautyshop.R;
import com.bratatia.beautyshop.helper.DateUtil;
import com.bratatia.beautyshop.helper.Macro;
import com.bratatia.beautyshop.model.PartialClick;
import com.bratatia.beautyshop.model.SpecialBlock;
import com.bratatia.beautyshop.page.article.list.ArticleModel;
import com.bratatia.beautyshop.page.block.BlockListFragment;
import com.bratatia.beautyshop.page.block.BlockListMeta;
import com.prilevel.annotation.Holder;
import com.prilevel.library.MultiStyleAdapter;
import com.prilevel.library.MultiStyleHolder;

import java.util.List;

@Holder
public class ArticleHolder extends ViewHolderWithHelper<SpecialBlock.DisplayItem> {
    public static final String LIKE = "LIKE";

    public ArticleHolder(View view) {
        super(view);
    }

    @Override
    public void clearView() {
        // Installs a long-click that only consumes the event, so a recycled row that could be
        // deleted before no longer starts a delete on long press.
        mHelper.setLongClick(R.id.root, v -> true);
    }

    @Override
    public void renderView(MultiStyleAdapter adapter, SpecialBlock.DisplayItem dataItem, List<Object> payloads,
                           MultiStyleHolder.OnActionListener<SpecialBlock.DisplayItem> listener) {
        final SpecialBlock.ContentItem mItem = dataItem.getContentItem();
        // The cast happens before the try, so an adapter that isn't a BlockAdapter throws out of
        // renderView instead of being caught below.
        final BlockListMeta meta = ((BlockListFragment.BlockAdapter) adapter).getRepository().getBlockMeta();
        final String strID = mItem.showData();

        // A non-numeric id, or a failure while reading the model, is caught here; the row keeps
        // whatever it showed before, and the bad string is reported.
        try {
            Integer specialID = Integer.parseInt(strID);
            ArticleModel model = meta.article(specialID);
            // Any non-null list, even an empty one, takes this partial path; images, texts and
            // clicks are left as bound earlier.
            if (payloads != null) {// 属于 payload_bind, 局部刷新
                mHelper.setSelect(model.getSupported(), R.id.support_icon);
                mHelper.setText(R.id.support_num, String.valueOf(model.getSupportedNum()));
            } else {
                // details
                mHelper.setText(R.id.title, mItem.title());
                mHelper.setImage(R.id.image, mItem.img_url());
                mHelper.setImage(R.id.avatar, model.getAvatar(), 0.5f);
                mHelper.setText(R.id.pub_time, DateUtil.getTimeStamp(model.getPubTime()));
                mHelper.setText(R.id.nick_name, model.getNickName());
                mHelper.setText(R.id.view_num, String.valueOf(model.getClicks()));
                mHelper.setText(R.id.support_num, String.valueOf(model.getSupportedNum()));
                mHelper.setText(R.id.comment_num, String.valueOf(model.getCommentNum()));
                String desc = model.getDesc();
                mHelper.setText(R.id.desc, desc);
                // The description view is hidden when the text is null or empty.
                mHelper.setVisible(!TextUtils.isEmpty(desc), R.id.desc);
                // cb_support
                mHelper.setSelect(model.getSupported(), R.id.support_icon);

                // event
                mHelper.setClick(R.id.root, v -> BlockListFragment.onClickItem(listener, adapter, mItem));
                // A support tap sends the article id plus the display item's unique code; a
                // comment tap sends only the id.
                mHelper.setClick(R.id.support_icon, v -> BlockListFragment.onClickNoAdapter(listener,
                        PartialClick.create("article_support"), specialID, dataItem.getUniqueCode()));

                mHelper.setClick(R.id.comment_icon, v -> BlockListFragment.onClickNoAdapter(listener,
                        PartialClick.create("article_comment"), specialID));

                // delete
                mHelper.setVisible(model.canDel(), R.id.delete_icon);
                // When deletion isn't allowed, the icon is hidden and the long-click from
                // clearView stays in place; when it is allowed, both the icon tap and a long press
                // on the root lead to the same delete handling.
                if (model.canDel()) {
                    final ArticleHolder holder = ArticleHolder.this;
                    mHelper.setClick(R.id.delete_icon, v -> holder.onLongClick(listener, mItem));

                    mHelper.setLongClick(R.id.root, v -> {
                        holder.onLongClick(listener, mItem);
                        return true;
                    });
                }
            }
        } catch (Exception e) {
            Macro.debugMode(() -> ToastEx.show("specialId解析有误:" + strID));
        }
    }

    /**
     * Shared entry for the delete icon and the root long press; it passes the content item to
     * BlockListFragment.onLongClickForUnify.
     */
    private void onLongClick(MultiStyleHolder.OnActionListener listener, SpecialBlock.ContentItem item) {
        BlockListFragment.onLongClickForUnify(listener, item);
    }

    @Override
    public int getLayoutId() {
        return R.layout.holder_article;
    }
}
