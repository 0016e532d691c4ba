/*
 * Lists limited-time sales whose type argument, read in onCreate, picks the started or not-started
 * request. The type is also handed to the list adapter. The fragment reloads its list on two bus
 * events, one for each fragment type.
 */
package com.bratatia.beautyshop.page.limitsales;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.bratatia.beautyshop.business.Requestor;
import com.bratatia.beautyshop.business.UIEvent;
import com.bratatia.beautyshop.page.block.BlockListFragment;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

public class TimeLimitedSalesListFragment extends BlockListFragment{

    public static final String TYPE = "TYPE";
    public static final int TYPE_LEFT = 0;
    public static final int TYPE_RIGHT= 1;
    private int mType;

    /**
     * The type goes into the arguments Bundle so that a fragment recreated by the system still has
     * it; onCreate reads it back under the same TYPE key.
     */
    public static TimeLimitedSalesListFragment newInstance(int carPageType){
        Bundle bundle = new Bundle();
        bundle.putInt(TYPE,carPageType);
        TimeLimitedSalesListFragment fragment = new TimeLimitedSalesListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        // bundle.get returns an Object that the cast unboxes, so this fragment must be created
        // through newInstance; without arguments, getArguments() is null here.
        mType = (int) bundle.get(TYPE);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);

        //左边：0表示已开始，右边：1表示未开始
        getAdapter().setTag(TYPE, mType);
    }

    @Override
    protected Call configApi(final int currentPage, final int pageSize) {
        //0表示已开始，1表示未开始
        if (mType == TYPE_LEFT) {
            return Requestor.Home.limit_sale_start();
        } else {
            return Requestor.Home.limit_sale_unstart();
        }
    }

    //设置为左边，表示已开始界面才有倒计时刷新
    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void ui_event(UIEvent.UpdateLimitStart e) {
        if (mType == TYPE_LEFT) {
            getRefreshController().initRefresh();
        }
    }
    /**
     * Unlike the handler above, this one reloads every instance, whatever its type.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void ui_event(UIEvent.UpdateLimitAll e){
        // *简单粗暴*
        getRefreshController().initRefresh();
    }


}
