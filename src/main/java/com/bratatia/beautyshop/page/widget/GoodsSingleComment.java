/*
 * Comment preview section on the goods page: a title with the total count, a "more" label with the
 * positive rate, and one EvaluationSmallHolder row per comment in comment_container. The rows are
 * separated by inset lines, and clicking the title row opens EvaluationListActivity for the goods.
 */
package com.bratatia.beautyshop.page.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratatia.beautyshop.R;
import com.bratatia.beautyshop.helper.FunctorHelper;
import com.bratatia.beautyshop.model.Comment;
import com.bratatia.beautyshop.page.order.EvaluationListActivity;
import com.bratatia.beautyshop.page.order.EvaluationSmallHolder;
import com.prilevel.holder.H;

import java.util.List;

public class GoodsSingleComment extends RelativeLayout {

    public GoodsSingleComment(Context context) {
        this(context, null);
    }

    public GoodsSingleComment(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoodsSingleComment(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.widget_goods_single_comment, this);
    }

    @SuppressLint("SetTextI18n")
    public void bind(final int totalCount, final int goodsId, List<Comment> items, float rate) {
        TextView viewTitle = findViewById(R.id.title);
        final View viewDivider = findViewById(R.id.divider_title_evaluate);
        TextView viewMore = findViewById(R.id.btn_more);
        RelativeLayout viewTitleContainer = findViewById(R.id.title_container);

        LinearLayout conContainer = findViewById(R.id.comment_container);

        // The empty case returns before the container is cleared and before the title click is
        // set, so rows and a listener from a previous bind remain.
        if (items == null || items.isEmpty()) {
            viewTitle.setText("暂无评论");
            viewDivider.setVisibility(GONE);
            viewMore.setVisibility(GONE);
            return;
        }

        viewTitle.setText("商品评价( " + totalCount + " )");
        viewMore.setVisibility(VISIBLE);
        viewDivider.setVisibility(VISIBLE);

        viewMore.setText(Html.fromHtml(rate(rate)));
        viewTitleContainer.setOnClickListener(v -> EvaluationListActivity.Open(goodsId));

        int lineHeight = (int) getContext().getResources().getDimension(R.dimen.xm_primary_divider_height);
        int marginLeft = (int) getContext().getResources().getDimension(R.dimen.primary_margin_16);

        // Clearing before the loop makes a repeated bind replace the rows instead of appending to
        // them.
        conContainer.removeAllViews();

        for (int i = 0, size = items.size(); i < size; i++) {
            // 10035: view type of the small evaluation holder
            EvaluationSmallHolder holder = (EvaluationSmallHolder) H.createViewHolder(conContainer, H.id.EvaluationSmallHolder_com_bratatia_beautyshop_page_order);
            holder.setActivityOrFragment(null, null);
            View layout = holder.getContentView();
            // Each row spans the container width and wraps its height.
            conContainer.addView(layout, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            holder.initView(items.get(i));
            // Lines go only between rows, so n comments give n - 1 lines, each inset by
            // primary_margin_16 on both sides.
            if (i != size - 1) {
                conContainer.addView(CustomViewFactory.getInstance().createLine(marginLeft,  marginLeft, lineHeight));
            }
        }
    }

    private String rate(float rate){
        // The rate is multiplied by 20 and truncated to an int, so 4.5 shows as "90%" and 5 as
        // "100%".
        return "好评率 " + FunctorHelper.redText((int)(rate*20)+"%");
    }
}
