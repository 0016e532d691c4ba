/*
 * Renders one shipping-address row in the list adapter: it fills the name, mobile and address
 * text, and puts a red marker before the address when the model is the default. In selection mode
 * it also highlights the row whose id equals the adapter's selected-id tag. Click and long-click
 * are passed to the adapter's listener as PartialClick types "address_sel" and "address_del", and
 * AddressManagerActivity's listener switches on those types.
 */
package com.bratatia.beautyshop.page.address;

import android.content.res.Resources;
import android.view.View;

import com.bratatia.base.base.ViewHolderWithHelper;
import com.bratatia.beautyshop.R;
import com.bratatia.beautyshop.helper.FunctorHelper;
import com.bratatia.beautyshop.model.AddressModel;
import com.bratatia.beautyshop.model.PartialClick;
import com.bratatia.beautyshop.page.block.BlockListFragment;
import com.prilevel.annotation.Holder;
import com.prilevel.library.MultiStyleAdapter;
import com.prilevel.library.MultiStyleHolder;

import java.util.List;

@Holder
public class AddressHolder extends ViewHolderWithHelper<AddressModel> {
    public AddressHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void clearView() {
        // Resets the three text fields so a recycled view shows no data from its previous row.
        mHelper.clearText(R.id.tv_rev_name, R.id.tv_rev_mobile, R.id.tv_rev_address);
    }

    @Override
    public int getLayoutId() {
        return R.layout.widget_address_content;
    }

    @Override
    public void renderView(final MultiStyleAdapter adapter, final AddressModel model, List<Object> payloads, final MultiStyleHolder.OnActionListener<AddressModel> listener) {
        Object id_tag = adapter.getTag(AddressManagerActivity.SELECTED_ADDRESS_ID);
        Object select_tag = adapter.getTag(AddressManagerActivity.SELECT_ADDRESS);
        // Falls back to -1 when the adapter has no selected-id tag.
        int selected_id = null != id_tag ? (int) id_tag : -1;
        // The select tag is cast without a null check, so the adapter must carry SELECT_ADDRESS
        // before any row is bound.
        boolean select = (boolean) select_tag;
        final int address_id = model.address_id();
        mHelper.setText(R.id.tv_rev_name, model.nameSubed(14));
        mHelper.setText(R.id.tv_rev_mobile, model.mobile());
        final String address_full = model.address_full();
        mHelper.setText(R.id.tv_rev_address, model.is_default() ? FunctorHelper.redText("[默认地址]\t\t") + address_full : address_full);
        // Highlighting and the edit button's click are set up only in selection mode.
        if (select)
            switchColor(address_id == selected_id, model);
        // Passes the PartialClick as params[0] and the model as params[1], which is the order the
        // activity's onClick reads.
        mHelper.setClick(0, v -> BlockListFragment.onClickNoAdapter(listener, PartialClick.create("address_sel"), model));
        mHelper.setLongClick(0, v -> {
            // Passes the int address id, not the model, as the second parameter, and the
            // activity's onLongClick casts it back to int.
            BlockListFragment.onLongClickForUnify(listener, PartialClick.create("address_del"), address_id);
            return true;
        });
    }

    /**
     * For example, with selected_id 5, the row with id 5 gets the tab-color background and white
     * text, and every other row gets a white background and black text.
     */
    private void switchColor(boolean select, AddressModel model) {
        Resources r = mContext.getResources();
        mHelper.setSelect(select, R.id.iv_edit_btn);
        mHelper.setClick(R.id.iv_edit_btn, v -> AddressEditActivity.OpenEdit(mContext, model));
        mHelper.getContentView().setBackgroundColor(select ? r.getColor(R.color.primary_tab_color) : r.getColor(R.color.primary_white));
        mHelper.setTextColor(select ? r.getColor(R.color.primary_white) : r.getColor(R.color.primary_black),
                R.id.tv_rev_name, R.id.tv_rev_mobile, R.id.tv_rev_address
        );
    }
}
