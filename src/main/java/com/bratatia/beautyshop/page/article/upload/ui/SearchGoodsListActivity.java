/*
 * Lets the user search goods by keyword and pick one or more of them to send back. Typing asks for
 * keyword suggestions, one request at a time; the results arrive on the event bus and fill a
 * suggestion list. Submitting the search box or tapping a suggestion runs actionSearch, which
 * reloads the embedded BlockList fragment with the new keyword. Selected rows are kept as adapter
 * positions in BlockList's static list, which the fragment, the row holders and this activity all
 * share, and which is cleared on each refresh and on destroy. Confirm turns each selected position
 * into a comma-joined goods string and returns them as a string ArrayList under SEARCH_TAG.
 */
package com.bratatia.beautyshop.page.article.upload.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.annimon.stream.Stream;
import com.bratatia.base.base.BaseActivity;
import com.bratatia.base.base.ViewHolderWithHelper;
import com.bratatia.base.exts.ListEx;
import com.bratatia.base.exts.ToastEx;
import com.bratatia.beautyshop.R;
import com.bratatia.beautyshop.business.Requestor;
import com.bratatia.beautyshop.model.Goods;
import com.bratatia.beautyshop.model.PartialClick;
import com.bratatia.beautyshop.model.SpecialBlock;
import com.bratatia.beautyshop.model.StringWrapper;
import com.bratatia.beautyshop.page.block.BlockListFragment;
import com.bratatia.beautyshop.page.block.BlockListMeta;
import com.bratatia.beautyshop.page.block.BlockListRepository;
import com.bratatia.beautyshop.page.goods.GoodsDetailActivity;
import com.bratatia.beautyshop.page.refs.decoration.DynamicItemDecoration2;
import com.bratatia.beautyshop.retype.RetTypes;
import com.prilevel.annotation.Holder;
import com.prilevel.holder.H;
import com.prilevel.library.MultiStyleAdapter;
import com.prilevel.library.MultiStyleHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

public class SearchGoodsListActivity extends BaseActivity {
    public static final String SEARCH_TAG = "data";
    private MultiStyleAdapter<StringWrapper> mAdapter;
    public static final int REQUEST_CODE = 10005;
    /**
     * The suggest request in flight, or null. It both limits getSuggestion to one request at a
     * time and filters the event-bus replies.
     */
    private Call mSuggestCall;
    /**
     * True allows several goods to be selected; ArticleGoodsHolder reads it on each row tap.
     */
    private boolean mEnableMulti;

    public static class BlockList extends BlockListFragment {
        /**
         * Static, so the selection outlives any one fragment instance and can be read by holders
         * and the activity. It holds positions in the current list, which is why a refresh must
         * clear it.
         */
        private static List<Integer> mSelected = ListEx.newList();
        private String mKeyWord = "";
        public static boolean isChecked(int index){
            // True if any stored position equals index, found by a linear scan.
            return Stream.of(mSelected).filter( a -> a.intValue() == index).count() > 0;
        }
        public static void clear(){
            mSelected.clear();
        }
        /**
         * Acts as a toggle: a stored index is removed (first match only), and a new one is added
         * only if multi-select is on or nothing is selected yet. In single mode with position 2
         * selected, tapping position 5 changes nothing until 2 is tapped again.
         */
        public static void onCheck(int index,boolean enable){
            boolean contains = Stream.of(mSelected).filter( a -> a.intValue() == index).count() > 0;
            if(contains){
                Iterator<Integer> itr = mSelected.iterator();
                while (itr.hasNext()) {
                    Integer i = itr.next();
                    if(i == index){
                        itr.remove();
                        break;
                    }
                }
            } else {
                if(enable || mSelected.size() == 0)
                    mSelected.add(index);
            }
        }

        @Override
        protected int getLayoutId() {
            return R.layout.fragment_search_goods_list;
        }
        public void setKeyWord(String word) {
            mKeyWord = word;
        }

        @Override
        protected void switchEmpty() {
            // Confirm is hidden while the list is empty and shown again once data has loaded; the
            // cast assumes the host is this activity.
            super.switchEmpty();
            ((SearchGoodsListActivity)getActivity()).setConfirmVis(false);
        }

        @Override
        protected void onInitDataOver() {
            super.onInitDataOver();
            ((SearchGoodsListActivity)getActivity()).setConfirmVis(true);
        }

        @Override
        protected boolean needTrackInUserVisibleHint() {
            return false;
        }

        @Override
        protected Call configApi(int pageIndex, int limit) {
            // Pages through goods matching the current keyword, which is empty before the first
            // search.
            return Requestor.Article.goodsList(pageIndex,limit,mKeyWord);
        }

        @Override
        public void refresh() {
            super.refresh();
            // Positions stored for the old results would point at other goods after reloading, so
            // the selection is dropped.
            clear();
        }

        /**
         * Reads the item at pos and looks up its goods summary by the id in showData, which must
         * parse as an integer. The result joins id, image URL, name and lowest price with commas,
         * for example "12,a.jpg,Cream,9.9".
         */
        public String getSelectItemByPos(int pos) {
            BlockListFragment.BlockAdapter adapter = getAdapter();
            SpecialBlock.DisplayItem dis = getAdapter().getItem(pos);
            SpecialBlock.ContentItem ci = (SpecialBlock.ContentItem)dis.getContentItem();
            BlockListMeta meta = adapter.getRepository().getBlockMeta();
            String id = ci.showData();
            Goods.Summary summary = meta.summary(Integer.valueOf(id));
            return id+","+ci.img_url()+","+summary.name()+","+summary.lowest_price();
        }
    }

    public static void open(Activity activity, boolean enableMulti) {
        Intent it = new Intent(activity,SearchGoodsListActivity.class);
        it.putExtra("enableMulti",enableMulti);
        activity.startActivityForResult(it,REQUEST_CODE);
    }

    @Override
    protected void init(Bundle b) {
        // A missing extra defaults to multi-select.
        mEnableMulti = getIntent().getBooleanExtra("enableMulti",true);
        configSearch();
        configList();
        register_bus();
        mHelper.setClick(R.id.iv_back,v->{
            SearchGoodsListActivity.this.finish();
        });
        mHelper.setClick(R.id.btn_confirm,v->{
            // Confirm needs at least one selected goods item.
            if(BlockList.mSelected.size() == 0){
                ToastEx.show("\u5fc5\u987b\u9009\u4e2d\u4e00\u4e2a\u4ee5\u4e0a\u7684\u5546\u54c1!");
                return;
            }
            List<String> dataList = ListEx.newList();
            BlockList blockList = (BlockList) getSupportFragmentManager().findFragmentById(R.id.list_goods);
            Iterator<Integer> iterator = BlockList.mSelected.iterator();
            // Goods come out in the order they were selected, because mSelected only ever appends.
            while (iterator.hasNext()) {
                Integer i = iterator.next();
                dataList.add(blockList.getSelectItemByPos(i));
            }
            Intent it=new Intent();
            it.putStringArrayListExtra(SEARCH_TAG, (ArrayList<String>) dataList);
            SearchGoodsListActivity.this.setResult(RESULT_OK, it);
            SearchGoodsListActivity.this.finish();
        });
    }
    public void setConfirmVis(boolean visible) {
        mHelper.setVisible(visible,R.id.btn_confirm);
    }
    private void configList(){
        RecyclerView list = (RecyclerView) mHelper.getView(R.id.list_suggest);
        mAdapter = new MultiStyleAdapter<>(this);
        mAdapter.setOnClickListener(new MultiStyleHolder.OnActionListener<StringWrapper>() {
            @Override
            public void onClick(View v, StringWrapper string, MultiStyleAdapter adapter, Object... args) {
                // args[0] is the PartialClick and args[1] the suggested word, as SuggestHolder
                // passes them; any other click type is ignored.
                Object b = args[0];
                if(b instanceof PartialClick){
                    switch (((PartialClick) b).type()) {
                        case "article_goods_suggest_words":
                            actionSearch((String) args[1]);
                            break;
                    }
                }
            }

            @Override
            public void onLongClick(View v, StringWrapper o, MultiStyleAdapter adapter, Object... args) {

            }
        });
        mAdapter.setDefaultHolderId(H.id.SuggestHolder_SearchGoodsListActivity_com_bratatia_beautyshop_page_article_upload_ui);//设置默认holder
        list.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        list.addItemDecoration(new DynamicItemDecoration2(this));
        list.setAdapter(mAdapter);
    }
    private void getSuggestion(String keyword) {
        // Clearing the box hides and empties the suggestions and cancels the pending request.
        if(TextUtils.isEmpty(keyword)){
            mHelper.setInVisible(false,R.id.list_suggest);
            mAdapter.setList(Collections.emptyList());
            if(null != mSuggestCall){
                mSuggestCall.cancel();
                mSuggestCall = null;
            }
            return;
        }
        // While a request is pending, new keystrokes are ignored. The first keystroke after a
        // reply or an error starts a new request.
        if(null != mSuggestCall)
            return ;
        mSuggestCall = Requestor.Search.suggest(keyword);
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handle_protocol(RetTypes.Search.Suggest protocol) {
        // Replies not tied to the current call are dropped.
        if (!protocol.needHandle(mSuggestCall)) {
            return;
        }
        // The list is shown only when at least one word came back. mSuggestCall is cleared either
        // way, so typing can request again.
        boolean hasData =  null != protocol.words() && protocol.words().size() > 0;
        mHelper.setInVisible(hasData,R.id.list_suggest);
        if(hasData)
            mAdapter.setList(protocol.words());
        mSuggestCall = null;
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handle_error(RetTypes.Error error) {
        if (!error.needHandle(mSuggestCall)) {
            return;
        }
        // A failed suggest request hides the list and frees the slot for the next request.
        mHelper.setInVisible(false,R.id.list_suggest);
        mSuggestCall = null;
    }

    private void actionSearch(String keyword) {
        if(TextUtils.isEmpty(keyword)){
            ToastEx.show("\u8bf7\u8f93\u5165\u5173\u952e\u5b57!");
            return;
        }
        // Hides the suggestions, reloads the goods list for the keyword (which also clears the
        // selection) and closes the keyboard.
        mHelper.setInVisible(false,R.id.list_suggest);
        BlockList listFragment = (BlockList) getSupportFragmentManager().findFragmentById(R.id.list_goods);
        listFragment.setKeyWord(keyword);
        listFragment.refresh();
        hideSoftInput();
    }
    protected void configSearch() {
        mHelper.setOnEditorSearchListener(R.id.et_search_content,((view, text) -> actionSearch(text)));
        mHelper.setTextChangeListener(R.id.et_search_content,null,editable -> getSuggestion(editable.toString()));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_googs_list;
    }
    @Override
    public void onDestroy() {
        if(null != mAdapter) mAdapter.onDestory();
        // Without this, the static selection would carry over to the next time this screen opens.
        BlockList.clear();
        super.onDestroy();
    }
    @Holder
    public static class SuggestHolder extends ViewHolderWithHelper<StringWrapper> {

        public SuggestHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void clearView() {
            mHelper.clearText(R.id.label);
        }

        @Override
        public void renderView(MultiStyleAdapter adapter, StringWrapper string, List<Object> payload, MultiStyleHolder.OnActionListener<StringWrapper> l) {
            String sug = string.getText();
            mHelper.setText(R.id.label,sug);
            // The PartialClick and the word become args[0] and args[1] in the listener set up in
            // configList, which then searches for the word.
            mHelper.setContentClick(v->{
                BlockListFragment.onClickNoAdapter(l,PartialClick.create("article_goods_suggest_words"), sug);
            });
        }

        @Override
        public int getLayoutId() {
            return R.layout.holder_suggest;
        }
    }
    @Holder
    public static class ArticleGoodsHolder extends ViewHolderWithHelper<SpecialBlock.DisplayItem>{
        public ArticleGoodsHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void clearView() {

        }

        @Override
        public int getLayoutId() {
            return R.layout.holder_search_goods_choice;
        }

        @Override
        public void renderView(MultiStyleAdapter adapter, SpecialBlock.DisplayItem item, List<Object> args, MultiStyleHolder.OnActionListener<SpecialBlock.DisplayItem> l) {
            // Selection is tracked by adapter position, so the position is looked up from the
            // item.
            int pos = getPosByObject(adapter, item);
            BlockListRepository repository = ((BlockListFragment.BlockAdapter) adapter).getRepository();
            SpecialBlock.ContentItem data = (SpecialBlock.ContentItem) item.getContentItem();
            int goodsId = Integer.parseInt(data.showData());
            BlockListMeta blockMeta = repository.getBlockMeta();
            Goods.Summary summary = blockMeta.summary(goodsId);
            String url = data.img_url();
            mHelper.setImage(R.id.icon,url);
            mHelper.setText(R.id.title,summary.name());
            mHelper.setText(R.id.content,summary.spec());
            mHelper.setText(R.id.unitPrice,repository.getBlockMeta().goods_price_str(goodsId));
            // The left view's selected state shows whether this position is in the shared
            // selection.
            mHelper.getView(R.id.left).setSelected(BlockList.isChecked(pos));
            mHelper.setContentClick(v->{
                boolean enableMulti = ((SearchGoodsListActivity) getContext()).mEnableMulti;
                BlockList.onCheck(pos,enableMulti);
                // The whole list is redrawn after the toggle so every row re-reads its selected
                // state.
                adapter.notifyDataSetChanged();
            });
            // Tapping the image opens the detail page for this goods id.
            mHelper.setClick(R.id.icon,(v)-> GoodsDetailActivity.Open(goodsId));
        }
    }
}
