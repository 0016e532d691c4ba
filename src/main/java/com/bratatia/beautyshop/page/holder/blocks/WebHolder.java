/*
 * Shows a block's web content. It sizes the root by repository type, loads the content's showData
 * into the web view, and routes taps on the replacement view into the page's JavaScript. The
 * script answers with a JSON string whose action field picks a native screen to open.
 */
package com.bratatia.beautyshop.page.holder.blocks;

import android.view.View;

import com.bratatia.base.base.ViewHolderWithHelper;
import com.bratatia.base.exts.ToastEx;
import com.bratatia.base.util.DeviceUtil;
import com.bratatia.beautyshop.R;
import com.bratatia.beautyshop.helper.Macro;
import com.bratatia.beautyshop.model.SpecialBlock;
import com.bratatia.beautyshop.page.block.BlockListFragment;
import com.bratatia.beautyshop.page.block.BlockListRepository;
import com.bratatia.beautyshop.page.limitsales.TimeLimitedSalesListActivity;
import com.bratatia.beautyshop.page.refs.proxy.ContentListRepository;
import com.prilevel.annotation.Holder;
import com.prilevel.library.MultiStyleAdapter;
import com.prilevel.library.MultiStyleHolder;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * block中的web holder
 */
@Holder
public class WebHolder extends ViewHolderWithHelper<SpecialBlock.DisplayItem> {
    public WebHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void renderView(MultiStyleAdapter adapter, SpecialBlock.DisplayItem data, List<Object> payloads, MultiStyleHolder.OnActionListener<SpecialBlock.DisplayItem> onActionListener) {
        BlockListRepository repository = ((BlockListFragment.BlockAdapter) adapter).getRepository();

        SpecialBlock block = (SpecialBlock) data.getBlock();
        SpecialBlock.ContentItem content = (SpecialBlock.ContentItem) data.getContentItem();
        // Content-list repositories size by the item's width converted through px2with, with
        // height -1; other repositories use width -1 and a height computed from the block's scale.
        if(repository instanceof ContentListRepository){
            int itemWidth = content.getWidth();
            int width = DeviceUtil.px2with(mContext, itemWidth);
            mHelper.setWidth(0, width);
            mHelper.setHeight(0, -1);
        }else {
            mHelper.setWidth(0, -1);
            mHelper.setHeight(0, DeviceUtil.scale2px(mContext, block.scale()));
        }

        mHelper.setWebView(R.id.web, content.showData());
        // Taps on the replacement view, not on the web view, start the JavaScript round trip.
        mHelper.setClick(R.id.replacement, (v)-> performAction());
    }

    private void performAction() {
        // Calls on_js_click with no arguments. The callback receives the returned string; for
        // example, {"action":"groupbuy"} opens the time-limited sales list.
        mHelper.callJs(R.id.web, "on_js_click", null, (f)->{
            try {
                JSONObject jsObj = new JSONObject(f);
                String action = jsObj.getString("action");
                switch (action){
                    case "groupbuy":
                        TimeLimitedSalesListActivity.Open();
                        break;
                    default:
                        Macro.debugMode(()-> ToastEx.show("BlockListUI中ImageOrWebHolder的Actions动作类型缺失:"+action));
                }
            } catch (JSONException e) {
                Macro.debugMode(()-> ToastEx.show("BlockListUI中ImageOrWebHolder的Actions动作解析异常!"));
            }
        });
    }

    @Override
    public void clearView() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.holder_web;
    }
}
