/*
 * Feeds a list of Address records to the wheel as text rows, using each record's name as the row
 * label, and maps between wheel positions, records and their ids so a picker can read back what
 * was chosen or preselect a known address.
 */
package com.bratatia.beautyshop.page.widget.wheel.adapters;

import android.content.Context;

import com.bratatia.beautyshop.db.Address;

import java.util.List;

/**
 * @ClassName: WheelAddressAdapter
 * @Description: 将list中的数据转换为控制器里中的item，并返回item关联的ID值
 */

public class WheelAddressAdapter extends AbstractWheelTextAdapter {
    private List<Address> mSourceDatas;

    public WheelAddressAdapter(Context context , List<Address> list) {
        super(context) ;
        mSourceDatas = list ;
    }

    @Override
    public CharSequence getItemText(int index) {
        // An absent or empty list, or a negative index, gives null text; an index past the end is
        // not checked here.
        if( mSourceDatas == null || mSourceDatas.size() == 0 || index < 0 ) {
            return null ;
        }

        Address address = mSourceDatas.get(index);
        // A null entry in the list shows as an empty row instead of null text.
        if( address == null ){
            return "" ;
        }

        return address.getName() ;
    }

    @Override
    public int getItemsCount() {
        return mSourceDatas == null ? 0 : mSourceDatas.size() ;
    }

    /**
     * Gives -1 when there is no data, otherwise the id of the record at that wheel position.
     */
    public int getAddressId(int index ){
        if(mSourceDatas == null || mSourceDatas.size() == 0) return -1 ;
        Address address = mSourceDatas.get(index);
        return address.getId() ;
    }

    public Address getAddress(int index){
        if(mSourceDatas == null || mSourceDatas.size() == 0) return null ;
        return mSourceDatas.get(index) ;
    }

    /**
     * Matches by id rather than by object, so an equal but separately loaded Address is found; if
     * no id matches, position 0 is returned and the first row gets selected.
     */
    public int getPosByAddress(Address address){
        for(int i=0;i<mSourceDatas.size();i++){
            Address addr = mSourceDatas.get(i) ;
            if(addr.getId() == address.getId()) return i ;
        }

        return 0;
    }
}
