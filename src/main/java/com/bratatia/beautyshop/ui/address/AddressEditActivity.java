/*
 * Provides the screen that adds a new delivery address or edits an existing one, covering receiver
 * name, mobile, detailed address, area and default flag. The static openers start it for a result
 * and mark the mode with an OPEN_TYPE extra; onCreate reads the intent, binds the views, registers
 * on the event bus and fills the fields. The toolbar menu validates the input and sends an add or
 * edit request through Requestor, tagged with this.hashCode(). Replies arrive as bus events on the
 * main thread and chain: add or edit, then optionally set_default, then for an add an info fetch,
 * and finally refreshData sets the result, requests the list and finishes.
 */
package com.bratatia.beautyshop.ui.address;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratatia.beautyshop.R;
import com.bratatia.beautyshop.business.Requestor;
import com.bratatia.beautyshop.helper.DeviceUtil;
import com.bratatia.beautyshop.helper.FunctorHelper;
import com.bratatia.beautyshop.helper.IntentHelper;
import com.bratatia.beautyshop.model.Address;
import com.bratatia.beautyshop.model.BSProvince;
import com.bratatia.beautyshop.retype.RetTypes;
import com.bratatia.beautyshop.ui.base.LifeCycleAppCompatActivity;
import com.bratatia.beautyshop.ui.widget.AreaWheelDialog;
import com.bratatia.beautyshop.ui.widget.ItemAddress;
import com.bratatia.beautyshop.ui.widget.ToolBarEx;
import com.bratatia.utils.ToastEx;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AddressEditActivity extends LifeCycleAppCompatActivity implements View.OnClickListener {

    /**
     * These codes serve as the OPEN_TYPE values and as request codes for
     * IntentHelper.OpenIntentForResult. String.valueOf(REQUEST_EDIT), "1", is also the extra key
     * for the address passed in; "0" is the key of the result extra.
     */
    public static final int REQUEST_ADD = 0;
    public static final int REQUEST_EDIT = 1;

    private ItemAddress mName;
    private ItemAddress mMobile;
    private ItemAddress mAddressItem;
    private ItemAddress mArea;
    private AreaWheelDialog mAwDialog;
    private ImageView mIvDefault;
    private Address mAddress;
    /**
     * Province, city and district names joined by tabs; sent with mCityId and mAreaId, where 0
     * means not set.
     */
    private String mAreaInfo;
    private int mCityId;
    private int mAreaId;
    private int mAddressId;
    /**
     * Set only when the loaded address has both ids positive; used only to preselect the area
     * wheel.
     */
    private int mEditCityId;
    private int mEditDistrictId;
    /**
     * Last wheel selection; the add path refuses to save unless all three are present with
     * non-empty names.
     */
    private BSProvince.ProvinceModel mProvince;
    private BSProvince.CityModel mCity;
    private BSProvince.DistrictModel mDistrict;

    private boolean mFAdd;
    private boolean mSetDefault;
    /**
     * Once true, finishActivity sends nothing; the add reply handler clears it again on failure.
     */
    private boolean mFConfirmed;

    public static boolean OpenAdd(Activity activity){
        Intent it = new Intent();
        it.setClass(activity, AddressEditActivity.class);
        it.putExtra("OPEN_TYPE", REQUEST_ADD);
        return IntentHelper.OpenIntentForResult(activity, it, REQUEST_ADD);
    }

    /**
     * Same as OpenAdd, but parseData turns mSetDefault on, so the new address is also made
     * default.
     */
    public static boolean OpenAddFromPay(Activity activity){
        Intent it = new Intent();
        it.setClass(activity, AddressEditActivity.class);
        it.putExtra("OPEN_TYPE", REQUEST_ADD);
        it.putExtra("FROM_PAY", true);
        return IntentHelper.OpenIntentForResult(activity, it, REQUEST_ADD);
    }


    public static boolean OpenEdit(Context context, Address address){
        Intent it = new Intent();
        it.setClass(context, AddressEditActivity.class);
        it.putExtra("OPEN_TYPE", REQUEST_EDIT);
        it.putExtra(String.valueOf(REQUEST_EDIT), address);
        return IntentHelper.OpenIntentForResult(context, it, REQUEST_EDIT);
    }

    /**
     * A missing OPEN_TYPE falls back to REQUEST_EDIT, so only an explicit REQUEST_ADD selects add
     * mode.
     */
    public void parseData() {
        Intent it = getIntent();
        if (null == it) {
            finish();
        }
        int type = it.getIntExtra("OPEN_TYPE", REQUEST_EDIT);
        mFAdd = (type == REQUEST_ADD);

        if(!mFAdd) {
            mAddress = (Address) it.getSerializableExtra(String.valueOf(REQUEST_EDIT));
        }
        else {
            boolean from_pay = it.getBooleanExtra("FROM_PAY", false);
            if(from_pay) {
                mSetDefault = true;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_address_edit);
        // parseData must run first: initView chooses the title from mFAdd and setViewByStatus
        // reads mAddress.
        parseData();
        initView();
        register_bus();
        setViewByStatus();
    }

    // 初始化view
    private void initView(){
        mName = (ItemAddress)findViewById(R.id.et_rev_name);
        mMobile = (ItemAddress)findViewById(R.id.et_rev_mobile);
        mAddressItem = (ItemAddress)findViewById(R.id.et_rev_address);
        mArea = (ItemAddress)findViewById(R.id.rl_area_bar);
        mIvDefault = (ImageView)findViewById(R.id.iv_check_btn);
        // Returning true consumes every touch on the container, so touches on its empty area go no
        // further.
        findViewById(R.id.container).setOnTouchListener((v,m)->true);
        ToolBarEx toolBarEx = (ToolBarEx)findViewById(R.id.toolBar);
        if(mFAdd)
            toolBarEx.setTitle("新地址");
        else
            toolBarEx.setTitle("收货信息");
        // The menu button is the save action; closing happens only after the reply chain reaches
        // refreshData.
        toolBarEx.setMenuClickListener(v -> finishActivity());
        mArea.setOnClickListener(this);
        mFConfirmed = false;
    }

    // 根据数据显示界面
    private void setViewByStatus(){
        if (null != mAddress){
            if (!TextUtils.isEmpty(mAddress.true_name()))
                mName.setContent(mAddress.true_name());
            if (!TextUtils.isEmpty(mAddress.mobile()))
                mMobile.setContent(mAddress.mobile());
            if (!TextUtils.isEmpty(mAddress.address_detail()))
                mAddressItem.setContent(mAddress.address_detail());
            // Edit preselection needs both ids, while each saved id is copied on its own; e.g.
            // city 5 with area 0 sets mCityId to 5 but leaves the wheel unpreselected.
            if (mAddress.area_id() > 0 && mAddress.city_id() > 0) {
                mEditCityId = mAddress.city_id();
                mEditDistrictId = mAddress.area_id();
            }
            if(!TextUtils.isEmpty(mAddress.address_area()))
                mArea.setContent(mAddress.address_area());
            if(mAddress.city_id() > 0)
                mCityId = mAddress.city_id();
            if(mAddress.area_id() > 0)
                mAreaId = mAddress.area_id();
            if(!TextUtils.isEmpty(mAddress.area_info()))
                mAreaInfo = mAddress.area_info();
            mAddressId = mAddress.address_id();
            // An address that is already default keeps mSetDefault on, so saving also resends
            // set_default.
            if(mAddress.is_default()){
                mSetDefault = true;
                mIvDefault.setSelected(true);
                ((TextView)findViewById(R.id.tv_set_default_tips)).setText("默认地址");
            }
        }
        // Also applies in add mode, where FROM_PAY has already set mSetDefault to true.
        mIvDefault.setSelected(mSetDefault);
        mIvDefault.setOnClickListener(v -> setDefault());
    }

    // 设置默认地址
    private void setDefault(){
        // Only flips the flag; nothing is sent until save.
        mSetDefault = !mSetDefault;
        if (mSetDefault){
            mIvDefault.setSelected(true);
        } else {
            mIvDefault.setSelected(false);
        }
    }

    // 完成编辑界面
    private void finishActivity(){
        if(!mFConfirmed) {
            String trueName = mName.content();
            String mobile = mMobile.content();
            String address = mAddressItem.content();
            // All three text fields are required before any request; a missing one shows a toast
            // and keeps the screen open.
            if (TextUtils.isEmpty(trueName) || TextUtils.isEmpty(mobile) || TextUtils.isEmpty(address)) {
                String info = getResources().getString(R.string.address_not_enough_param);
                ToastEx.show(info);
                return;
            }

            // 验证手机号是否合法
            if (!FunctorHelper.regexValidate(mobile, "^(13[0-9]|15[012356789]|17[678]|18[0-9]|14[57])[0-9]{8}$")) {
                String info = getResources().getString(R.string.address_revmobile_invalid);
                ToastEx.show(info);
                return;
            }

            if (mFAdd) {
                // Add mode needs a fresh wheel pick; edit mode can reuse the ids loaded from the
                // address.
                if (null == mProvince || null == mCity || null == mDistrict ||
                        TextUtils.isEmpty(mProvince.getArea_name()) ||
                        TextUtils.isEmpty(mCity.getArea_name()) ||
                        TextUtils.isEmpty(mDistrict.getArea_name())){
                    String info = getResources().getString(R.string.address_not_enough_param);
                    ToastEx.show(info);
                    return;
                }
                // Names A, B and C become "A\tB\tC". Integer.parseInt needs the area ids to be
                // decimal text; anything else throws NumberFormatException.
                mAreaInfo = mProvince.getArea_name() + "\t" + mCity.getArea_name() + "\t" + mDistrict.getArea_name();
                mCityId = Integer.parseInt(mCity.getArea_id());
                mAreaId = Integer.parseInt(mDistrict.getArea_id());
                Requestor.Addressex.add(
                        trueName,
                        mCityId,
                        mAreaId,
                        mAreaInfo,
                        address,
                        mobile,
                        this.hashCode());
                // Set only after an add is sent, so further taps on the menu never send a second
                // add unless the reply fails; the edit path leaves it false and may resend.
                mFConfirmed = true;
            } else {
                // Returns without a message when the loaded or picked area data is incomplete,
                // leaving the screen open.
                if (mCityId <= 0 || mAreaId <= 0 || TextUtils.isEmpty(mAreaInfo)) {
                    return;
                }
                Requestor.Addressex.edit(
                        trueName,
                        mAddressId,
                        mCityId,
                        mAreaId,
                        mAreaInfo,
                        address,
                        mobile,
                        this.hashCode());
            }
        }
    }

    /**
     * On failure mFConfirmed is cleared so another save can resend the add; on success the new id
     * is kept for set_default and info.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handle_protocol(RetTypes.RAddress.Add ret) {
        if (!ret.success()) {
            mFConfirmed = false;
            ToastEx.show(ret.message());
        } else {
            mAddressId = ret.address_id();
            if(mSetDefault) {
                Requestor.Addressex.set_default(mAddressId, this.hashCode());
            }
            else{
                refreshData();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handle_protocol(RetTypes.RAddress.Edit ret) {
        if (!ret.success()) {
            ToastEx.show(ret.message());
        } else {
            if(ret.is_ok()) {
                if(mSetDefault){
                    Requestor.Addressex.set_default(mAddressId, this.hashCode());
                }
                else{
                    refreshData();
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handle_protocol(RetTypes.RAddress.SetDefault ret) {
        if (!ret.success()) {
            ToastEx.show(ret.message());
        } else {
            if(ret.is_ok()) {
                if(mFAdd) {
                    Requestor.Addressex.info(mAddressId, this.hashCode());
                }
                else{
                    refreshData();
                }
            }
            else{
                String info = getResources().getString(R.string.address_default_fail);
                ToastEx.show(info);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handle_protocol(RetTypes.RAddress.Info ret) {
        if (!ret.success()) {
            ToastEx.show(ret.message());
        } else {
            mAddress = ret.address();
            refreshData();
        }
    }

    // 刷新列表数据
    private void refreshData(){
        // Stores mAddress under key "0", asks for the address list to reload and then closes the
        // screen.
        Intent it = new Intent();
        it.putExtra(String.valueOf(REQUEST_ADD), mAddress);
        setResult(RESULT_OK, it);
        Requestor.Addressex.list(this.hashCode());
        finish();
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy so no bus reply reaches a destroyed activity.
        unregister_bus();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_area_bar){
            // At most one wheel is shown at a time; each open builds a new dialog.
            if(null == mAwDialog|| !mAwDialog.isShowing()) {
                mAwDialog = new AreaWheelDialog(this, new AreaWheelDialog.OnSelResultListener() {
                    @Override
                    public void onResult(BSProvince.ProvinceModel province, BSProvince.CityModel city, BSProvince.DistrictModel district) {
                        // A partial result keeps the previous selection; the dialog is dismissed
                        // either way.
                        if (null != province && null != city && null != district) {
                            String showResult = province.getArea_name() + city.getArea_name() + district.getArea_name();
                            mProvince = province;
                            mCity = city;
                            mDistrict = district;
                            mArea.setContent(showResult);
                            // The saved ids and area text are replaced by the newly picked
                            // province, city and district.
                            mCityId = Integer.parseInt(city.getArea_id());
                            mAreaId = Integer.parseInt(district.getArea_id());
                            mAreaInfo = province.getArea_name() + "\t" + city.getArea_name() + "\t" + district.getArea_name();
                        }
                        mAwDialog.dismiss();
                    }
                });

                // Anchors the dialog bottom-left with the screen width.
                Window dialogWindow = mAwDialog.getWindow();
                WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                dialogWindow.setGravity(Gravity.BOTTOM | Gravity.LEFT);
                lp.x = 0;
                lp.y = 0;
                lp.width = DeviceUtil.getScreenWidth(this);
                mAwDialog.show();
                // Preselection runs after show(); a newer wheel pick, set below, is applied second
                // and so takes precedence over the loaded address ids.
                if (mEditCityId > 0 && mEditDistrictId > 0) {
                    mAwDialog.setInit(String.valueOf(mEditCityId), String.valueOf(mEditDistrictId));
                }
                if (null != mProvince && null != mCity && null != mDistrict){
                    mAwDialog.setInit(mProvince.getArea_id(), mCity.getArea_id(), mDistrict.getArea_id());
                }
                // Drops focus from the text fields while the wheel is open.
                mName.clearFocused();
                mMobile.clearFocused();
                mAddressItem.clearFocused();
            }
        }
    }

    @Override
    public void onStop() {
        // Hides the soft keyboard before the screen stops.
        closeKeyboard(this);
        super.onStop();
    }

    /**
     * Does nothing for a null or finishing activity; otherwise hides the keyboard only when the
     * input method is active and some view has focus, using that view's window token.
     */
    public static void closeKeyboard(Activity pActivity){
        if(pActivity==null || pActivity.isFinishing() )
            return;
        InputMethodManager imm = (InputMethodManager)pActivity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if(imm.isActive() && pActivity.getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(pActivity.getCurrentFocus()
                            .getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }

    }
}
