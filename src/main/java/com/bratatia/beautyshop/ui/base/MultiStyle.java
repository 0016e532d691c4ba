/*
 * Builds list rows by reflection from holder classes registered per view type, for both ListView
 * and RecyclerView. IProxy supplies the row count, items and view type for each position. Each
 * adapter maps view types to holder classes with addStyle, or uses one default class from
 * setDefaultHolder when no style is registered. Every row is bound by calling clearView and then
 * initView with the proxy, position and click listener. AbListAdapter shows a placeholder row when
 * a holder cannot be built; RecycleViewAdapter throws instead.
 */
package com.bratatia.beautyshop.ui.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bratatia.beautyshop.config.GlobalViewHolderConfig;
import com.bratatia.beautyshop.helper.LogUtil;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class MultiStyle {
    public interface IProxy<T> {
        int getCount();

        Object getItem(int pos);

        int getItemViewType(int position);

        void addData(T t);

        void clear();
    }

    public interface OnClickListener {
        void onClick(View view, int position, IProxy proxy);
    }


    /**
     * Base for the row holders both adapters create; subclasses lay out and fill a row through
     * getLayoutId, clearView and initView.
     */
    public static abstract class ViewHolder extends RecyclerView.ViewHolder {
        protected ViewHelper mHelper;
        private View mContentView;
        protected Context mContext;

        public ViewHolder(View itemView) {
            super(itemView);
            mContext = itemView.getContext();
            mContentView = itemView;
            mHelper = new ViewHelper(mContentView, mContext);
        }

        /**
         * This constructor calls getLayoutId() while the object is being built, so subclasses must
         * return the layout without depending on their own fields. The tag set below is what lets
         * AbListAdapter find the holder again from a recycled view.
         */
        public ViewHolder(Context context, ViewGroup parent) {
            super(parent);
            mContentView = LayoutInflater.from(context).inflate(getLayoutId(), parent, false);
            mHelper = new ViewHelper(mContentView, context);
            mContentView.setTag(this);
            mContext = context;
        }

        protected Context getContext() {
            return mContext;
        }

        public View getContentView() {
            return mHelper.getContentView();
        }

        public abstract int getLayoutId();

        public abstract void clearView();

        public abstract void initView(IProxy proxy, int pos, OnClickListener listener);
    }

    /**
     * Holds all rows in one flat list with a single view type 0.
     */
    public static class DefaultListPoxy implements IProxy {
        protected List mDatas = new ArrayList();

        @Override
        public int getCount() {
            return mDatas.size();
        }

        @Override
        public Object getItem(int pos) {
            return mDatas.get(pos);
        }

        @Override
        public int getItemViewType(int position) {
            return 0;
        }

        @Override
        public void addData(Object o) {
            // addData expects a Collection and appends all of its elements; any other argument
            // fails the cast.
            mDatas.addAll((Collection) o);
        }

        @Override
        public void clear() {
            mDatas.clear();
        }
    }

    public static class AbListAdapter extends BaseAdapter {
        protected Context mContext;
        private IProxy mProxy;
        private SparseArray<Class> mStyles = new SparseArray<>();
        private OnClickListener mListener;
        private Class mHolderClazz;

        public void addData(Object t) {
            mProxy.addData(t);
            notifyDataSetChanged();
        }

        public void clear() {
            // The list is emptied without notifyDataSetChanged, so callers must refresh the view
            // themselves.
            mProxy.clear();
        }

        public void setDefaultHolder(Class clazz) {
            mHolderClazz = clazz;
        }

        public AbListAdapter(Context context, IProxy proxy) {
            mContext = context;
            mProxy = proxy;
        }


        @Override
        public int getCount() {
            return mProxy == null ? 0 : mProxy.getCount();
        }

        @Override
        public Object getItem(int i) {
            return mProxy == null ? null : mProxy.getItem(i);
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public int getItemViewType(int pos) {
            return mProxy.getItemViewType(pos);
        }

        @Override
        public int getViewTypeCount() {
            // ListView expects view types in the range 0 to count - 1, so style keys should be
            // consecutive from 0. Example: styles 0 and 1 give a count of 2.
            return mStyles.size() == 0 ? 1 : mStyles.size();
        }

        @SuppressLint("SetTextI18n")
        @Override
        public View getView(int pos, View convertView, ViewGroup viewGroup) {
            int type = getItemViewType(pos);
            ViewHolder viewHolder;
            // A new view gets a fresh holder; a recycled view carries its holder in its tag.
            if (convertView == null) {
                viewHolder = newInstanceViewHolder(type, viewGroup);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            View view;
            // A null holder means reflection failed, and the row is shown as a fixed text instead.
            if (viewHolder == null) {
                view = new TextView(mContext);
                ((TextView) view).setText("無法加載item");
            } else {
                // The view is cleared before binding so a recycled view keeps nothing from its
                // previous row.
                viewHolder.clearView();
                viewHolder.initView(mProxy, pos, mListener);
                view = viewHolder.getContentView();
            }

            return view;
        }

        private ViewHolder newInstanceViewHolder(int type, ViewGroup viewGroup) {
            // Once any style is added the default holder is ignored; a type with no registered
            // class gives null, and the call below then fails into the catch.
            Class clazz = mStyles.size() == 0 ? mHolderClazz : mStyles.get(type);
            Class[] argType = {Context.class, ViewGroup.class};
            Object[] argParam = {mContext, viewGroup};
            try {
                // The holder class needs a (Context, ViewGroup) constructor; setAccessible lets a
                // non-public one be used.
                Constructor constructor = clazz.getDeclaredConstructor(argType);
                constructor.setAccessible(true);
                return (ViewHolder) constructor.newInstance(argParam);
            } catch (Exception e) {
                Log.e("MultiStyle", "new holder error", e);
            }
            return null;
        }

        public IProxy getProxy() {
            return mProxy;
        }

        public void addStyle(int style, Class clazz) {
            mStyles.put(style, clazz);
        }

        public void setOnClickListener(OnClickListener listener) {
            mListener = listener;
        }
    }

    public static class RecycleViewAdapter extends RecyclerView.Adapter {
        protected Context mContext;
        private OnClickListener mListener;
        private IProxy mProxy;
        private SparseArray<Class> mStyles = new SparseArray<>();
        private Class mHolderClazz;

        public RecycleViewAdapter(Context context, IProxy proxy) {
            mContext = context;
            mProxy = proxy;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return newInstanceViewHolder(viewType, parent);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ViewHolder viewHolder = (ViewHolder) holder;
            viewHolder.clearView();
            viewHolder.initView(mProxy, position, mListener);

        }

        @Override
        public int getItemCount() {
            return mProxy.getCount();
        }

        @Override
        public int getItemViewType(int position) {
            return mProxy.getItemViewType(position);
        }

        public void setOnClickListener(OnClickListener listener) {
            mListener = listener;
        }

        public void setDefaultHolder(Class clazz) {
            mHolderClazz = clazz;
        }

        /**
         * Here the holder class needs a single (View) constructor, and the row view is built
         * beforehand by GlobalViewHolderConfig from the context, parent and class.
         */
        private ViewHolder newInstanceViewHolder(int type, ViewGroup viewGroup) {
            Class clazz = mStyles.size() == 0 ? mHolderClazz : mStyles.get(type);
            Class[] argType = {View.class};
            Object[] argParam = {GlobalViewHolderConfig.getViewHolderItemView(mContext, viewGroup, clazz)};
            try {
                Constructor constructor = clazz.getDeclaredConstructor(argType);
                constructor.setAccessible(true);
                return (ViewHolder) constructor.newInstance(argParam);
            } catch (Exception e) {
                LogUtil.printLog("new holder error");
                // This throws instead of returning null, since onCreateViewHolder hands its result
                // directly to RecyclerView.
                throw new IllegalStateException("new holder error: " + clazz, e);
            }
        }

        public IProxy getProxy() {
            return mProxy;
        }

        public void addStyle(int style, Class clazz) {
            mStyles.put(style, clazz);
        }

        public void addData(Object t) {
            // Appends through the proxy and then redraws the whole list.
            mProxy.addData(t);
            notifyDataSetChanged();
        }

        public void clear() {
            mProxy.clear();
        }
    }

}
