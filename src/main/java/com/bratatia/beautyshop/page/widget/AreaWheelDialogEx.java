/*
 * A dialog with three linked wheels for province, city and district, fed from AddressManager lists
 * keyed by parent id. Opening it loads the address data and fills the wheels top-down. Turning the
 * province wheel rebuilds the city and district wheels, and turning the city wheel rebuilds the
 * district wheel. setIdDist and setIdCity preselect an existing address by walking parent ids
 * upward, and the confirm button reports the three shown Address objects.
 */
package com.bratatia.beautyshop.page.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import com.bratatia.base.exts.ToastEx;
import com.bratatia.beautyshop.R;
import com.bratatia.beautyshop.config.AddressManager;
import com.bratatia.beautyshop.db.Address;
import com.bratatia.beautyshop.helper.Macro;
import com.bratatia.beautyshop.page.widget.wheel.OnWheelChangedListener;
import com.bratatia.beautyshop.page.widget.wheel.WheelView;
import com.bratatia.beautyshop.page.widget.wheel.adapters.WheelAddressAdapter;

public class AreaWheelDialogEx extends Dialog implements OnWheelChangedListener {

    private OnResultListener mListener;

    private WheelView mViewProvince;
    private WheelView mViewCity;
    private WheelView mViewDistrict;

    private AddressManager mAddressManager;

    public AreaWheelDialogEx(Context context, OnResultListener listener) {
        super(context);
        mListener = listener;
        init();
    }

    private void init() {

        // loadAddress must come before any list query below, and it is paired with releaseAddress
        // in onDetachedFromWindow.
        mAddressManager = AddressManager.instance();
        mAddressManager.loadAddress();

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        this.setContentView(R.layout.dialog_address_wheel);

        mViewProvince = (WheelView) findViewById(R.id.wl_province);
        mViewCity = (WheelView) findViewById(R.id.wl_city);
        mViewDistrict = (WheelView) findViewById(R.id.wl_district);

        mViewProvince.addChangingListener(this);
        mViewCity.addChangingListener(this);
        mViewDistrict.addChangingListener(this);

        // Reads whatever each wheel shows at click time; nothing is reported when no listener was
        // given.
        findViewById(R.id.bt_confirm).setOnClickListener(view -> {
            if (mListener != null) {
                Address province = getAddress(mViewProvince);
                Address city = getAddress(mViewCity);
                Address district = getAddress(mViewDistrict);
                mListener.onResult(province, city, district);
            }
        });

        // Parent id 0 yields the top-level list used for provinces.
        WheelAddressAdapter provinceAdapter = new WheelAddressAdapter(getContext(),
                mAddressManager.getAddressListByParentId(0));

        mViewProvince.setViewAdapter(provinceAdapter);

        mViewProvince.setVisibleItems(5);
        mViewCity.setVisibleItems(5);
        mViewDistrict.setVisibleItems(5);
        try {
            // Fills the cities from the first province, then replaces the district list with the
            // children of id 36; any failure becomes a toast instead of an exception.
            resetView(provinceAdapter.getAddressId(0), 36);
        } catch (Exception e) {
            ToastEx.show("有问题!!!" + e.getMessage());
        }
    }

    private Address getAddress(WheelView view) {
        // Each wheel's adapter must be a WheelAddressAdapter, which init, resetView and the
        // setters always install.
        return ((WheelAddressAdapter) view.getViewAdapter()).getAddress(view.getCurrentItem());
    }

    private void resetView(int pId, int dId) {

        // A zero id skips a level. pId rebuilds the cities plus the districts of the first city,
        // and dId rebuilds only the districts; each rebuilt wheel goes back to item 0.
        if (pId != 0) { // 要调整city了
            WheelAddressAdapter cityAdapter = new WheelAddressAdapter(getContext(),
                    mAddressManager.getAddressListByParentId(pId));
            mViewCity.setViewAdapter(cityAdapter);
            mViewCity.setCurrentItem(0);

            WheelAddressAdapter disAdapter = new WheelAddressAdapter(getContext(),
                    mAddressManager.getAddressListByParentId(cityAdapter.getAddressId(0)));
            mViewDistrict.setViewAdapter(disAdapter);
            mViewDistrict.setCurrentItem(0);
        }

        if (dId != 0) {// 要调整district
            WheelAddressAdapter disAdapter = new WheelAddressAdapter(getContext(),
                    mAddressManager.getAddressListByParentId(dId));
            mViewDistrict.setViewAdapter(disAdapter);
            mViewDistrict.setCurrentItem(0);
        }
    }

    public void setIdDist(final int id) {
        runWithTry(() -> {
            Address dist = mAddressManager.getAddressById(id);
            // Walks from district to city to province through parent ids. Any exception on the way
            // is caught by runWithTry, leaving the wheels as far as they got.
            Address city = mAddressManager.getAddressById(dist.getParentId());
            Address province = mAddressManager.getAddressById(city.getParentId());

            // The province adapter is reused because its list never changes after init.
            WheelAddressAdapter provinceAdapter = (WheelAddressAdapter) mViewProvince.getViewAdapter();
            WheelAddressAdapter cityAdapter = new WheelAddressAdapter(getContext(),
                    mAddressManager.getAddressListByParentId(province.getId()));
            WheelAddressAdapter distAdapter = new WheelAddressAdapter(getContext(),
                    mAddressManager.getAddressListByParentId(city.getId()));

            mViewCity.setViewAdapter(cityAdapter);
            mViewDistrict.setViewAdapter(distAdapter);

            mViewProvince.setCurrentItem(provinceAdapter.getPosByAddress(province));
            mViewCity.setCurrentItem(cityAdapter.getPosByAddress(city));
            mViewDistrict.setCurrentItem(distAdapter.getPosByAddress(dist));
        });
    }

    public void setIdCity(final int id) {
        runWithTry(() -> {
            Address city = mAddressManager.getAddressById(id);
            // Works like setIdDist one level up; the district wheel gets the city's districts, but
            // its position is not set here.
            Address province = mAddressManager.getAddressById(city.getParentId());

            WheelAddressAdapter provinceAdapter = (WheelAddressAdapter) mViewProvince.getViewAdapter();
            WheelAddressAdapter cityAdapter = new WheelAddressAdapter(getContext(),
                    mAddressManager.getAddressListByParentId(province.getId()));
            WheelAddressAdapter distAdapter = new WheelAddressAdapter(getContext(),
                    mAddressManager.getAddressListByParentId(city.getId()));


            mViewCity.setViewAdapter(cityAdapter);
            mViewDistrict.setViewAdapter(distAdapter);

            mViewProvince.setCurrentItem(provinceAdapter.getPosByAddress(province));
            mViewCity.setCurrentItem(cityAdapter.getPosByAddress(city));
        });
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        runWithTry(() -> {
            WheelAddressAdapter adapter = (WheelAddressAdapter) wheel.getViewAdapter();
            // Only the province and city wheels cascade; changes on the district wheel fall
            // through the switch.
            switch (wheel.getId()) {
                case R.id.wl_province:
                    resetView(adapter.getAddressId(newValue), 0);
                    break;
                case R.id.wl_city:
                    resetView(0, adapter.getAddressId(newValue));
                    break;
            }
        });
    }

    public interface OnResultListener {

        void onResult(Address province, Address city, Address district);
    }

    private void runWithTry(Runnable run) {
        try {
            run.run();
        } catch (Exception e) {
            // Errors are swallowed; the toast is handed to Macro.debugMode rather than shown
            // directly.
            Macro.debugMode(() -> ToastEx.show("出错啦!" + e.getMessage()));
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mAddressManager != null) {
            mAddressManager.releaseAddress();
        }
    }
}
