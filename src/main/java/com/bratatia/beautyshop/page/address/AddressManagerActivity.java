/*
 * Shows the user's shipping addresses in a pull-to-refresh list, opened either to manage them or
 * to pick one, as chosen by the OPEN_TYPE extra. Requests are asynchronous: requestData keeps the
 * pending list call in mCall and a delete keeps its call in mCallDel. EventBus handlers on the
 * main thread keep a response only if it matches one of these calls, then update the adapter, the
 * status layout and the add button. A successful delete starts another refresh. In select mode a
 * tap, or a back press on the preselected row, returns that AddressModel as the activity result.
 */
package com.bratatia.beautyshop.page.address;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.bratatia.base.base.BaseActivity;
import com.bratatia.base.exts.ToastEx;
import com.bratatia.beautyshop.R;
import com.bratatia.beautyshop.business.Requestor;
import com.bratatia.beautyshop.business.UIEvent;
import com.bratatia.beautyshop.helper.AppState;
import com.bratatia.beautyshop.helper.FunctorHelper;
import com.bratatia.beautyshop.helper.IntentHelper;
import com.bratatia.beautyshop.model.AddressModel;
import com.bratatia.beautyshop.model.PartialClick;
import com.bratatia.beautyshop.page.widget.RefreshController;
import com.bratatia.beautyshop.page.widget.StatusFrameLayout;
import com.bratatia.beautyshop.page.widget.ToolBarEx;
import com.bratatia.beautyshop.page.widget.refresh.GoogleStyleRefreshRecycleView;
import com.bratatia.beautyshop.retype.RetTypes;
import com.prilevel.holder.H;
import com.prilevel.library.MultiStyleAdapter;
import com.prilevel.library.MultiStyleHolder;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

public class AddressManagerActivity extends BaseActivity {
    /**
     * These values serve as request codes, as OPEN_TYPE values, and, for REQUEST_SELECT, as the
     * result extra key "1".
     */
    public static final int REQUEST_MANAGER = 0, REQUEST_SELECT = 1;
    /**
     * Adapter tag keys that AddressHolder reads when binding each row.
     */
    public static final String SELECTED_ADDRESS_ID = "Selected_Address_Id", SELECT_ADDRESS = "Select_Address";
    /**
     * Address id to preselect, or -1 when the intent carries none.
     */
    private int mAddressId;
    private MultiStyleAdapter<AddressModel> mAdapter;
    private StatusFrameLayout mLayout;
    private GoogleStyleRefreshRecycleView mRefreshLayout;
    private RefreshController mRefreshController;
    /**
     * Non-null while a delete request is pending, which blocks a second delete from starting.
     */
    Call mCallDel;
    boolean mSelect;

    public static boolean OpenManager(Context context) {
        // The intent is built only inside the callback given to AppState.AccountPage.open, and
        // this method returns whatever that call returns.
        return AppState.AccountPage.instance().open(context, AddressManagerActivity.class, () -> {
            Intent intent = new Intent();
            intent.setClass(context, AddressManagerActivity.class);
            intent.putExtra("OPEN_TYPE", REQUEST_MANAGER);
            return IntentHelper.OpenIntentForResult(context, intent, REQUEST_MANAGER);
        });
    }

    public static boolean OpenSel(Context context, int addressId) {
        Intent intent = new Intent();
        intent.setClass(context, AddressManagerActivity.class);
        intent.putExtra("OPEN_TYPE", REQUEST_SELECT);
        intent.putExtra("ADDRESS_ID", addressId);
        return IntentHelper.OpenIntentForResult(context, intent, REQUEST_SELECT);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_address_manager;
    }

    private void parseData() {
        Intent intent = getIntent();
        // A missing OPEN_TYPE extra falls back to manage mode.
        int open_type = intent.getIntExtra("OPEN_TYPE", REQUEST_MANAGER);
        mAddressId = intent.getIntExtra("ADDRESS_ID", -1);
        mSelect = (REQUEST_SELECT == open_type);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // parseData has to run first, because initView copies mSelect and mAddressId into the
        // toolbar and the adapter tags.
        parseData();
        initView();
    }

    private void initView() {
        ToolBarEx tool_bar = (ToolBarEx) findViewById(R.id.toolbar_ex);
        if (mSelect) {
            tool_bar.setTitle("选择收货地址");
            // In select mode the toolbar's back action goes through onBackPressed below, so that
            // action also returns a result.
            tool_bar.setBackListener(v -> onBackPressed());
        }

        mLayout = (StatusFrameLayout) mHelper.getView(R.id.root_view);
        // Retrying from the error status restarts the same refresh.
        mLayout.setReTry(this::initRefresh);

        mRefreshLayout = (GoogleStyleRefreshRecycleView) mHelper.getView(R.id.refresh_layout);
        mRefreshLayout.getListLayout().setLayoutManager(new LinearLayoutManager(this));
        mRefreshLayout.setEnableRefresh(true, false);
        configPullToRefresh();
        mAdapter = new MultiStyleAdapter<AddressModel>(this) {
        };
        // Both tags are set before the adapter gets data, because AddressHolder casts the select
        // tag directly.
        mAdapter.setTag(SELECTED_ADDRESS_ID, mAddressId);
        mAdapter.setTag(SELECT_ADDRESS, mSelect);
        mAdapter.setOnClickListener(new MultiStyleHolder.OnActionListener<AddressModel>() {
            @Override
            public void onClick(View v, AddressModel model, MultiStyleAdapter adapter, Object... params) {
                Object param = params[0];
                if (param instanceof PartialClick) {
                    switch (((PartialClick) param).type()) {
                        case "address_sel":
                            AddressModel address = (AddressModel) params[1];
                            // In select mode the tapped address is returned and the screen closes.
                            // In manage mode the editor opens instead.
                            if (mSelect) finishWithResult(address);
                            else AddressEditActivity.OpenEdit(AddressManagerActivity.this, address);
                            break;
                    }
                }
            }

            @Override
            public void onLongClick(View v, AddressModel model, MultiStyleAdapter adapter, Object... params) {
                Object param = params[0];
                if (param instanceof PartialClick) {
                    switch (((PartialClick) param).type()) {
                        case "address_del":
                            int address_id = (int) params[1];
                            FunctorHelper.createDialog(AddressManagerActivity.this, "删除",
                                    "确认删除此收货地址?",
                                    (dialog, which) -> {
                                        // An id of 0 is ignored. If a delete is already pending,
                                        // confirming again starts nothing new.
                                        if (address_id != 0 && null == mCallDel) {
                                            mCallDel = Requestor.Addressex.del(address_id);
                                        }
                                    }, (dialog, which) -> {
                                    });
                            break;
                    }
                }
            }
        });
        mRefreshLayout.getListLayout().setAdapter(mAdapter);
        mAdapter.setDefaultHolderId(H.id.AddressHolder_com_bratatia_beautyshop_page_address);
        mHelper.setClick(R.id.btn_add_address, v -> {
            // Caps the list at 10 addresses: with 10 rows, tapping shows a toast and the editor
            // does not open.
            if (mAdapter.getItemCount() >= 10) {
                ToastEx.show("最多能添加10条收货地址!");
                return;
            }
            AddressEditActivity.OpenAdd(this);
        });
        // register_bus runs before initRefresh, which starts the first request.
        register_bus();
        initRefresh();
    }


    private void configPullToRefresh() {
        mRefreshController = new RefreshController(mRefreshLayout);
        mRefreshController.setRefreshListener(new RefreshController.OnAdapterRefreshListener() {
            @Override
            public void onLoadMoreBegin(int curSize, int reqId) {
            }

            @Override
            public void onRefreshBegin() {
                requestData();
            }
        });
    }

    protected void requestData() {
        // mCall comes from the base class. While it is non-null a list request is still pending,
        // so a second refresh issues nothing until a handler clears it.
        if (null != mCall) return;
        mCall = Requestor.Addressex.list();
    }

    private void initRefresh() {
        mRefreshController.initRefresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handle_protocol(RetTypes.RAddress.AddressPage page) {
        // Responses that don't belong to the current list call are ignored.
        if (!page.needHandle(mCall)) return;
        mCall = null;
        ArrayList<AddressModel> list = page.address_list();
        // Switches to NORMAL first and then to EMPTY when the list has no rows, so an earlier
        // error or empty state is always replaced.
        mLayout.switchStatus(StatusFrameLayout.Status.NORMAL);
        mAdapter.setList(list);
        if (0 == list.size())
            mLayout.switchStatus(StatusFrameLayout.Status.EMPTY);
        mRefreshController.onRefreshComplete(page.mobile_page());
        // Re-evaluates the 10-address cap against the new item count.
        updateAddBtn(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handle_protocol(RetTypes.RAddress.Del del) {
        if (!del.needHandle(mCallDel)) return;
        updateAddBtn(true);
        mCallDel = null;
        if (del.is_ok()) {
            // After a successful delete the list is reloaded, and the item count and add button
            // are updated when that response arrives.
            initRefresh();
            ToastEx.show(getResources().getString(R.string.address_del_succeed));
        } else
            ToastEx.show(getResources().getString(R.string.address_del_fail));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handle_error(RetTypes.Error error) {
        // A list failure shows the error status and ends the refresh. A delete failure only shows
        // the message. Either way the add button is disabled.
        if (error.needHandle(mCall)) {
            mLayout.switchStatus(StatusFrameLayout.Status.ERROR);
            mRefreshController.onRefreshComplete(null);
            mCall = null;
            updateAddBtn(false);
        } else if (error.needHandle(mCallDel)) {
            ToastEx.show(error.getErrorMsg());
            mCallDel = null;
            updateAddBtn(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void update(UIEvent.AddressListUpdate event) {
        initRefresh();
    }

    private void updateAddBtn(boolean enable) {
        // The button is enabled only if the caller allows it and fewer than 10 addresses are
        // shown: with 9 rows it is enabled, with 10 it is disabled and shows the maximum-reached
        // text.
        boolean aEnable = enable && mAdapter.getItemCount() < 10;
        mHelper.setEnable(aEnable, R.id.btn_add_address);
        mHelper.setText(R.id.btn_add_address,
                aEnable ?
                        "添加收货地址" :
                        "最多只能添加10条收货地址"
        );
    }

    final void finishWithResult(AddressModel model) {
        Intent data = new Intent();
        // The caller reads the chosen model under the key "1", which is
        // String.valueOf(REQUEST_SELECT).
        data.putExtra(String.valueOf(REQUEST_SELECT), model);
        this.setResult(RESULT_OK, data);
        this.finish();
    }

    @Override
    public void onBackPressed() {
        if (mSelect) {
            // In select mode an empty list blocks leaving, and a toast asks the user to add an
            // address.
            if (0 == mAdapter.getItemCount()) {
                ToastEx.show("请添加收货地址!");
                return;
            }

            // Returns the row whose id equals mAddressId. If no row matches, the loop ends without
            // finishing, so the screen stays open.
            for (AddressModel model : mAdapter.getDataSource()) {
                if (model.address_id() == mAddressId) {
                    finishWithResult(model);
                }
            }
        } else {
            super.onBackPressed();
        }
    }
}
