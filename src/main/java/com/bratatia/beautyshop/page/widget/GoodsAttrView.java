/*
 * One name/value row of the goods attribute table, plus a static builder that fills a LinearLayout
 * with a title row followed by one row per attribute.
 */
package com.bratatia.beautyshop.page.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratatia.beautyshop.R;
import com.bratatia.beautyshop.model.Attribute;
import com.bratatia.beautyshop.model.Goods;

import java.util.List;

public class GoodsAttrView extends RelativeLayout {

    private TextView mTitle;
    private TextView mContent;

    public GoodsAttrView(Context context) {
        this(context, null);
    }

    public GoodsAttrView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoodsAttrView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.widget_goods_attr, this);

        this.mTitle = (TextView) findViewById(R.id.attr_title);
        this.mContent = (TextView) findViewById(R.id.attr_content);
    }

    public void setData(String title, String content) {
        mTitle.setText(title);
        mContent.setText(content);
    }

    /**
     * Rows are appended without clearing the layout, so calling this twice on the same layout adds
     * a second copy of the table. A null info or an empty attribute list adds nothing, not even
     * the title.
     */
    public static void setData(Context context, LinearLayout layout, Goods.CommonInfo info) {
        if (info == null) {
            return;
        }
        List<Attribute> attrs = info.attributes();
        if (attrs == null || attrs.size() == 0) {
            return;
        }
        // 商品参数
        GoodsAttrTitle widgetTitle = new GoodsAttrTitle(context);
        layout.addView(widgetTitle);
        int size = attrs.size();
        for (int i = 0; i < size; i++) {
            GoodsAttrView widgetAttr = new GoodsAttrView(context);

            Attribute str = attrs.get(i);
            widgetAttr.setData(str.name(), str.value());
            // 新增数据
            layout.addView(widgetAttr);
            // 最后一行分割线隐藏
            if (i == (size - 1)) {
                // For the last row the row's own divider is hidden, and a full line plus a spacer
                // from CustomViewFactory are appended instead. For example, three attributes give:
                // title, three rows, line, spacer.
                View div = widgetAttr.findViewById(R.id.divider);
                div.setVisibility(GONE);

                layout.addView(CustomViewFactory.getInstance().createLine(context));
                layout.addView(CustomViewFactory.getInstance().createSapce());
            }
        }
    }
}
