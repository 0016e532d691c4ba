/*
 * Emoji picker panel: it inflates chat_frag_face, cuts the emoji list from DisplayRules into pages
 * of up to 28, and shows each page as a seven-column GridView in a ViewPager. One RadioButton per
 * page serves as the indicator, and it is kept in step with the pager by checking the button whose
 * id is the page index. Taps go to the OnOperationListener set through setListener.
 */
package com.bratatia.beautyshop.im.emoji;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.bratatia.base.util.DeviceUtil;
import com.bratatia.beautyshop.R;

import java.util.List;

public class EmojiLayout extends RelativeLayout {

    /**
     * Page capacity; with seven columns this gives four rows per page.
     */
    private static final int ITEM_PAGE_COUNT = 28;//每页显示28
    private List<EmojiBean> datas;
    private OnOperationListener listener;
    private RadioButton[] pointViews;

    public EmojiLayout(Context context) {
        this(context, null);
    }

    public EmojiLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmojiLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Order matters: the layout must be inflated before initWidget looks up the pager and
     * indicator group, and datas must be loaded before pages are counted.
     */
    public void init() {
        inflate(getContext(), R.layout.chat_frag_face, this);
        initData();
        initWidget();
    }

    private void initData() {
        datas = DisplayRules.getAllByType();
    }

    private void initWidget() {
        ViewPager pager = (ViewPager) findViewById(R.id.frag_pager_face);
        RadioGroup pagePointLayout = (RadioGroup) findViewById(R.id.frag_point);

        int dataSize = datas.size();
        // Ceiling division: for example, 60 entries give 60 / 28 = 2 full pages plus one for the 4
        // left over, so 3 pages.
        int pageSize = dataSize / ITEM_PAGE_COUNT + (dataSize % ITEM_PAGE_COUNT == 0 ? 0 : 1); // 有几页表情

        GridView[] gridViewList = new GridView[pageSize];
        pointViews = new RadioButton[pageSize];

        for (int i = 0; i < pageSize; i++) {
            //每页装28个
            int start = i * ITEM_PAGE_COUNT;
            // The last page is clipped to the list end; with 60 entries, page 2 covers indices 56
            // to 60.
            int end = start + ITEM_PAGE_COUNT;
            if (end > dataSize)
                end = dataSize;
            // subList is a view over datas rather than a copy; the click handler below indexes
            // into it with the grid position.
            List<EmojiBean> list = datas.subList(start, end);

            GridView gridView = new GridView(getContext());
            final EmojiAdapter adapter = new EmojiAdapter(gridView, list);
            gridView.setNumColumns(7);
            gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
            gridView.setCacheColorHint(0);
            gridView.setPadding(DeviceUtil.dp2px(getContext(), 2), 0, DeviceUtil.dp2px(getContext(), 2), 0);
            gridView.setBackgroundResource(android.R.color.transparent);
            gridView.setSelector(android.R.color.transparent);
            gridView.setVerticalScrollBarEnabled(false);
            gridView.setGravity(Gravity.CENTER);
            gridView.setLayoutParams(new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            gridView.setAdapter(adapter);
            // The listener field is read at click time, so taps before setListener are ignored,
            // and a delete entry (per DisplayRules) goes to selectedBackSpace instead of
            // selectedEmoji.
            gridView.setOnItemClickListener((parent, view, position, id) -> {
                if (listener != null) {
                    EmojiBean bean = list.get(position);
                    if (DisplayRules.isDeleteEmojicon(bean)) {
                        listener.selectedBackSpace(bean);
                    } else {
                        listener.selectedEmoji(bean);
                    }
                }
            });
            gridViewList[i] = gridView;
            //添加选中的圆点
            RadioButton pointButton = new RadioButton(getContext());
            // The button id equals the page index so that check(position) in the page-change
            // listener selects the matching dot.
            pointButton.setId(i);
            pointButton.setButtonDrawable(R.drawable.selector_bg_tip);
            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(
                    DeviceUtil.dp2px(getContext(), 8), DeviceUtil.dp2px(getContext(), 8)
            );
            params.leftMargin = DeviceUtil.dp2px(getContext(), 10);
            pagePointLayout.addView(pointButton, params);
            pointViews[i] = pointButton;
        }
        // Marks the first page's dot as selected to match the pager's starting page.
        pagePointLayout.check(0);
        pager.setAdapter(new FacePagerAdapter(gridViewList));

        // Only page selection matters here; the scroll callbacks are required by the interface but
        // unused.
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                pagePointLayout.check(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
        });
    }

    public void setListener(OnOperationListener listener) {
        this.listener = listener;
    }

    /**
     * Serves the prebuilt grids directly: pages are never recreated, only attached to and detached
     * from the pager.
     */
    class FacePagerAdapter extends PagerAdapter {
        private final GridView[] gridViewList;

        FacePagerAdapter(GridView[] gridViewList) {
            this.gridViewList = gridViewList;
        }

        @Override
        public int getCount() {
            return gridViewList.length;
        }

        @Override
        public void destroyItem(@NonNull View container, int position, @NonNull Object object) {
            ((ViewPager) container).removeView(gridViewList[position]);
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull View container, int position) {
            ((ViewPager) container).addView(gridViewList[position], ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Returning the grid itself as the page key is what lets isViewFromObject compare by
            // identity.
            return gridViewList[position];
        }

        @Override
        public boolean isViewFromObject(@NonNull View arg0, @NonNull Object arg1) {
            return arg0 == arg1;
        }
    }
}
