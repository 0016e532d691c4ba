/*
 * Keeps the cart screen's state on top of a BlockListRepository: which cart ids are selected, plus
 * three lists of display items (built from free_info, from cart lines, and from special blocks)
 * that displayItems() joins for the list. Cart data itself lives in the repository's block meta,
 * which addCarts fills and remove, edit and clear change, so this object and the meta are updated
 * together. setCarts resets everything before adding, while addCarts and addBlocks add to what is
 * held. Selection, select-all and the price-refresh check read the selection map together with the
 * meta's cart and stock data.
 */
package com.bratatia.beautyshop.page.refs.proxy;

import android.util.SparseBooleanArray;

import com.bratatia.base.exts.ToastEx;
import com.bratatia.beautyshop.model.CartModel;
import com.bratatia.beautyshop.model.SpecialBlock;
import com.bratatia.beautyshop.page.block.BlockListMeta;
import com.bratatia.beautyshop.page.block.BlockListRepository;
import com.bratatia.beautyshop.page.block.BlockUtils;
import com.bratatia.beautyshop.retype.RetTypes;
import com.prilevel.holder.H;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class CartProxyEx {

    private BlockListRepository mRepository;

    /**
     * Param key under which each cart display item stores the inner index used as the tie-breaker
     * when sorting.
     */
    public static final String PARAMS_CART_INNER_INDEX = "params_cart_inner_index";

    /**
     * Placeholder row shown in place of cart lines when there are none.
     */
    private SpecialBlock.DisplayItem mEmptyCart = new SpecialBlock.DisplayItem(H.id.CartEmptyHolder_CartUI_com_bratatia_beautyshop_page_holder_blocks);

    /**
     * Selection by cart id; SparseBooleanArray.get returns false for ids never added.
     */
    private SparseBooleanArray mCartsSelected = new SparseBooleanArray();

    /**
     * Reused output buffer for displayItems(), rebuilt on every call.
     */
    private List<SpecialBlock.DisplayItem> mAllContainer = new ArrayList<>();
    private List<SpecialBlock.DisplayItem> mCartDisplayItems = new ArrayList<>();
    private List<SpecialBlock.DisplayItem> mFreeDisplayItems = new ArrayList<>();

    private List<SpecialBlock.DisplayItem> mBlockDisplayItems = new ArrayList<>();

    public CartProxyEx(BlockListRepository repository) {
        mRepository = repository;
    }

    public void setCarts(RetTypes.RCart.ListCart data) {
        clear();
        addCarts(data);
    }

    public void addCarts(RetTypes.RCart.ListCart data) {

        meta().add(data);

        if (data == null)
            return;

        List<CartModel.CartItem> cartList = data.cart_list();

        // Each new cart is registered as unselected, which also resets the selection of a cart id
        // that was already held.
        for (CartModel.CartItem cartItem : cartList) {
            add(cartItem.cart_id(), false);
        }

        BlockUtils.transFormDisplayItems(mFreeDisplayItems, data.free_info());
        BlockUtils.transFormDisplayItems(mCartDisplayItems, cartList, meta());

        // Sorting runs checkCartDisplayItems first, so the empty placeholder is added or removed
        // before ordering.
        sortCartsDisplayItems();
    }

    public void setBlocks(List<SpecialBlock> specialBlocks) {
        mBlockDisplayItems.clear();
        addBlocks(specialBlocks);
    }

    public void addBlocks(List<SpecialBlock> specialBlocks) {
        List<SpecialBlock.DisplayItem> dis = BlockUtils.transFormDisplayItems(-1, false,
                mRepository, specialBlocks, null, true);
        if (dis != null) {
            mBlockDisplayItems.addAll(dis);
        }
    }

    private void sortCartsDisplayItems() {
        checkCartDisplayItems();
        // Orders by block value descending, then by inner index ascending: (5,1), (3,0), (5,0)
        // sort as (5,0), (5,1), (3,0).
        Collections.sort(mCartDisplayItems, (o1, o2) -> {
            int block1 = (int) o1.getBlock();
            int block2 = (int) o2.getBlock();

            int cartIndex1 = (int) o1.getParam(PARAMS_CART_INNER_INDEX);
            int cartIndex2 = (int) o2.getParam(PARAMS_CART_INNER_INDEX);

            int subIndex = block1 - block2;
            if (subIndex == 0) {
                return cartIndex1 - cartIndex2;
            }

            return -subIndex;
        });
    }

    private List<SpecialBlock.DisplayItem> checkCartDisplayItems() {
        // An empty cart gets the placeholder, so the list still shows the empty holder.
        if (mCartDisplayItems.isEmpty()) {
            mCartDisplayItems.add(mEmptyCart);
        } else if (mCartDisplayItems.size() == 1) {
            mCartDisplayItems.contains(mEmptyCart);
        } else if (mCartDisplayItems.contains(mEmptyCart)){
            mCartDisplayItems.remove(mEmptyCart);
        }

        return mCartDisplayItems;
    }

    /**
     * Order is free items first (inserted at index 0), then cart lines or the placeholder, then
     * blocks; callers get the same list instance each time.
     */
    public List<SpecialBlock.DisplayItem> displayItems() {
        mAllContainer.clear();
        mAllContainer.addAll(checkCartDisplayItems());
        mAllContainer.addAll(0, mFreeDisplayItems);
        mAllContainer.addAll(mBlockDisplayItems);

        return mAllContainer;
    }

    public void setSelected(int id) {
        mCartsSelected.put(id, true);
    }

    private void add(int id, boolean check) {
        mCartsSelected.put(id, check);
    }

    /**
     * Drops the cart from the meta's table, from the selection map and from every display item
     * whose block equals the id; removing through the iterator avoids a
     * ConcurrentModificationException.
     */
    private void remove(int id) {
        meta().carts().remove(id);
        mCartsSelected.delete(id);

        Iterator<SpecialBlock.DisplayItem> iterator = mCartDisplayItems.iterator();
        while (iterator.hasNext()) {
            int item_id = (int) iterator.next().getBlock();
            if (item_id == id) {
                iterator.remove();
            }
        }

    }

    /**
     * A quantity of zero or less removes the cart line instead of storing the quantity.
     */
    public void edit(int id, int num) {
        if (num > 0)
            meta().cart(id).set_num(num);
        else
            remove(id);
    }

    public void clear() {
        mCartsSelected.clear();

        mCartDisplayItems.clear();

        mFreeDisplayItems.clear();
        mBlockDisplayItems.clear();
        mAllContainer.clear();

        meta().clear();
    }

    public BlockListMeta meta() {
        return mRepository.getBlockMeta();
    }

    /**
     * Returns the block value of the last display item in sorted order, or 0 when the list is
     * empty.
     */
    public int last_cart_id() {
        int size = mCartDisplayItems.size();
        if (size == 0)
            return 0;

        return (int) mCartDisplayItems.get(size - 1).getBlock();
    }

    public boolean selected(int id) {
        return mCartsSelected.get(id);
    }

    /**
     * Selects only when the cart is in stock, else a toast is shown; a selected cart can always be
     * unselected.
     */
    public void click(int id) {
        boolean selected = mCartsSelected.get(id);
        if (selected || meta().has_storage(id)) {
            mCartsSelected.put(id, !selected);
        } else {
            ToastEx.show("该商品缺货!");
        }
    }

    public void select_all() {
        int size = mCartsSelected.size();
        // Walks only cart ids already registered: in-stock ones become selected, and each
        // out-of-stock one shows a toast and keeps its state.
        for (int i = 0; i < size; i++) {
            int id = mCartsSelected.keyAt(i);
            if (meta().has_storage(id)) {
                mCartsSelected.put(id, true);
            } else {
                ToastEx.show("选中的商品中有缺货!");
            }
        }
    }

    public ArrayList<Integer> selected_carts() {
        ArrayList<Integer> list = new ArrayList<>();
        for (int i = 0; i < mCartsSelected.size(); i++) {
            if (mCartsSelected.valueAt(i)) {
                list.add(mCartsSelected.keyAt(i));
            }
        }

        return list;
    }

    public boolean emptySelected() {
        ArrayList<Integer> arr = selected_carts();
        return arr == null || arr.isEmpty();
    }

    public void unselect_all() {
        int size = mCartsSelected.size();
        for (int i = 0; i < size; i++) {
            int id = mCartsSelected.keyAt(i);
            mCartsSelected.put(id, false);
        }
    }

    /**
     * Returns false when there are no carts; otherwise true only if every registered cart is
     * selected.
     */
    public boolean all_selected() {
        int size = mCartsSelected.size();
        if (size == 0)
            return false;

        for (int i = 0; i < size; i++) {
            if (!mCartsSelected.valueAt(i)) {
                return false;
            }
        }

        return true;
    }

    public int all_selected_num() {
        int count = 0;
        for (int i = 0; i < mCartsSelected.size(); i++) {
            if (mCartsSelected.valueAt(i))
                count++;
        }

        return count;
    }

    /**
     * Total quantity of selected carts seen at the previous needUpdatePrice() call.
     */
    private int mPreCartNum = 0;
    /**
     * Sums num() over the selected carts, reports whether the total differs from the last call,
     * then stores it. For example, selected lines with 2 and 3 give 5, so a following call with
     * the same selection returns false. Only the total is compared.
     */
    public boolean needUpdatePrice() {
        int curNum = 0;
        for (int i = 0; i < mCartsSelected.size(); i++) {
            if (mCartsSelected.valueAt(i)) {
                int id = mCartsSelected.keyAt(i);
                CartModel.CartItem item = mRepository.getBlockMeta().cart(id);
                curNum += item.num();
            }

        }

        boolean needUpdate = curNum != mPreCartNum;
        mPreCartNum = curNum;

        return needUpdate;
    }
}
