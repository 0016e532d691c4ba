/*
 * Shows the entries as a horizontal tab strip, with an arrow button that opens a four-column popup
 * grid of the same entries, and keeps the two in step. setData passes the list to the
 * PopupWindowManager and rebuilds the tabs. Picking a tab moves the popup's highlighted item, and
 * picking a popup item moves the tab indicator; both paths report the index through
 * OnTabSelectedListener. The arrow turns to 180 degrees while the popup is open and back to 0 when
 * it closes. The arrow is shown only when the tabs overflow, and in that case the strip scrolls
 * instead of fitting its width.
 */
package com.bratatia.beautyshop.page.widget.anchor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratatia.beautyshop.R;
import com.bratatia.beautyshop.helper.FunctorHelper;

import java.util.List;

public class AnchorLayoutView extends RelativeLayout {

    private TabLayout mTabLayout;
    private ImageView mAction;
    private PopupWindowManager mPopManager;
    /**
     * Optional; while it is null, selections are not reported to anyone.
     */
    private OnTabSelectedListener mTabSelectListener;
    public interface OnTabSelectedListener {

        void onTabSelected(int index);
    }

    public AnchorLayoutView(Context context) {
        this(context, null);
    }

    public AnchorLayoutView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    @SuppressLint("InflateParams")
    public AnchorLayoutView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(getContext(), R.layout.anchorlayout, this);

        mTabLayout = (TabLayout) findViewById(R.id.tab_layout);
        mAction = (ImageView) findViewById(R.id.right_action);
        // mPopManager is created here so that it exists before setData, an arrow click or a tab
        // listener uses it.
        configPopView();
        configTabLayout();
    }


    @SuppressLint("InflateParams")
    private void configPopView() {
        mPopManager = new PopupWindowManager(getContext(),new PopupWindowManager.OnPopupListener() {

            @Override
            public void dismiss() {
                rotate(0);
            }

            @Override
            public void onItemSelected(int index) {
                // setCurrentTab only moves the indicator and does not change TabLayout's selected
                // tab, so no tab listener fires; tabSelected is therefore called directly to
                // report the pick.
                setCurrentTab(index);
                tabSelected(index);
                rotate(0);
            }
        });
    }

    private void configTabLayout() {
        mAction.setOnClickListener(v -> {
            rotate(180);
            mPopManager.showPopup(mAction);
        });

        // Clearing first leaves this one listener as the only receiver of tab events.
        mTabLayout.clearOnTabSelectedListeners();
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int currentTab = tab.getPosition();
                mPopManager.setCurrentItem(currentTab);
                tabSelected(currentTab);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Because popup picks move only the indicator, TabLayout's selected tab can differ
                // from the highlighted one, and tapping that tab arrives as a reselect. It is
                // handled like a new selection so the indicator, popup and listener all follow it.
                setCurrentTab(tab.getPosition());
                int currentTab = tab.getPosition();
                mPopManager.setCurrentItem(currentTab);
                tabSelected(currentTab);
            }
        });
    }

    private void rotate(int degree) {
        // Animates to an absolute angle, so a repeated call with the same degree leaves the arrow
        // where it is.
        mAction.animate().rotation(degree).start();
    }

    public void setData(List<MultiString> datas) {
        mPopManager.setData(datas);
        initTabItems(datas);
    }

    private void initTabItems(List<MultiString> datas) {
        // Removing the old tabs first keeps repeated setData calls from adding duplicates.
        mTabLayout.removeAllTabs();
        for (MultiString category : datas) {
            TabLayout.Tab tab = mTabLayout.newTab().setCustomView(newTabView(category.getText()));
            mTabLayout.addTab(tab);
        }
        setCurrentTab(0);
        checkScroll();
    }

    private void checkScroll() {
        // Posted so the check runs after the new tabs have been laid out. The callback shows the
        // arrow and uses scrollable mode when the tabs overflow; otherwise it hides the arrow and
        // uses fixed mode.
        post(() -> FunctorHelper.checkTabsScrollAble(mTabLayout,true, canScroll -> {
            mAction.setVisibility(canScroll ? VISIBLE : GONE);
            mTabLayout.setTabMode(canScroll ?
                    TabLayout.MODE_SCROLLABLE :TabLayout.MODE_FIXED);
        }));
    }

    private View newTabView(String itemText) {
        // The view is inflated against mTabLayout so its layout params resolve, but it is not
        // attached here; setCustomView places it inside the tab.
        final View tabContainerView = LayoutInflater.from(getContext()).inflate(R.layout.widget_tab_anchor, mTabLayout, false);
        final TextView tabText = (TextView) tabContainerView.findViewById(R.id.custom_text);
        tabText.setText(itemText);
        return tabContainerView;
    }

    public void setAnchorChangeListener(OnTabSelectedListener listener) {
        mTabSelectListener = listener;
    }

    private void tabSelected(int position) {
        if(mTabSelectListener != null) {
            mTabSelectListener.onTabSelected(position);
        }
    }

    public void setCurrentTab(int index) {
        // Moves the indicator to the index with a zero offset and updates the selected text state.
        // It does not select the tab or fire tab listeners.
        mTabLayout.setScrollPosition(index, 0 ,true);
    }
}
