/*
 * Binds a video block item into a JCVideoPlayerStandard. Sizing depends on the repository behind
 * the adapter: content-list repositories give the item its own width, and others get width -1 and
 * a height derived from the block's scale. The player is then set up with the content's showData
 * as its source, and its thumbnail loads the item's image URL. The thumbnail reference is kept so
 * onViewRecycled can drop its drawable.
 */
package com.bratatia.beautyshop.page.holder.blocks;

import android.view.View;
import android.widget.ImageView;

import com.bratatia.base.base.ViewHolderWithHelper;
import com.bratatia.base.util.DeviceUtil;
import com.bratatia.beautyshop.R;
import com.bratatia.beautyshop.model.SpecialBlock;
import com.bratatia.beautyshop.page.block.BlockListFragment;
import com.bratatia.beautyshop.page.block.BlockListRepository;
import com.bratatia.beautyshop.page.refs.proxy.ContentListRepository;
import com.prilevel.annotation.Holder;
import com.prilevel.library.MultiStyleAdapter;
import com.prilevel.library.MultiStyleHolder;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.util.List;

/**
 *  block视频holder
 */
@Holder
public class VideoHolder extends ViewHolderWithHelper<SpecialBlock.DisplayItem> {
    /**
     * Assigned on each render and read on recycle; it stays null until the first render.
     */
    private ImageView mThumb;

    public VideoHolder(View itemView) {
        super(itemView);
    }


    @Override
    public void renderView(MultiStyleAdapter adapter, SpecialBlock.DisplayItem data, List<Object> payloads, MultiStyleHolder.OnActionListener<SpecialBlock.DisplayItem> onActionListener) {
        BlockListRepository repository = ((BlockListFragment.BlockAdapter) adapter).getRepository();

        SpecialBlock block = (SpecialBlock)data.getBlock();
        SpecialBlock.ContentItem content = (SpecialBlock.ContentItem) data.getContentItem();


        if(repository instanceof ContentListRepository){
            int width = content.getWidth();
            mHelper.setWidth(0, DeviceUtil.px2with(mContext,width));
        }else {
            mHelper.setWidth(0, -1);

            double displayScale = block.scale();
            mHelper.setHeight(0, DeviceUtil.scale2px(mContext, displayScale));
        }

        JCVideoPlayerStandard root = (JCVideoPlayerStandard) mHelper.getView(R.id.video);
        root.setUp(content.showData(), 1, "");

        mThumb = root.thumbImageView;
        mHelper.setNoPHImage(mThumb, content.img_url());
    }

    /**
     * Returns the same player view that renderView set up, for callers outside the holder.
     */
    public JCVideoPlayer getVideoPlayer(){
        return (JCVideoPlayer) mHelper.getView(R.id.video);
    }

    @Override
    public void clearView() {
    }

    @Override
    public void onViewRecycled() {
        super.onViewRecycled();
        // Guarded because a holder can be recycled before any render assigned the thumbnail.
        if(mThumb != null){
            mThumb.setImageDrawable(null);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.holder_video;
    }
}
