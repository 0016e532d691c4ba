/*
 * Repository for a single block that keeps its own block list but shares the parent repository's
 * cached meta. setDatas wraps the one SpecialBlock in a new BlockMeta list and loads it through
 * the base setDatas with false, while getBlockMeta always returns the parent's meta.
 */
package com.bratatia.beautyshop.page.refs.proxy;

import com.bratatia.beautyshop.model.SpecialBlock;
import com.bratatia.beautyshop.page.block.BlockListMeta;
import com.bratatia.beautyshop.page.block.BlockListRepository;
import com.bratatia.beautyshop.retype.BlockMeta;

import java.util.ArrayList;

public class ContentListRepository extends BlockListRepository {

    private BlockListRepository mParentProxy;

    public void setDatas(SpecialBlock specialBlock) {

        BlockMeta dataSource = new BlockMeta();

        ArrayList<SpecialBlock> blocks = new ArrayList<>();
        blocks.add(specialBlock);

        dataSource.setSpecialList(blocks);

        super.setDatas(dataSource, false);
    }

    @Override
    public BlockListMeta getBlockMeta() {
        return mParentProxy.getBlockMeta();
    }

    public ContentListRepository(BlockListRepository parentProxy) {
        this.mParentProxy = parentProxy;
    }
}
