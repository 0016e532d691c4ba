/*
 * Shows the user's saved delivery addresses in a list, either for managing them (tap to edit,
 * long-press to delete) or for picking one to hand back to the calling screen. onCreate reads the
 * mode from the intent, builds the list view over the shared mAddressList, registers on the event
 * bus and then asks for the address list. Replies arrive on the main thread through the two
 * handle_protocol overloads: the list reply refills mAddressList and refreshes the adapter, and a
 * successful delete asks for the list again.
 */
package com.bratatia.beautyshop.ui.address;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.bratatia.beautyshop.R;
import com.bratatia.beautyshop.business.Requestor;
import com.bratatia.beautyshop.helper.AppState;
import com.bratatia.beautyshop.helper.FunctorHelper;
import com.bratatia.beautyshop.helper.IntentHelper;
import com.bratatia.beautyshop.model.Address;
import com.bratatia.beautyshop.retype.RetTypes;
import com.bratatia.beautyshop.ui.base.LifeCycleAppCompatActivity;
import com.bratatia.beautyshop.ui.widget.ToolBarEx;
import com.bratatia.utils.ToastEx;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AddressManagerActivity extends LifeCycleAppCompatActivity {
	public static final int REQUEST_MANAGER = 0;
	public static final int REQUEST_SELECT 	= 1;

	private boolean mFSelect ;			//标志是否为选择地址模式
	/**
	 * Only read in select mode; it is -1 when the caller gave no ADDRESS_ID.
	 */
	private int mAddresId ;
    private List<Address> mAddressList = new ArrayList<>();
    private AddressAdapter mAdapter;

	/**
	 * The intent is built inside a lambda handed to AppState.AccountPage.instance().open, whose
	 * result is returned; open_type serves both as the OPEN_TYPE extra and as the request code.
	 */
	public static boolean Open(Context context, final int open_type) {
		return AppState.AccountPage.instance().open(context, AddressManagerActivity.class, () -> {
			Intent intent = new Intent();
			intent.setClass(context, AddressManagerActivity.class);
			intent.putExtra("OPEN_TYPE", open_type);
			return IntentHelper.OpenIntentForResult(context, intent, open_type);
		});
	}

	/**
	 * Unlike Open, this starts the screen directly, always in select mode, and passes the current
	 * address id so the adapter can mark it.
	 */
	public static boolean OpenSel(Context context, int address_id){
		Intent intent = new Intent();
		intent.setClass(context, AddressManagerActivity.class);
		intent.putExtra("OPEN_TYPE", AddressManagerActivity.REQUEST_SELECT);
		intent.putExtra("ADDRESS_ID", address_id);
		return IntentHelper.OpenIntentForResult(context, intent, AddressManagerActivity.REQUEST_SELECT);
	}

	private void parseData(){
		Intent intent = this.getIntent();
		// A missing OPEN_TYPE falls back to manager mode; only REQUEST_SELECT turns on select
		// mode.
		int type = intent.getIntExtra("OPEN_TYPE", REQUEST_MANAGER);
		mFSelect = AddressManagerActivity.REQUEST_SELECT == type;
		if (mFSelect){
			mAddresId = intent.getIntExtra("ADDRESS_ID", -1);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.fragment_address_manager);
		// Must run before initView, which reads mFSelect and mAddresId.
		this.parseData();
		initView();
		// Registering first means the list reply already has a subscriber when it comes back.
		register_bus();
		Requestor.Addressex.list(hashCode());
	}

    @NonNull
    private void initView() {
		ToolBarEx toolBarEx = (ToolBarEx) findViewById(R.id.toolbar_ex);
		TextView tvAddAddress = (TextView)findViewById(R.id.tv_add_address);
		tvAddAddress.setOnClickListener(view -> AddressEditActivity.OpenAdd(this));
		if (mFSelect) {
			toolBarEx.setTitle("选择收货地址");
		}
		ListView listView = (ListView) findViewById(R.id.lv_address_list);

		// The adapter wraps the same list object the handlers clear and refill, so
		// notifyDataSetChanged is enough to redraw.
		mAdapter = new AddressAdapter(this,mAddressList);
		if (mFSelect){
			mAdapter.setSelectId(mAddresId);
		}
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener((AdapterView<?> parent, View view, int position, long id) -> {
			if (mFSelect) {
				//选择收货地址
				Address address = mAddressList.get(position);
				Intent intent = new Intent();
				// The result key is the string "1", the text form of REQUEST_SELECT, so the caller
				// must read the address under that key.
				intent.putExtra(String.valueOf(REQUEST_SELECT), address);
				setResult(Activity.RESULT_OK, intent);
				finish();
			}else{
				onFunction(FUNC_TYPE.TYPE_EDIT,position);
			}
		});
		// Long-press opens the delete dialog in both modes; returning true consumes the press so
		// the click handler does not fire as well.
		listView.setOnItemLongClickListener((AdapterView<?> parent, View view, int position, long id) ->{
			onFunction(FUNC_TYPE.TYPE_DEL,position);
			return true;
		});
    }


	public enum FUNC_TYPE{
		TYPE_EDIT,
		TYPE_DEL,
		TYPE_DEFAULT
	}

	private AlertDialog mDiaLog;
	/**
	 * TYPE_DEFAULT matches neither branch and does nothing.
	 */
	public void onFunction(FUNC_TYPE funType,int position){
		if (FUNC_TYPE.TYPE_DEL == funType){
			mDiaLog = FunctorHelper.createDialog(this, null, this.getResources().getString(R.string.common_dialog_notice),
					this.getResources().getString(R.string.common_dialog_note),
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							////删除这条地址
							Address addressInfo = mAddressList.get(position);
							// An id of 0 sends no delete request, and the dialog then stays open.
							if (addressInfo != null && addressInfo.address_id() != 0) {
								Requestor.Addressex.del(addressInfo.address_id(), hashCode());
								mDiaLog.dismiss();
							}
						}
					},
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							mDiaLog.dismiss();
						}
					});
		}
		else if (FUNC_TYPE.TYPE_EDIT == funType){
			Address address = mAddressList.get(position);
			AddressEditActivity.OpenEdit(this,address);
		}
	}

	/*
		获取地址列表的回调
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void handle_protocol(RetTypes.RAddress.AddressPage ret) {
		if (!ret.success()) {
			ToastEx.show(ret.message());
		} else {
			// Clearing first makes each reply replace the list instead of appending to it.
			mAddressList.clear();
			mAddressList.addAll(ret.address_list());
			mAdapter.notifyDataSetChanged();
		}
	}


	/*
		删除一个地址的回调
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void handle_protocol(RetTypes.RAddress.Del ret){
		// success() false means the request itself failed; is_ok() then tells whether the delete
		// was accepted.
		if (false == ret.success()) {
			ToastEx.show(ret.message());
		}else if  (ret.is_ok()){
			//successs 就重新请求地址
			Requestor.Addressex.list(this.hashCode());
			String info = this.getResources().getString(R.string.address_del_succeed);
			ToastEx.show(info);
		}else{
			String info = this.getResources().getString(R.string.address_del_fail);
			ToastEx.show(info);
		}
	}
	@Override
	public void onDestroy() {
		unregister_bus();
		super.onDestroy();
	}




}
