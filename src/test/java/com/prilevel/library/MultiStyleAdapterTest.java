package com.prilevel.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.ContextThemeWrapper;
import android.widget.FrameLayout;

import com.bratatia.beautyshop.R;
import com.bratatia.beautyshop.model.SpecialBlock;
import com.bratatia.beautyshop.page.holder.blocks.CartUI;
import com.bratatia.beautyshop.page.holder.blocks.DividerSpaceHolder;
import com.prilevel.holder.H;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

import host.HostRunner;

/**
 * The list framework the screens rest on: rows get the holder of their view type from H, and
 * setList replaces the rows.
 */
@RunWith(HostRunner.class)
public class MultiStyleAdapterTest {

    @Test
    public void eachRowGetsTheHolderOfItsTypeAndSetListReplacesTheRows() {
        MultiStyleAdapter<SpecialBlock.DisplayItem> adapter = new MultiStyleAdapter<>();
        int[] changes = new int[1];
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                changes[0]++;
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                changes[0]++;
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                changes[0]++;
            }
        });
        adapter.setList(Arrays.asList(
                new SpecialBlock.DisplayItem(H.id.DividerSpaceHolder_com_bratatia_beautyshop_page_holder_blocks),
                new SpecialBlock.DisplayItem(H.id.CartEmptyHolder_CartUI_com_bratatia_beautyshop_page_holder_blocks)));

        assertEquals(2, adapter.getItemCount());
        FrameLayout parent = new FrameLayout(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));
        assertTrue(adapter.onCreateViewHolder(parent, adapter.getItemViewType(0)) instanceof DividerSpaceHolder);
        assertTrue(adapter.onCreateViewHolder(parent, adapter.getItemViewType(1)) instanceof CartUI.CartEmptyHolder);

        int before = changes[0];
        adapter.setList(Collections.singletonList(
                new SpecialBlock.DisplayItem(H.id.CartEmptyHolder_CartUI_com_bratatia_beautyshop_page_holder_blocks)));
        assertEquals(1, adapter.getItemCount());
        assertTrue(changes[0] > before);
    }
}
