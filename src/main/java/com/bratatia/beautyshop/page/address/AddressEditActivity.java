/*
 * Drives a form for adding or editing a delivery address: the static Open methods start it with an
 * OPEN_TYPE extra, parseData reads the mode, and saveEdit validates the fields before callSave
 * sends an add or edit request through Requestor. Replies arrive as EventBus events on the main
 * thread, and each handler acts only if the reply matches its stored Call, then clears that field.
 * Success chains on: a chosen default triggers set_default, an add then reloads the address with
 * info, and finishWithPost returns it. A matched error re-enables saving and shows the message.
 */
package com.bratatia.beautyshop.page.address;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.bratatia.base.base.BaseActivity;
import com.bratatia.base.exts.ToastEx;
import com.bratatia.base.util.DeviceUtil;
import com.bratatia.beautyshop.R;
import com.bratatia.beautyshop.business.Requestor;
import com.bratatia.beautyshop.business.UIEvent;
import com.bratatia.beautyshop.db.Address;
import com.bratatia.beautyshop.helper.FunctorHelper;
import com.bratatia.beautyshop.helper.IntentHelper;
import com.bratatia.beautyshop.model.AddressModel;
import com.bratatia.beautyshop.page.widget.AreaWheelDialogEx;
import com.bratatia.beautyshop.page.widget.ItemAddress;
import com.bratatia.beautyshop.page.widget.ToolBarEx;
import com.bratatia.beautyshop.retype.RetTypes;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

public class AddressEditActivity extends BaseActivity {
    private ItemAddress mName, mMobile, mAddressItem, mArea;
    public static final int REQUEST_ADD = 0;
    public static final int REQUEST_EDIT = 1;

    /**
     * mAdd selects add mode; mSetDefault follows the checkbox, starts true in the pay flow, and
     * decides whether a save is followed by a set_default request.
     */
    private boolean mAdd, mSetDefault;

    private AddressModel mAddress;
    /**
     * Ids sent with each save; in add mode mIdAddress stays 0 until the add reply supplies the new
     * id.
     */
    private int mIdCity, mIdDist, mIdAddress;
    private AreaWheelDialogEx mAddrSelDialog;
    /**
     * Set only by the area dialog; add mode refuses to save until both are present.
     */
    private Address mModelPro, mModelCity;

    /**
     * Tab-separated province, city and district names sent as the area info.
     */
    private String mAreaInfo;
    /**
     * Each Call is non-null only while its request is pending: it blocks a duplicate request and
     * lets the handlers recognise their own reply.
     */
    private Call mCallAdd, mCallEdit, mCallRefresh, mCallDefault;
    /**
     * Starts add mode for a result with request code REQUEST_ADD.
     */
    public static void OpenAdd(final Activity context) {
        final Intent i = new Intent();
        i.setClass(context, AddressEditActivity.class);
        i.putExtra("OPEN_TYPE", REQUEST_ADD);
        IntentHelper.OpenIntentForResult(context, i, REQUEST_ADD);
    }

    /**
     * Same as OpenAdd but flags FROM_PAY, which makes the new address default from the start.
     */
    public static void OpenAddFromPay(final Activity context) {
        final Intent i = new Intent();
        i.setClass(context, AddressEditActivity.class);
        i.putExtra("OPEN_TYPE", REQUEST_ADD);
        i.putExtra("FROM_PAY", true);
        IntentHelper.OpenIntentForResult(context, i, REQUEST_ADD);
    }

    /**
     * Passes the address under the key 1, the string form of REQUEST_EDIT, which parseData reads
     * back.
     */
    public static void OpenEdit(final Context context, final AddressModel addr) {
        final Intent i = new Intent();
        i.setClass(context, AddressEditActivity.class);
        i.putExtra("OPEN_TYPE", REQUEST_EDIT);
        i.putExtra("" + REQUEST_EDIT, addr);
        IntentHelper.OpenIntentForResult(context, i, REQUEST_EDIT);
    }

    /**
     * parseData must run first because initView reads mAdd and mSetDefault, and initAddressInfo
     * needs the views; register_bus enables the reply handlers.
     */
    @Override
    protected void init(Bundle bundle) {
        parseData();
        initView();
        initAddressInfo();

        register_bus();
    }

    public void parseData() {
        final Intent i = getIntent();
        if (i == null)
            finish();

        // A missing OPEN_TYPE falls back to REQUEST_EDIT, so only an explicit REQUEST_ADD means
        // add mode.
        mAdd = i.getIntExtra("OPEN_TYPE", REQUEST_EDIT) == REQUEST_ADD;
        if (mAdd) {
            boolean fromPay = i.getBooleanExtra("FROM_PAY", false);
            if(fromPay) {
                mSetDefault = true;
            }
        } else { //edit
            mAddress = (AddressModel) i.getSerializableExtra(REQUEST_EDIT + "");
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initView() {

        mName = (ItemAddress) mHelper.getView(R.id.et_rev_name);
        mMobile = (ItemAddress) mHelper.getView(R.id.et_rev_mobile);
        mAddressItem = (ItemAddress) mHelper.getView(R.id.et_rev_address);
        mArea = (ItemAddress) mHelper.getView(R.id.rl_area_bar);
        mHelper.setClick(R.id.rl_area_bar, v -> addressSelect());

        View container = mHelper.getView(R.id.container);
        container.setOnTouchListener((v,e) -> true); // consume all touches on the container

        ToolBarEx toolbar = (ToolBarEx) mHelper.getView(R.id.toolbar_ex);
        toolbar.setTitle(mAdd ? "新地址" : "收货信息");
        // The toolbar menu button is the save action.
        toolbar.setMenuClickListener(v -> saveEdit());
        mArea.setOnClickListener(v -> addressSelect());

        mHelper.setClick(R.id.default_container,v->{
            // Flips the flag and the check mark together so they stay in step.
            mSetDefault=!mSetDefault;
            mHelper.setSelect(mSetDefault,R.id.iv_check_btn);
        });
        mHelper.setSelect(mSetDefault,R.id.iv_check_btn);
    }

    private void initAddressInfo() {
        // Only edit mode has an address here; copying its ids lets an edit be saved without
        // picking the area again, and empty strings are not written into the fields.
        if (mAddress != null) {
            final String name = mAddress.true_name();
            final String mobile = mAddress.mobile();
            final String detail = mAddress.address_detail();
            final String areaStr = mAddress.address_area();
            final String areaInfo = mAddress.area_info();
            mIdCity = mAddress.city_id();
            mIdDist = mAddress.area_id();
            mIdAddress = mAddress.address_id();
            if (!TextUtils.isEmpty(name)) {
                mName.setContent(name);
            }
            if (!TextUtils.isEmpty(mobile)) {
                mMobile.setContent(mobile);
            }
            if (!TextUtils.isEmpty(detail)) {
                mAddressItem.setContent(detail);
            }
            if (!TextUtils.isEmpty(areaStr)) {
                mArea.setContent(areaStr);
            }
            if (!TextUtils.isEmpty(areaInfo)) {
                mAreaInfo = areaInfo;
            }
            mSetDefault=mAddress.is_default();
            mHelper.setSelect(mSetDefault,R.id.iv_check_btn);
            // An address that is already default gets a different tip text.
            if(mSetDefault){
               TextView tv = (TextView) mHelper.getView(R.id.tv_set_default_tips);
               tv.setText("默认地址");
            }
        }
    }

    private void saveEdit() {
        final String name = mName.content();
        final String mobile = mMobile.content();
        final String address = mAddressItem.content();

        // Checks run in order and stop at the first failure with a toast: all three fields filled,
        // then the mobile number.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(mobile) || TextUtils.isEmpty(address)) {
            ToastEx.show(getResources().getString(R.string.address_not_enough_param));
            return;
        }

        // The pattern needs exactly 11 digits starting with 1: 13800000000 passes, while
        // 1380000000 (10 digits) and 23800000000 fail.
        if (!FunctorHelper.regexValidate(mobile, "^1[0-9]{10}$")) {
            ToastEx.show(getResources().getString(R.string.address_revmobile_invalid));
            return;
        }

        if (mAdd) {
            // Add mode needs a province and city picked in the dialog during this session.
            if (null == mModelPro || null == mModelCity || TextUtils.isEmpty(mModelPro.getName())
                    || TextUtils.isEmpty(mModelCity.getName())) {
                ToastEx.show(getResources().getString(R.string.address_not_enough_param));
                return;
            }
            // Once the add has gone through, a later save edits the saved address instead.
            callSave(mIdAddress <= 0, name, address, mobile);
            return;
        }

        // Edit mode returns without any message when the city id or area info is missing.
        if (mIdCity <= 0 || TextUtils.isEmpty(mAreaInfo))
            return;
        callSave(false, name, address, mobile);

    }

    private void callSave(boolean add, String name, String detail, String mobile) {
        // Each branch refuses to start while its own call is pending, then disables the save
        // button; only error() enables it again, since success ends the screen.
        if (add) {
            if (mCallAdd != null) return;
            enableSave(false);
            mCallAdd = Requestor.Addressex.add(name, mIdCity, mIdDist, mAreaInfo, detail, mobile);
        } else {
            if (mCallEdit != null) return;
            enableSave(false);
            mCallEdit = Requestor.Addressex.edit(name, mIdAddress, mIdCity, mIdDist, mAreaInfo, detail, mobile);
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handle_protocol(RetTypes.RAddress.Add data) {
        if (data.needHandle(mCallAdd)) {
            mCallAdd = null;
            // Keeps the server's new id, which set_default, info and any later save all need.
            mIdAddress = data.address_id();

            checkDefaultOrFinish();

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handle_protocol(RetTypes.RAddress.Edit data) {
        if (data.needHandle(mCallEdit)) {
            mCallEdit = null;

            checkDefaultOrFinish();

        }
    }

    /**
     * Picks the next step: add with default runs set_default, then info, then finish; add alone
     * runs info, then finish; edit with default runs set_default, then finish; plain edit finishes
     * at once.
     */
    private void checkDefaultOrFinish() {
        if (mSetDefault) {
            if (mCallDefault != null) return;
            mCallDefault = Requestor.Addressex.set_default(mIdAddress);
        }else if (mAdd) {
            if (mCallRefresh != null) return;
            mCallRefresh = Requestor.Addressex.info(mIdAddress);
        }else {
             finishWithPost();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handle_protocol(RetTypes.RAddress.SetDefault data) {
        if (data.needHandle(mCallDefault)) {
            mCallDefault = null;

            // After set_default, add mode still reloads the saved address before finishing; edit
            // mode finishes directly.
            if(mAdd){
                if (mCallRefresh != null) return;
                mCallRefresh = Requestor.Addressex.info(mIdAddress);
            }else {
                finishWithPost();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handle_protocol(RetTypes.RAddress.Info data) {
        if (data.needHandle(mCallRefresh)) {
            mCallRefresh = null;

            // Replaces mAddress with the server's copy so the result carries the saved address.
            mAddress = data.address();
            finishWithPost();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handle_error(RetTypes.Error data) {
        // Only the first pending call that matches is cleared, which lets that step be retried; an
        // error matching none of them is ignored.
        if (data.needHandle(mCallAdd)) {
            mCallAdd = null;
            error(data);
        } else if (data.needHandle(mCallEdit)) {
            mCallEdit = null;
            error(data);
        } else if (data.needHandle(mCallRefresh)) {
            mCallRefresh = null;
            error(data);
        } else if (data.needHandle(mCallDefault)) {
            mCallDefault = null;
            error(data);
        }
    }

    private void error(RetTypes.Error error) {
        enableSave(true);
        ToastEx.show(error.getErrorMsg());
    }

    /**
     * Returns mAddress under the key 0, the string form of REQUEST_ADD, in both modes; in edit
     * mode that is still the object from the intent, since only the add path reloads it.
     */
    private void finishWithPost() {
        Intent i = new Intent();
        i.putExtra("" + REQUEST_ADD, mAddress);
        setResult(RESULT_OK, i);
        post_event(new UIEvent.AddressListUpdate());
        finish();
    }

    private void addressSelect() {
        // Returns while the dialog is showing, so repeated taps open only one.
        if (mAddrSelDialog != null && mAddrSelDialog.isShowing()) {
            return;
        }
        mAddrSelDialog = new AreaWheelDialogEx(this, (province, city, distinct) -> {
            // With no province or city the selection is ignored and the dialog just closes.
            if (province == null || city == null) {
                // do nothing
            } else {
                String citySt;
                // A missing district contributes an empty name and stores district id -1.
                if (distinct == null) {
                    citySt = "";
                } else {
                    citySt = distinct.getName();
                }
                final String area = province.getName() + city.getName() + citySt;
                mModelPro = province;
                mModelCity = city;
                mArea.setContent(area);
                mIdCity = city.getId();
                mIdDist = (distinct == null) ? -1 : distinct.getId();
                // E.g. province P, city C and no district give P, tab, C, tab, ending in an empty
                // third part.
                mAreaInfo = province.getName() + "\t" + city.getName() + "\t" + citySt;
            }
            mAddrSelDialog.dismiss();
        });
        Window win = mAddrSelDialog.getWindow();
        if (win == null)
            return;
        final WindowManager.LayoutParams params = win.getAttributes();
        // Anchors the dialog at the bottom-left corner and sets its width to the screen width.
        win.setGravity(Gravity.START | Gravity.BOTTOM);
        params.x = 0;
        params.y = 0;
        params.width = DeviceUtil.getScreenWidth(this);
        mAddrSelDialog.show();
        // Preselects the district when its id is neither 0 (unset) nor -1 (none chosen), otherwise
        // the city when its id is non-zero.
        if (mIdDist != 0 && mIdDist != -1) {
            mAddrSelDialog.setIdDist(mIdDist);
        } else {
            if (mIdCity != 0) {
                mAddrSelDialog.setIdCity(mIdCity);
            }
        }

        // Clears focus from the three text fields while the dialog is open.
        mName.clearFocused();
        mMobile.clearFocused();
        mAddressItem.clearFocused();
    }

    /**
     * Enables or disables the toolbar menu button, which is the save action.
     */
    private void enableSave(boolean enable) {
        ToolBarEx toolbar = (ToolBarEx) mHelper.getView(R.id.toolbar_ex);
        toolbar.enableMenuBtn(enable);
    }

    @Override
    public void onStop() {
        // Closes the soft keyboard before the superclass stop handling.
        DeviceUtil.closeKeyboard(this);
        super.onStop();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_address_edit;
    }
}
