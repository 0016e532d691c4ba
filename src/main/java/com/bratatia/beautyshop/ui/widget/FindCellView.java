/*
 * Shows one category block: a title bar over a background image, a check-all button and a grid of
 * sub-items from an inflated layout. init only finds the views; setData fills them from a
 * CategoryBlock and wires button and grid taps to FilterBarBlockListFragment.OpenOverLay, passing
 * the block's or the item's name with its hot_id.
 */
package com.bratatia.beautyshop.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratatia.beautyshop.R;
import com.bratatia.beautyshop.model.CategoryBlock;
import com.bratatia.beautyshop.ui.goods.FilterBarBlockListFragment;
import com.bratatia.beautyshop.ui.goods.FindCellNewAdapter;
import com.squareup.picasso.Picasso;

public class FindCellView extends RelativeLayout {

	// 整个标题栏
	private LinearLayout llTitleBar;
	// 返回背景(为背景图片)
	private ImageView ivImgBack;
	// 浏览全部按钮
	private Button btCheckAll;
	// 标题
	private TextView tvFindTitle;

	// 商品项列表
	private GridView sgvItemList;

	// 适配器
	private FindCellNewAdapter findCellNewAdapter;


	public FindCellView(Context context) {
		super(context);
		init(null,0);
	}

	public FindCellView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs,0);
	}

	public FindCellView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(attrs,defStyle);
	}
	
	private void init(AttributeSet attrs, int defStyle) {
		LayoutInflater.from(getContext()).inflate(R.layout.widget_find_content, this);
		llTitleBar=(LinearLayout) findViewById(R.id.ll_title_bar);
		ivImgBack=(ImageView) findViewById(R.id.iv_img_back);
		btCheckAll=(Button) findViewById(R.id.bt_check_all);
		tvFindTitle=(TextView) findViewById(R.id.tv_find_title);
		sgvItemList=(GridView) findViewById(R.id.sgv_item_list);
	}

	public void setData(CategoryBlock data){

		if (data == null) {
			return;
		}

		// 标题
		String title = data.name();
		// Title bar and background image are shown or hidden together, so a block without a name
		// shows neither.
		if(!TextUtils.isEmpty(title)){
			tvFindTitle.setText(title);
			llTitleBar.setVisibility(View.VISIBLE);
			ivImgBack.setVisibility(View.VISIBLE);
		}else{
			llTitleBar.setVisibility(View.GONE);
			ivImgBack.setVisibility(View.GONE);
		}
		// 背景图
		String url=data.imgurl();
		// With no URL the image view is left as it was, keeping whatever it already displayed.
		if(!TextUtils.isEmpty(url)){
			Picasso.with(getContext()).load(url).into(ivImgBack);
		}

		// 查看全部
		btCheckAll.setOnClickListener(view -> FilterBarBlockListFragment.OpenOverLay(getContext(), data.name(), false,
                0, data.hot_id(), 0, null));

		// The check-all listener is set before this return, so the button still works for a block
		// with no items; the grid then keeps any adapter from an earlier call.
		if (data.items() == null || data.items().size() == 0)
			return;
		
		// A new adapter is made on every call and replaces the previous one on the grid.
		findCellNewAdapter = new FindCellNewAdapter(getContext());
		findCellNewAdapter.setData(data.items());
		sgvItemList.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		sgvItemList.setAdapter(findCellNewAdapter);
		sgvItemList.setOnItemClickListener((parent, view, position, id) -> {
            // A null entry opens nothing; others open the list with the item's own title and
            // hot_id rather than the block's.
            if (findCellNewAdapter.getItem(position) == null)
                return;
            CategoryBlock.subitem data1 = (CategoryBlock.subitem) findCellNewAdapter.getItem(position);
            FilterBarBlockListFragment.OpenOverLay(getContext(), data1.title(), false, 0, data1.hot_id(), 0, null);
        });
	}
}
