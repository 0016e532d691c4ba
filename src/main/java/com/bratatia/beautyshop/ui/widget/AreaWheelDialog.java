/*
 * Shows three linked wheels for province, city and district, filled from the JSON asset
 * "province.dat" parsed by Gson into BSProvince. Moving the province wheel refills the city wheel
 * at its first entry, which in turn refills the district wheel. Moving the city wheel refills only
 * the district wheel. currentProvince, currentCity and currentDistrict hold the selection, and the
 * confirm button hands them to the listener. The data is loaded inside every constructor, so the
 * wheels are filled before the dialog is shown.
 */
package com.bratatia.beautyshop.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.google.gson.Gson;
import com.galtavio.xmmz.ui.widget.wheel.OnWheelChangedListener;
import com.galtavio.xmmz.ui.widget.wheel.WheelView;
import com.galtavio.xmmz.ui.widget.wheel.adapters.ArrayWheelAdapter;
import com.bratatia.beautyshop.R;
import com.bratatia.beautyshop.model.BSProvince;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class AreaWheelDialog extends Dialog implements View.OnClickListener,
		OnWheelChangedListener {

	private WheelView wlProvince;
	private WheelView wlCity;
	private WheelView wlDistrict;
	private Button btConfirm;

	private BSProvince.ProvinceModel currentProvince;
	private BSProvince.CityModel currentCity;
	private BSProvince.DistrictModel currentDistrict;

	private ArrayList<BSProvince.ProvinceModel> areaList;

	/**
	 * Only this constructor sets the listener, so confirm does nothing on dialogs built with the
	 * others.
	 */
	public AreaWheelDialog(Context context, OnSelResultListener onSelResultListener) {
		super(context);
		this.onSelResultListener = onSelResultListener;
		initView();
	}

	public AreaWheelDialog(Context context, int themeResId) {
		super(context, themeResId);
		initView();
	}

	protected AreaWheelDialog(Context context, boolean cancelable,
							  DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		initView();
	}

	private void initView() {
		// The Android platform requires window features to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_address_wheel);

		wlProvince = (WheelView) findViewById(R.id.wl_province);
		wlCity = (WheelView) findViewById(R.id.wl_city);
		wlDistrict = (WheelView) findViewById(R.id.wl_district);
		btConfirm = (Button) findViewById(R.id.bt_confirm);

		wlProvince.addChangingListener(this);
		wlCity.addChangingListener(this);
		wlDistrict.addChangingListener(this);

		btConfirm.setOnClickListener(this);
		// Runs last because it needs the wheel views that were just found.
		setUpData();
	}

	// 解析province.dat数据
	private void setUpData() {
		try {
			initProvinceDataFromJson();// 解析数据
		} catch (IOException e) {
			return;
		}
		if (areaList == null || areaList.isEmpty()) {
			return;
		} else {
			String[] provinceList = new String[areaList.size()];
			for (int i = 0; i < provinceList.length; i++) {
				provinceList[i] = areaList.get(i).getArea_name();
			}
			wlProvince
					.setViewAdapter(new ArrayWheelAdapter<String>(getContext(),
							provinceList));
			wlProvince.setVisibleItems(5);
			wlCity.setVisibleItems(5);
			wlDistrict.setVisibleItems(5);

			// updateCities also fills the district wheel for the first city.
			updateCities();
			updateAreas();
		}
	}

	/**
	 * 解析province.dat数据
	 *
	 * @throws IOException
	 */
	protected void initProvinceDataFromJson() throws IOException {
		InputStreamReader inputReader = new InputStreamReader(getContext()
				.getResources().getAssets().open("province.dat"));
		BufferedReader bufReader = new BufferedReader(inputReader);
		// The finally block closes the reader even when Gson throws.
		try {

		BSProvince province = new Gson().fromJson(bufReader, BSProvince.class);
		// A missing area list is raised as IOException, so setUpData handles it the same way as a
		// read failure.
		if (province.getDatas().getArea_list() == null) {
			throw new IOException();
		}
		areaList = province.getDatas().getArea_list();
		} finally {
			bufReader.close();
		}

		// Chooses the first province, city and district as the default selection.
		initProvinceDatas(0, 0, 0);
	}

	/**
	 * The indices walk down the lists: areaList, then that province's cities, then that city's
	 * districts. It returns early when the province has no cities, leaving currentCity as it was.
	 */
	private void initProvinceDatas(int pIndex, int cIndex, int dIndex) {
		if (areaList == null || areaList.isEmpty()) {
			return;
		}

		currentProvince = areaList.get(pIndex);
		List<BSProvince.CityModel> cities = areaList.get(pIndex).getArea_list();
		if (cities == null || cities.isEmpty()) {
			return;
		}
		currentCity = cities.get(cIndex);
		List<BSProvince.DistrictModel> districts = cities.get(cIndex).getArea_list();
		currentDistrict = districts.get(dIndex);
	}

	/**
	 * Matches on area id, not name. It returns the index and sets currentProvince, or returns -1
	 * for a null or empty code or no match.
	 */
	private int getProvince(String pCode) {

		if (areaList == null || areaList.isEmpty()
				|| TextUtils.isEmpty(pCode)) {
			return -1;
		}
		for (int i = 0; i < areaList.size(); i++) {
			BSProvince.ProvinceModel item = areaList.get(i);
			if (item != null && item.getArea_id().equals(pCode)) {
				currentProvince = item;
				return i;
			}
		}
		return -1;
	}

	/**
	 * Resolves the province first, then searches that province's cities for cCode and sets
	 * currentCity on a match.
	 */
	private int getCity(String pCode,String cCode) {
		int index=getProvince(pCode);
		if(index==-1){
			return -1;
		}

		if (currentProvince == null || currentProvince.getArea_list().isEmpty()
				|| TextUtils.isEmpty(cCode)) {
			return -1;
		}
		for (int i = 0; i < currentProvince.getArea_list().size(); i++) {
			BSProvince.CityModel item = currentProvince.getArea_list().get(i);
			if (item != null && item.getArea_id().equals(cCode)) {
				currentCity = item;
				return i;
			}
		}
		return -1;
	}

	/**
	 * Builds on getCity, so a match here has already set currentProvince and currentCity.
	 */
	private int getDistrict(String pCode,String cCode,String dCode) {
		int index=getCity(pCode,cCode);
		if(index==-1){
			return -1;
		}

		if (currentCity.getArea_list() == null || currentCity.getArea_list().isEmpty()
				|| TextUtils.isEmpty(dCode)) {
			return -1;
		}
		for (int i = 0; i < currentCity.getArea_list().size(); i++) {
			BSProvince.DistrictModel item = currentCity.getArea_list().get(i);
			if (item != null && item.getArea_id().equals(dCode)) {
				currentDistrict = item;
				return i;
			}
		}
		return -1;
	}

	/**
	 * Compares the argument with city ids in every province. It moves the province wheel to the
	 * first province that contains a matching city.
	 */
	private void checkProvice(String districtName) {
		if (areaList == null || areaList.isEmpty()
				|| TextUtils.isEmpty(districtName)) {
			return;
		}
		for (int i = 0; i < areaList.size(); i++) {
			BSProvince.ProvinceModel pro = areaList.get(i);
			if (pro == null || pro.getArea_list() == null
					|| pro.getArea_list().size() == 0) {
				continue;
			}

			for (BSProvince.CityModel city : pro.getArea_list()) {
				if (city != null && city.getArea_id().equals(districtName)) {
					currentProvince = pro;
					wlProvince.setCurrentItem(i);
					return;
				}
			}
		}
	}

	/**
	 * Both arguments are ids. areaName picks the province that owns that city, then the city wheel
	 * index. villageName picks the district index inside that city. A lookup that fails passes -1
	 * to setCurrentItem.
	 */
	public void setInit(String areaName, String villageName) {
		checkProvice(areaName);
		updateCities();
		if (currentProvince != null) {
			int index=getCity(currentProvince.getArea_id(),areaName);
			wlCity.setCurrentItem(index);
			updateAreas();
			if (currentCity != null) {
				int index1=getDistrict(currentProvince.getArea_id(),currentCity.getArea_id(),villageName);
				wlDistrict
				.setCurrentItem(index1);
			}
		}
	}

	/**
	 * cityName is matched as a province id. If it isn't found, nothing moves.
	 */
	public void setInit(String cityName, String areaName, String villageName) {
		int index = getProvince(cityName);
		if (index != -1) {
			wlProvince.setCurrentItem(index);
			setInit(areaName, villageName);
		}
	}

	private void updateAreas() {
		if (areaList == null || areaList.isEmpty()) {
			return;
		}

		// Uses the city wheel's position as an index into currentProvince's cities, so
		// currentProvince must already be set by updateCities.
		int pCurrent = wlCity.getCurrentItem();
		currentCity = currentProvince.getArea_list().get(pCurrent);

		if (currentCity == null) {
			return;
		}

		String[] areas = new String[currentCity.getArea_list().size()];
		for (int j = 0; j < currentCity.getArea_list().size(); j++) {
			areas[j] = currentCity.getArea_list().get(j).getArea_name();
		}
		if (areas == null) {
			areas = new String[] { "" };
		}
		wlDistrict.setViewAdapter(new ArrayWheelAdapter<String>(getContext(),
				areas));
		// Every city change resets the district wheel and currentDistrict to the first district.
		wlDistrict.setCurrentItem(0);
		currentDistrict = currentCity.getArea_list().get(0);
	}

	private void updateCities() {
		if (areaList == null || areaList.isEmpty()) {
			return;
		}

		// For example, with the province wheel at 2, areaList.get(2) becomes current, its city
		// names fill the city wheel, and the wheel resets to 0.
		int pCurrent = wlProvince.getCurrentItem();
		currentProvince = areaList.get(pCurrent);

		if (currentProvince == null) {
			return;
		}

		String[] cities = new String[currentProvince.getArea_list().size()];
		for (int j = 0; j < currentProvince.getArea_list().size(); j++) {
			cities[j] = currentProvince.getArea_list().get(j).getArea_name();
		}
		if (cities == null) {
			cities = new String[] { "" };
		}
		wlCity.setViewAdapter(new ArrayWheelAdapter<String>(getContext(),
				cities));
		wlCity.setCurrentItem(0);
		updateAreas();
	}

	private OnSelResultListener onSelResultListener;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

			// Passes whatever the current fields hold, which stay null if the data never loaded.
			case R.id.bt_confirm:
				if (onSelResultListener != null) {
					onSelResultListener.onResult(currentProvince, currentCity,
							currentDistrict);
				}
				break;

			default:
				break;
		}

	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		switch (wheel.getId()) {
			case R.id.wl_province:
				updateCities();
				break;
			case R.id.wl_city:
				updateAreas();
				break;
			case R.id.wl_district:
				// The district wheel's position indexes currentCity's district list.
				currentDistrict = currentCity.getArea_list().get(
						wlDistrict.getCurrentItem());
				break;
			default:
				break;
		}

	}

	public interface OnSelResultListener {
		void onResult(BSProvince.ProvinceModel province, BSProvince.CityModel city,
					  BSProvince.DistrictModel district);
	}

}
