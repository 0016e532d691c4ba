/*
 * Builds and immediately shows a 140dp-wide drop-down popup that lists the given strings next to
 * an anchor view. It has two styles: an add menu with an icon on each row, or a session menu with
 * a shadowed background and no dividers. Each factory stores its arguments through init and then
 * calls initView, which inflates the list, wires the adapter and click handler, and shows the
 * popup, so creating a dialog also displays it. A row click reports its position to the listener
 * and dismisses the popup. Placement comes from the anchor's measured size and window position, so
 * the anchor must already be laid out.
 */
package com.bratatia.beautyshop.im.page.session;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bratatia.base.util.DeviceUtil;
import com.bratatia.beautyshop.R;
import com.bratatia.beautyshop.page.widget.AutoHeightListView;

import java.util.List;

public class GridFilterDialog {
    private static final String TYPE_FOR_ADD = "type_for_add";
    private static final String TYPE_FOR_SESSION = "type_for_session";

    private View mAnchor;
    private List<String> mData;
    private String mType;
    private Context mContext;
    private PopupWindow mPopWindows;

    private OnItemSelectedListener mListener;

    /**
     * Receives the zero-based position of the tapped row.
     */
    public interface OnItemSelectedListener {
        void onItemSelected(int index);
    }

    /**
     * Add style: each row shows text plus an icon chosen by its position, and the popup is
     * right-aligned inside the anchor.
     */
    public static GridFilterDialog createWindowForAdd(Context context, View anchor, List<String> data, OnItemSelectedListener listener) {
        GridFilterDialog dialog = new GridFilterDialog();
        dialog.init(context, TYPE_FOR_ADD, anchor, data, listener);

        dialog.initView();
        return dialog;
    }

    /**
     * Session style: text-only rows on a shadowed background, starting a third of the way across
     * the anchor.
     */
    public static GridFilterDialog createWindowForSession(Context context, View anchor, List<String> data, OnItemSelectedListener listener) {
        GridFilterDialog dialog = new GridFilterDialog();
        dialog.init(context, TYPE_FOR_SESSION, anchor, data, listener);

        dialog.initView();
        return dialog;
    }


    private void init(Context context, String type, View anchor, List<String> data, OnItemSelectedListener listener) {
        mContext = context;
        mType = type;
        mAnchor = anchor;
        mData = data;
        mListener = listener;
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initView() {
        // Inflated with no parent, because the PopupWindow supplies the container.
        View root = LayoutInflater.from(mContext).inflate(R.layout.filter_list, null);
        AutoHeightListView listView = root.findViewById(R.id.list);

        switch (mType) {
            case TYPE_FOR_SESSION:
                listView.setBackgroundResource(R.drawable.shadow_white);
                listView.setDividerHeight(0);
                break;
            case TYPE_FOR_ADD:
                break;
        }

        ListAdapter adapter = new ListAdapter();
        adapter.setData(mContext, mType, mData);

        listView.setAdapter(adapter);
        // The listener is called before dismissing the popup and must be non-null, or the click
        // throws.
        listView.setOnItemClickListener((parent, view, position, id) -> {
            mListener.onItemSelected(position);
            if (mPopWindows != null) {
                mPopWindows.dismiss();
            }
        });
        listView.setHight();
        // Width is fixed at 140dp, and height wraps the list content.
        mPopWindows = new PopupWindow(root, popWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);

        // Being focusable and touchable outside, together with the background drawable set below,
        // lets a tap outside or a back press dismiss the popup.
        mPopWindows.setFocusable(true);
        mPopWindows.setOutsideTouchable(true);
        mPopWindows.setBackgroundDrawable(new BitmapDrawable());

        // showAsDropDown measures its offsets from the anchor's bottom-left corner.
        mPopWindows.showAsDropDown(mAnchor, showXOffSet(), showYOffSet());
    }


    private int margin() {
        return dp2px(10);
    }

    /**
     * Add style right-aligns the popup with a 10dp gap. At 3x density, a 1080px anchor, a 420px
     * popup and a 30px margin give 1080-(420+30)=630, so the popup's right edge sits 30px inside
     * the anchor's right edge. Session style offsets by a third of the anchor width, and unknown
     * types use 0.
     */
    private int showXOffSet() {
        switch (mType) {
            case TYPE_FOR_ADD:
                return anchorWidth() - (popWidth() + margin());
            case TYPE_FOR_SESSION:
                return anchorWidth() / 3;
        }

        return 0;
    }

    private int showYOffSet() {
        // Neither type branch changes anything, so only showBottom decides the result. When the
        // popup fits, the offset is 0 and it drops below the anchor. Otherwise it moves up by the
        // anchor height plus the estimated popup height: a 150px anchor with 4 items at 3x density
        // (480px) gives -630.
        boolean showBottom = showBottom();

        switch (mType) {
            case TYPE_FOR_ADD:
                break;
            case TYPE_FOR_SESSION:
                break;
        }

        // shift above the anchor when there is no room below it
        return showBottom ? 0 : -(anchorHeight() + popHeight());
    }

    private int dp2px(int dp) {
        return DeviceUtil.dp2px(mContext, dp);
    }

    /**
     * Estimates height as 40dp per item instead of measuring the rows, and a null or empty list
     * gives 0.
     */
    private int popHeight() {
        return dp2px(dataSize() * 40);
    }

    private int dataSize() {
        return mData == null ? 0 : mData.size();
    }

    private int popWidth() {
        return dp2px(140);
    }

    private int anchorWidth() {
        return mAnchor.getMeasuredWidth();
    }

    private int anchorHeight() {
        return mAnchor.getMeasuredHeight();
    }

    /**
     * Uses the anchor's y position in the window. The popup fits if y + anchor height + 10dp
     * margin + estimated popup height is at most the screen height. With y=1800, a 150px anchor, a
     * 30px margin and 480px for 4 items, the total is 2460, which fits only on a screen at least
     * 2460px tall.
     */
    private boolean showBottom() {
        int[] anchor = new int[]{0, 0};
        mAnchor.getLocationInWindow(anchor);

        int height = popHeight();
        int totalHeight = anchor[1] + anchorHeight() + margin() + height;
        return totalHeight <= screenHeight();
    }

    private int screenHeight() {
        return DeviceUtil.getScreenHeight(mContext);
    }

    /**
     * Does nothing if the popup was never created or is already dismissed.
     */
    public void close() {
        if (mPopWindows != null && mPopWindows.isShowing()) {
            mPopWindows.dismiss();
        }
    }

    /**
     * Clears only the dialog's context. The popup and the adapter keep their own references.
     */
    public void release() {
        mContext = null;
    }

    public boolean isShowing() {
        return mPopWindows != null && mPopWindows.isShowing();
    }

    /**
     * Shares the dialog's list and type, and setData must run before the list asks for any views.
     */
    private static class ListAdapter extends BaseAdapter {
        private List<String> mDataSource;
        private Context mContext;
        private String mType;

        public void setData(Context context, String type, List<String> data) {
            mContext = context;
            mDataSource = data;
            mType = type;
        }

        @SuppressLint("ViewHolder")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call and convertView is never reused. A type matching
            // neither case returns null.
            View child = null;
            switch (mType) {
                case TYPE_FOR_ADD:
                    child = LayoutInflater.from(mContext).inflate(R.layout.filter_list_item, parent, false);
                    ((TextView) child.findViewById(R.id.text)).setText(getItem(position));
                    Drawable draw = getImageResource(position);
                    ((ImageView) child.findViewById(R.id.icon)).setImageDrawable(draw);
                    break;
                case TYPE_FOR_SESSION:
                    child = LayoutInflater.from(mContext).inflate(R.layout.filter_list_item_2, parent, false);
                    ((TextView) child.findViewById(R.id.text)).setText(getItem(position));
                    break;
            }

            return child;
        }

        /**
         * Icons follow row position, not text. Positions 0 to 3 get distinct icons and any later
         * position repeats the first, so add-style data has to be ordered to match.
         */
        private Drawable getImageResource(int index) {
            int resId;
            switch (index) {
                case 0:
                    resId = R.drawable.group_session;
                    break;
                case 1:
                    resId = R.drawable.face_face;
                    break;
                case 2:
                    resId = R.drawable.friend_add;
                    break;
                case 3:
                    resId = R.drawable.scan_code;
                    break;
                default:
                    resId = R.drawable.group_session;
                    break;
            }

            return mContext.getResources().getDrawable(resId);
        }

        @Override
        public int getCount() {
            return mDataSource.size();
        }

        @Override
        public String getItem(int position) {
            return mDataSource.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
    }
}
