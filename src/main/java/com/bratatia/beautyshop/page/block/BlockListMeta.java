/*
 * Block-list store built on ActProxy.BaseProxy; add and clear only pass through to the superclass,
 * adding no behavior of their own.
 */
package com.bratatia.beautyshop.page.block;

import com.bratatia.beautyshop.page.refs.proxy.ActProxy;
import com.bratatia.beautyshop.retype.BaseMeta;

/**
 * BlockList储存代理类
 */
public class BlockListMeta extends ActProxy.BaseProxy {

    @Override
    public void add(BaseMeta meta) {
        super.add(meta);
    }

    @Override
    public void clear() {
        super.clear();
    }
}
