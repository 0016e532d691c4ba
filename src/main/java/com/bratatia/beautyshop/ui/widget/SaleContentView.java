/*
 * Fills a sale topic block: a title, a " Top n" counter and five fixed item slots from the
 * inflated layout, each with an image, a name and a clickable bar. init collects the slot views
 * into viewList in display order, and setData walks the goods list and writes goods i into
 * viewList entry i, loading pictures with Picasso. The list index and the slot number must stay
 * aligned, and at most five goods are shown because only five slots exist.
 */
package com.bratatia.beautyshop.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratatia.beautyshop.R;
import com.bratatia.beautyshop.model.SaleModel;
import com.bratatia.base.exts.ToastEx;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Shows a sale topic with up to five goods.
 */
public class SaleContentView extends LinearLayout {
    private ImageView ivTopBar;//标题栏

    private TextView tvTopicTitle;//标题
    /**
     * Shows how many goods were rendered, as " Top n".
     */
    private TextView tvTopicNum;
    //item1
    private RelativeLayout rlStyleBar1;
    private ImageView ivItemImage1;
    private TextView tvItemName1;
    //item2
    private RelativeLayout rlStyleBar2;
    private ImageView ivItemImage2;
    private TextView tvItemName2;
    //item3
    private RelativeLayout rlStyleBar3;
    private ImageView ivItemImage3;
    private TextView tvItemName3;
    //item4
    private RelativeLayout rlStyleBar4;
    private ImageView ivItemImage4;
    private TextView tvItemName4;
    //item5
    private RelativeLayout rlStyleBar5;
    private ImageView ivItemImage5;
    private TextView tvItemName5;

    /**
     * Slot holders in display order, index 0 for slot 1 through index 4 for slot 5; setData
     * indexes it directly, so it must hold as many entries as the cap of five.
     */
    private ArrayList<ViewHolder> viewList;

    public SaleContentView(Context context) {
        super(context);
        init(null, 0);
    }

    public SaleContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public SaleContentView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    public void setData(final SaleModel.SaleList data){
        // Null data, a null list or an empty list returns at once and leaves the earlier content
        // on screen.
        if (data==null||data.goods_list()==null||data.goods_list().isEmpty()){
            return;
        }
        int size=data.goods_list().size();
        // Caps at the five slots, e.g. eight goods give size 5 and " Top 5"; three goods fill
        // slots 1 to 3 and leave slots 4 and 5 as they were.
        if (size>5){
            size=5;
        }
        // An empty title keeps the previous text.
        if (!TextUtils.isEmpty(data.title())) {
            tvTopicTitle.setText(data.title());
        }
        tvTopicNum.setText(" Top "+size);
        for (int i=0;i<size;i++){
            final SaleModel.GoodsInSale goodShow=data.goods_list().get(i);
            // A null entry skips its slot but still counts toward the shown number.
            if (goodShow!=null){
                ViewHolder view=viewList.get(i);
                if (!TextUtils.isEmpty(goodShow.goods_pic())){
                    // fit() scales the image to the ImageView bounds; an empty picture URL leaves
                    // the old image in place.
                    Picasso.with(getContext()).load(goodShow.goods_pic()).fit().into(view.ivItemImage);
                }
                if (!TextUtils.isEmpty(goodShow.goods_name())){
                    view.tvItemName.setText(goodShow.goods_name());
                }
                // The listener captures this goods entry and shows the toast only when its
                // goods_id is not empty; a later setData replaces the listener.
                view.rlStyleBar.setOnClickListener(v->{
                if (!TextUtils.isEmpty(goodShow.goods_id())){
                ToastEx.show("需要CommonID");
                }
                });
            }
        }
    }

    public void setTopBarGone(){
        // GONE removes the top bar from layout entirely, so it takes no space, unlike INVISIBLE.
        ivTopBar.setVisibility(GONE);
    }

    private void init(AttributeSet attrs, int defStyle) {
        LayoutInflater.from(getContext()).inflate(R.layout.widget_sale_content, this);
        ivTopBar=(ImageView)findViewById(R.id.iv_top_bar);
        tvTopicTitle=(TextView)findViewById(R.id.tv_topic_title);
        tvTopicNum=(TextView)findViewById(R.id.tv_topic_num);
        rlStyleBar1=(RelativeLayout)findViewById(R.id.rl_style_bar_1);
        ivItemImage1=(ImageView)findViewById(R.id.iv_item_image_1);
        tvItemName1=(TextView)findViewById(R.id.tv_item_name_1);
        rlStyleBar2=(RelativeLayout)findViewById(R.id.rl_style_bar_2);
        ivItemImage2=(ImageView)findViewById(R.id.iv_item_image_2);
        tvItemName2=(TextView)findViewById(R.id.tv_item_name_2);
        rlStyleBar3=(RelativeLayout)findViewById(R.id.rl_style_bar_3);
        ivItemImage3=(ImageView)findViewById(R.id.iv_item_image_3);
        tvItemName3=(TextView)findViewById(R.id.tv_item_name_3);
        rlStyleBar4=(RelativeLayout)findViewById(R.id.rl_style_bar_4);
        ivItemImage4=(ImageView)findViewById(R.id.iv_item_image_4);
        tvItemName4=(TextView)findViewById(R.id.tv_item_name_4);
        rlStyleBar5=(RelativeLayout)findViewById(R.id.rl_style_bar_5);
        ivItemImage5=(ImageView)findViewById(R.id.iv_item_image_5);
        tvItemName5=(TextView)findViewById(R.id.tv_item_name_5);

        // The order of the adds below decides which slot each goods index lands in.
        viewList=new ArrayList<>();
        ViewHolder view1=new ViewHolder();
        view1.rlStyleBar=rlStyleBar1;
        view1.ivItemImage=ivItemImage1;
        view1.tvItemName=tvItemName1;
        ViewHolder view2=new ViewHolder();
        view2.rlStyleBar=rlStyleBar2;
        view2.ivItemImage=ivItemImage2;
        view2.tvItemName=tvItemName2;
        ViewHolder view3=new ViewHolder();
        view3.rlStyleBar=rlStyleBar3;
        view3.ivItemImage=ivItemImage3;
        view3.tvItemName=tvItemName3;
        ViewHolder view4=new ViewHolder();
        view4.rlStyleBar=rlStyleBar4;
        view4.ivItemImage=ivItemImage4;
        view4.tvItemName=tvItemName4;
        ViewHolder view5=new ViewHolder();
        view5.rlStyleBar=rlStyleBar5;
        view5.ivItemImage=ivItemImage5;
        view5.tvItemName=tvItemName5;
        viewList.add(view1);
        viewList.add(view2);
        viewList.add(view3);
        viewList.add(view4);
        viewList.add(view5);
    }
    /**
     * Groups one slot's image, name and clickable bar so setData can treat the five slots alike.
     */
    public class ViewHolder{
        ImageView ivItemImage;
        TextView tvItemName;
        RelativeLayout rlStyleBar;
    }
}
