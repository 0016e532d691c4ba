/*
 * Shows a paged, pull-to-refresh list of content blocks inside a status layout (loading, normal,
 * empty, error), with an optional toolbar, a scroll-to-top button and an optional anchor tab
 * manager. The refresh controller's listener calls requestData, which stores the Call returned by
 * configApi in mCall. The BlockMeta reply arrives through EventBus, is matched against that call,
 * passed through editDataSource, optionally given a placeholder block at the top, and then either
 * replaces the repository data (pull refresh) or is appended (load more). Item clicks carrying a
 * PartialClick go to navigation, sharing, add-to-cart or bargain creation; other clicks go to
 * BlockUtils. The add-cart and bargain-create calls are held in fields as in-flight guards that
 * success or error events clear, and video playback is released on detach, pause and hide.
 */
package com.bratatia.beautyshop.page.block;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.bratatia.base.base.BaseActivity;
import com.bratatia.base.base.BaseFragment;
import com.bratatia.base.exts.ToastEx;
import com.bratatia.base.util.DeviceUtil;
import com.bratatia.beautyshop.R;
import com.bratatia.beautyshop.business.Requestor;
import com.bratatia.beautyshop.helper.Macro;
import com.bratatia.beautyshop.model.BargainCreateModel;
import com.bratatia.beautyshop.model.MobilePage;
import com.bratatia.beautyshop.model.PartialClick;
import com.bratatia.beautyshop.model.ShareModel;
import com.bratatia.beautyshop.model.SpecialBlock;
import com.bratatia.beautyshop.page.bonus.BonusTabActivity;
import com.bratatia.beautyshop.page.bonus.ShareDialog;
import com.bratatia.beautyshop.page.goods.GoodsDetailActivity;
import com.bratatia.beautyshop.page.holder.blocks.VideoHolder;
import com.bratatia.beautyshop.page.main.MainActivity;
import com.bratatia.beautyshop.page.order.PayConfirmActivity;
import com.bratatia.beautyshop.page.other.WebActivity;
import com.bratatia.beautyshop.page.refs.decoration.DynamicItemDecoration2;
import com.bratatia.beautyshop.page.widget.RefreshController;
import com.bratatia.beautyshop.page.widget.StatusFrameLayout;
import com.bratatia.beautyshop.page.widget.refresh.GoogleStyleRefreshRecycleView;
import com.bratatia.beautyshop.retype.BlockMeta;
import com.bratatia.beautyshop.retype.RetTypes;
import com.prilevel.holder.H;
import com.prilevel.library.MultiStyleAdapter;
import com.prilevel.library.MultiStyleHolder;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

public class BlockListFragment extends BaseFragment {
    /**
     * Status container; the switch* methods move it between loading, normal, empty and error
     * views, and its retry action reruns init.
     */
    private StatusFrameLayout mLayout;

    /**
     * 是否已经处理过顶部区块的插入
     */
    private boolean mDataInserted;

    /**
     * 列表数据提供者
     */
    private BlockListRepository mRepository;

    /**
     * 具体业务限制使用
     */
    private AnchorTabsManager mSpecialTabManager;
    /**
     * Pull-to-refresh wrapper; its getListLayout() RecyclerView receives the layout manager,
     * decoration, adapter and listeners.
     */
    private GoogleStyleRefreshRecycleView mRefreshLayout;
    private RefreshController mRefreshController;
    private BlockAdapter mAdapter;

    /**
     * 当前操作的item的唯一码
     */
    private String mCurrEditUnique;

    /**
     * 加入购物车与创建砍价的网络请求
     */
    private Call mCallAddCart;
    /**
     * Each of the two request fields is non-null only while its request is pending, which blocks
     * duplicates; the success or error event handlers reset it to null.
     */
    private Call<String> mCallCreate;

    /**
     * 创建新实例
     *
     * @return 列表Fragment
     */
    public static BlockListFragment newInstance() {
        // An empty Bundle is attached so getArguments() is non-null when initView passes it to
        // parseBundleData.
        BlockListFragment fragment = new BlockListFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 配置Tab
     */
    protected void configSpecialTabManager() {
        // The manager exists only when a subclass opts in; the scroll callbacks and initTabs still
        // check for null because they can run regardless.
        if (needSpecialTabManager()) {
            mSpecialTabManager = new AnchorTabsManager();
        }
    }

    /**
     * 列表滚动监听
     */
    protected void onScrolled(RecyclerView rv, int dx, int dy) {
        if (needSpecialTabManager()) {
            if (mSpecialTabManager != null) {
                // These hooks are called only from the scroll listener added in setTopButton, so
                // when needFastScrollTop returns false the tab manager never receives scroll
                // events.
                mSpecialTabManager.onScrolled();
            }
        }
    }

    /**
     * 列表滚动状态监听
     */
    protected void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (needSpecialTabManager()) {
            if (mSpecialTabManager != null) {
                mSpecialTabManager.onScrollStateChanged(recyclerView, newState);
            }
        }
    }

    /**
     * 初始化view, 子类可覆寫
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        // Arguments are parsed first so subclass overrides of title() and the config methods below
        // can use them.
        parseBundleData(getArguments());

        mLayout = (StatusFrameLayout) mHelper.getView(R.id.root_view);
        // Retry calls init, which restarts the refresh and shows the loading state again.
        mLayout.setReTry(() -> BlockListFragment.this.init(null));

        mRefreshLayout = (GoogleStyleRefreshRecycleView) mHelper.getView(R.id.pull_refresh_layout);
        // The repository must exist before configRecycleView, because the BlockAdapter constructor
        // calls repository.init on it.
        mRepository = new BlockListRepository();

        makeToolBar();

        setTopButton();

        // Registration is needed for the @Subscribe handlers below to receive list, cart, bargain
        // and error events.
        register_bus();

        configSpecialTabManager();
        // Pull-to-refresh is configured before the list so mRefreshController is set before
        // anything can use it.
        configPullToRefresh();
        configRecycleView();
        configTags();
    }

    @Override
    protected void init(@Nullable Bundle params) {
        initRefresh();
    }

    protected void initRefresh() {
        // The controller's refresh listener, set in configPullToRefresh, is what issues
        // requestData; the loading layout is shown at the same time.
        mRefreshController.initRefresh();
        switchLoading();
    }

    /**
     * 获取布局文件
     *
     * @return 返回布局文件
     */
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_block_list;
    }

    /**
     * 配置列表
     */
    protected void configRecycleView() {
        mRefreshLayout.getListLayout().setLayoutManager(configLayoutManager());
        mRefreshLayout.getListLayout().addItemDecoration(configItemDecoration());
        // 子项脱离窗口时处理视频播放
        mRefreshLayout.getListLayout().addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                // The adapter position is read first and passed to the overridable
                // onChildViewDetachedFromWindow hook for every detached child, not only video
                // rows.
                final int childAdapterPosition = mRefreshLayout.getListLayout().getChildAdapterPosition(view);
                BlockListFragment.this.onChildViewDetachedFromWindow(childAdapterPosition);
                RecyclerView.ViewHolder holder = mRefreshLayout.getListLayout().getChildViewHolder(view);
                if (holder instanceof VideoHolder && JCVideoPlayerManager.getCurrentJcvd() != null) {
                    // 说明要断开的holder中包含有正在播放的VideoPlayer
                    JCVideoPlayer holderPlayer = JCVideoPlayerManager.getCurrentJcvd();
                    VideoHolder videoHolder = (VideoHolder) holder;
                    if (holderPlayer == videoHolder.getVideoPlayer()) {
                        // 正在播放且非全屏时释放
                        if (holderPlayer.currentState == 2
                                && holderPlayer.currentScreen != 2) {
                            // releaseAllVideos stops the shared current player, so only a player
                            // belonging to the detached holder triggers it.
                            JCVideoPlayer.releaseAllVideos();
                        }
                    }
                }
            }
        });

        // The adapter shares mRepository with the fragment, so repository changes and adapter
        // notifications stay on the same data.
        mAdapter = new BlockAdapter(this, mRepository);
        mAdapter.setOnClickListener(new MultiStyleHolder.OnActionListener<SpecialBlock.DisplayItem>() {
            @Override
            public void onClick(View v, SpecialBlock.DisplayItem data, MultiStyleAdapter adapter, Object... extras) {
                // Short clicks are routed by onItemClick; long clicks go to the overridable
                // onLongClicked, which does nothing by default.
                onItemClick(adapter, extras);
            }

            @Override
            public void onLongClick(View v, SpecialBlock.DisplayItem data, MultiStyleAdapter adapter, Object... extras) {
                onLongClicked(v, data, adapter, extras);
            }
        });
        mRefreshLayout.getListLayout().setAdapter(mAdapter);
    }

    protected void configTags() {
    }

    protected void onLongClicked(View v, SpecialBlock.DisplayItem data, MultiStyleAdapter adapter, Object... extras) {
    }

    /**
     * Lets views without a holder fire the listener; curItem becomes extras[0], so onItemClick
     * sends it to BlockUtils unless it is a PartialClick.
     */
    public static void onClickItem(MultiStyleHolder.OnActionListener listener, MultiStyleAdapter adapter,
            SpecialBlock.ContentItem curItem) {
        listener.onClick(null, null, adapter, curItem);
    }

    /**
     * The adapter passed is null, so extras[0] must be a PartialClick; otherwise
     * BlockUtils.onBlockClick receives a null adapter.
     */
    public static void onClickNoAdapter(MultiStyleHolder.OnActionListener listener, Object... extras) {
        listener.onClick(null, null, null, extras);
    }

    public static void onLongClickForUnify(MultiStyleHolder.OnActionListener listener, Object... extras) {
        listener.onLongClick(null, null, null, extras);
    }

    /**
     * 点击子项
     *
     * @param extras extras[0]为PartialClick时按部分点击处理,否则按区块点击处理
     */
    private void onItemClick(MultiStyleAdapter adapter, Object... extras) {
        // Callers must pass at least one extra, because extras[0] is read unconditionally.
        if (extras[0] instanceof PartialClick) {
            partialClick(((PartialClick) extras[0]).type(), extras);
        } else {
            BlockUtils.onBlockClick((BlockAdapter) adapter, extras);
        }
    }

    /**
     * extras[0] is the PartialClick and extras[1..] the payload for its type; for example "buy"
     * expects two Integers in extras[1] and extras[2] for PayConfirmActivity.Open. A type with no
     * case is ignored.
     */
    protected void partialClick(String type, Object... extras) {
        switch (type) {
            case "bargain_create":
                // A bargain creation already in flight makes the click a no-op, and the unique
                // code is stored before createBargain because that method reads it.
                if (mCallCreate != null) {
                    break;
                }
                mCurrEditUnique = (String) extras[1];
                createBargain();
                break;
            case "goods_detail":
                GoodsDetailActivity.Open((Integer) extras[1]);
                break;
            case "bargain_detail":
                bargain_detail((Integer) extras[1]);
                break;
            case "share":
                ShareModel shareModel = (ShareModel) extras[1];
                share(shareModel);
                break;
            case "buy":
                PayConfirmActivity.Open(((Integer) extras[1]).intValue(), ((Integer) extras[2]).intValue());
                break;
            case "bonus_tab":
                BonusTabActivity.Open((Integer) extras[1]);
                break;
            case "main_page":
                MainActivity.Open(((Integer) extras[1]).intValue());
                break;
            case "add_cart":
                // The return here has the same effect as break; a pending add-to-cart request
                // drops the click.
                if (mCallAddCart != null) {
                    return;
                }
                // Adds a quantity of 1; the result arrives as a RetTypes.RCart.Add or
                // RetTypes.Error event matched against this call.
                mCallAddCart = Requestor.Cart.add_goods((Integer) extras[1], 1);
                break;
        }
    }

    protected void share(ShareModel shareModel) {
        if (shareModel == null) {
            return;
        }

        ShareDialog dialog = new ShareDialog();
        dialog.init(shareModel);
        // The host context is cast to BaseActivity, so this fragment must be hosted by one.
        dialog.show((BaseActivity) getContext());
    }

    /**
     * 配置设置布局类型
     */
    protected RecyclerView.LayoutManager configLayoutManager() {
        // Two-column grid: the item at position p spans one column only when the adapter item at p
        // - 1 has the GoodsHolderEX view type, otherwise both columns; position 0 therefore checks
        // position -1. mAdapter is read lazily at layout time, after configRecycleView has
        // assigned it.
        GridLayoutManager manager = new GridLayoutManager(getContext(), 2);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // 类型10050占一列,其余占满两列
                return mAdapter.getItemViewType(position - 1) != H.id.GoodsHolderEX_com_bratatia_beautyshop_page_holder_blocks
                        ? 2 : 1;
            }
        });
        return manager;
    }

    /**
     * 配置列表的ItemDecoration
     */
    protected RecyclerView.ItemDecoration configItemDecoration() {
        // requireNonNull throws if the fragment is not attached to a context.
        return new DynamicItemDecoration2(Objects.requireNonNull(getContext()));
    }

    protected void parseBundleData(@Nullable Bundle bundle) {
    }

    /**
     * 子类可覆写传入配置信息
     *
     * @param page
     * @param pageSize
     */
    protected Call configApi(int page, int pageSize) {
        // Returning null means requestData stores null in mCall, so no request is made and no
        // reply can be matched; subclasses return the Call whose reply handle_protocol consumes.
        return null;
    }

    /**
     * 返回当前列表的数据提供者
     */
    protected BlockListRepository getRepository() {
        return mRepository;
    }

    protected BlockAdapter getAdapter() {
        return mAdapter;
    }

    protected String getCurEditUnique() {
        return mCurrEditUnique;
    }

    protected void setCurEditUnique(String bargainUUID) {
        mCurrEditUnique = bargainUUID;
    }

    /**
     * 获取当前列表
     *
     * @return 下拉刷新列表控件
     */
    protected GoogleStyleRefreshRecycleView getRefreshLayout() {
        return mRefreshLayout;
    }

    protected RefreshController getRefreshController() {
        return mRefreshController;
    }

    protected void setRefreshController(RefreshController controller) {
        mRefreshController = controller;
    }

    /**
     * 寻找当前正在编辑的item
     */
    private SpecialBlock.ContentItem curEditItem(final String bargainUUID) {
        // Linear search by unique code that returns the first match, cast to ContentItem; null
        // when no item matches.
        List<SpecialBlock.DisplayItem> source = this.getRepository().getDataSource();
        for (SpecialBlock.DisplayItem displayItem : source) {
            if (displayItem.getUniqueCode().equals(bargainUUID)) {
                return (SpecialBlock.ContentItem) displayItem.getContentItem();
            }
        }
        return null;
    }

    private String curShowData(final String bargainUUID) {
        SpecialBlock.ContentItem item = curEditItem(bargainUUID);
        if (item != null) {
            return item.showData();
        }
        return null;
    }

    /**
     * 对于创建砍价的数据
     */
    protected int findCurEditShowCode() {
        try {
            // Parses the edited item's showData as an int, e.g. "57" gives 57; a missing item
            // (null) or non-numeric text throws, shows a toast only in debug mode and yields -1.
            return Integer.parseInt(curShowData(mCurrEditUnique));
        } catch (Exception e) {
            Macro.debugMode(() -> ToastEx.show("BlockListFragment中的findCurEditShowCode有异常:" + e.getMessage()));
            return -1;
        }
    }

    protected int curEditPosByUUID(final String uuid) {
        final List<SpecialBlock.DisplayItem> source = this.getRepository().getDataSource();
        for (SpecialBlock.DisplayItem item : source) {
            if (item.getUniqueCode().equals(uuid)) {
                // indexOf scans again and returns the first equal element, which is this item's
                // index, or -1 if the loop finds nothing.
                return source.indexOf(item);
            }
        }
        return -1;
    }

    /**
     * 配置拉动刷新
     */
    protected void configPullToRefresh() {
        mRefreshController = new RefreshController(mRefreshLayout);
        mRefreshController.setRefreshListener(new RefreshController.OnAdapterRefreshListener() {
            @Override
            public void onRefreshBegin() {
                // A pull refresh always reloads page 1 with 20 items, while load-more uses the
                // page and size the controller supplies.
                requestData(1, 20);
            }

            @Override
            public void onLoadMoreBegin(int page, int pageSize) {
                requestData(page, pageSize);
            }
        });
    }

    /**
     * 请求数据
     */
    public void refresh() {
        // Unlike initRefresh, this does not switch the layout to the loading state.
        mRefreshController.initRefresh();
    }

    private void setTopButton() {
        if (needFastScrollTop()) {
            // The to-top button and the scroll listener are wired only when needFastScrollTop
            // returns true.
            mHelper.setClick(R.id.iv_to_top, (l) -> scrollToTop());

            mRefreshLayout.getListLayout().addOnScrollListener(new RecyclerView.OnScrollListener() {
                // The screen height is read once, when the listener is created, and needs an
                // attached context.
                private int screenHeight = DeviceUtil
                        .getScreenHeight(Objects.requireNonNull(BlockListFragment.this.getContext()));

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // Forwards to the fragment's overridable hooks, which feed the anchor tab
                    // manager.
                    BlockListFragment.this.onScrollStateChanged(recyclerView, newState);
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    // The button appears once the list has scrolled at least one screen height,
                    // e.g. 2000 scrolled on a 1920-high screen shows it, 1000 hides it.
                    boolean show = Math.abs(mRefreshLayout.getListLayout().getScrolledY()) >= screenHeight;
                    mHelper.setVisible(show, R.id.iv_to_top);
                    BlockListFragment.this.onScrolled(recyclerView, dx, dy);
                }
            });
        }
    }

    protected void requestData(int page, int pageSize) {
        // Only one list request runs at a time; mCall is reset in handle_protocol's finally block
        // and in blockListError.
        if (mCall != null) {
            return;
        }
        mCall = configApi(page, pageSize);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handle_protocol(BlockMeta param) {
        // EventBus delivers every BlockMeta to every subscriber, so only events whose needHandle
        // accepts this fragment's current mCall are processed.
        if (param.needHandle(mCall)) {
            handle_protocol(param, false);
        }
    }

    /**
     * 提供子类对外使用的handle_protocol
     *
     * @param param   需要处理的数据
     * @param isCache 未使用
     */
    public void handle_protocol(BlockMeta param, boolean isCache) {
        // Subclasses edit incoming data before the placeholder is inserted or the data reaches the
        // repository.
        editDataSource(param);
        try {
            // A pull refresh replaces all data; anything else is a load-more and is appended.
            if (mRefreshController.isPullRefresh()) {
                // When an insert type is configured, the placeholder goes into param's list, so an
                // otherwise empty response still reaches setDatas and shows the normal view
                // instead of the empty view.
                insertBlocksToTop(param);
                {
                    // 插入测试数据
                    BlockTestDataUtil.insertTestData(param, this);
                }
                if (param.special_list() != null && param.special_list().size() != 0) {
                    this.mRepository.setDatas(param, true);
                    this.onInitDataOver();

                    this.switchNormal();
                    // Tabs are built after setDatas because the tab manager reads the repository.
                    initTabs();
                } else {
                    this.switchEmpty();
                }
            } else {
                this.mRepository.appendData(param);

                this.switchNormal();
            }
        } catch (Exception e) {
            Macro.debugMode(() -> ToastEx.show("Block中处理出现异常:" + e.getMessage()));
        } finally {
            // The finally block always marks data loaded, frees mCall for the next request and
            // completes the refresh, even after an exception.
            setDataLoaded(true);
            this.mCall = null;

            refreshComplete(param.mobilePage());
        }
    }

    protected void onInitDataOver() {
    }

    protected void refreshComplete(final MobilePage page) {
        // Completion is posted with a 10 ms delay rather than run immediately.
        mHelper.postDelay(() -> mRefreshController.onRefreshComplete(page), 10);
    }

    /**
     * 提交本地使用的数据处理
     */
    public void handleLocalData(final BlockMeta param) {
        editDataSource(param);
        try {
            if (mRefreshController.isPullRefresh()) {
                // The returned meta is used because insertBlocksToTop creates a new one when param
                // is null and an insert type exists.
                final BlockMeta data = insertBlocksToTop(param);
                BlockTestDataUtil.insertTestData(data, this);
                if (data.special_list() != null && data.special_list().size() != 0) {
                    this.mRepository.setDatas(data, true);
                    this.onInitDataOver();

                    this.switchNormal();
                    initTabs();
                } else {
                    this.switchEmpty();
                }
            } else {
                this.mRepository.appendData(param);

                this.switchNormal();
            }
        } catch (Exception e) {
            Macro.debugMode(() -> ToastEx.show("Block中处理出现异常:" + e.getMessage()));
        } finally {
            setDataLoaded(true);
            // A null param completes the refresh with a null page.
            mHelper.postDelay(() -> mRefreshController.onRefreshComplete(param == null ? null : param.mobilePage()), 10);
        }
    }

    /**
     * 子类可覆写,在处理前编辑数据源
     */
    protected void editDataSource(BlockMeta param) {
        /*
         *      编辑数据源入口(前期数据处理)
         */
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handle_protocol(RetTypes.RCart.Add param) {
        if (param.needHandle(mCallAddCart)) {
            // Only the reply to this fragment's own add-to-cart call shows the toast and releases
            // the guard.
            ToastEx.show("添加购物车成功!");

            mCallAddCart = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handle_error(final RetTypes.Error err) {
        // Each error is checked against the list call, then add-cart, then bargain-create, and
        // only the first match is handled.
        if (err.needHandle(mCall)) {
            blockListError(err);
        } else if (err.needHandle(mCallAddCart)) {
            ToastEx.show(err.getErrorMsg());
            mCallAddCart = null;
        } else if (err.needHandle(mCallCreate)) {
            ToastEx.show(err.getErrorMsg());
            mCallCreate = null;
        }
    }

    protected void blockListError(final RetTypes.Error err) {
        // With an insert type, the first error before any insertion still shows the placeholder
        // block in the normal view; once mDataInserted is true the list is left unchanged.
        if (needInsertBlock()) {
            if (!mDataInserted) {
                setDataLoaded(true);
                BlockMeta meta = insertBlocksToTop(null);
                this.getRepository().setDatas(meta, true);
                this.onInitDataOver();

                this.switchNormal();
            }
        } else {
            // Without an insert type, a failed pull refresh shows the error view, while a failed
            // load-more keeps the current list visible.
            if (mRefreshController.isPullRefresh()) {
                this.switchError();
            } else {
                this.switchNormal();
            }
        }
        ToastEx.show(err.getErrorMsg());
        mRefreshController.onRefreshComplete(null);
        // Resetting mCall lets the next refresh or load-more go ahead.
        mCall = null;
    }

    /**
     * 向顶部插入特区
     *
     * @param param 如果为null将会new BlockMeta
     */
    protected BlockMeta insertBlocksToTop(BlockMeta param) {
        // Inserts only when insertToTopShowType is non-empty; mDataInserted becomes true either
        // way, and a null param is returned unchanged when nothing is inserted.
        if (needInsertBlock()) {
            final SpecialBlock block = SpecialBlock.newBlockWithType(insertToTopShowType());
            if (param == null) {
                param = new BlockMeta();
            }
            List<SpecialBlock> blockList = param.special_list();
            if (blockList == null) {
                blockList = new ArrayList<>();
                blockList.add(block);
                param.setSpecialList(blockList);
            } else {
                // Prepends into the caller's own list, so the placeholder always sits at index 0.
                blockList.add(0, block);
            }
            // Lets subclasses load content for the placeholder after it has been inserted.
            requestInsertData();
        }
        mDataInserted = true;
        return param;
    }

    /**
     * 向顶部插入指定特区, block为null时返回null
     *
     * @param param 如果为null将会new BlockMeta
     */
    protected BlockMeta insertBlocksToTop(BlockMeta param, SpecialBlock block) {
        // Unlike the other overload, this one neither calls requestInsertData nor sets
        // mDataInserted.
        if (block == null) {
            return null;
        }
        if (param == null) {
            param = new BlockMeta();
        }
        List<SpecialBlock> blockList = param.special_list();
        if (blockList == null) {
            blockList = new ArrayList<>();
            blockList.add(block);
            param.setSpecialList(blockList);
        } else {
            blockList.add(0, block);
        }
        return param;
    }

    protected void initTabs() {
        if (mSpecialTabManager != null) {
            if (needSpecialTabManager()) {
                // The flag passed in is always true here, because of the enclosing check.
                mSpecialTabManager.setData(needSpecialTabManager(), mRepository, mHelper, mRefreshLayout);
            }
        }
    }

    /**
     * 切换状态布局
     */
    protected void switchLoading() {
        mLayout.switchStatus(StatusFrameLayout.Status.LOADING);
    }

    protected void switchNormal() {
        // Normal is applied 600 ms later while the other states apply at once, so an empty or
        // error switch made within that window is overwritten by normal.
        mHelper.postDelay(() -> mLayout.switchStatus(StatusFrameLayout.Status.NORMAL), 600);
    }

    protected void switchEmpty() {
        mLayout.switchStatus(StatusFrameLayout.Status.EMPTY);
    }

    protected void switchError() {
        mLayout.switchStatus(StatusFrameLayout.Status.ERROR);
    }

    /**
     * 空数据自动插入type
     */
    protected String insertToTopShowType() {
        return null;
    }

    /**
     * 是否需要插入空展示模型
     */
    protected boolean needInsertBlock() {
        // Derived from insertToTopShowType; the default null makes this false, which disables
        // every placeholder insertion.
        return !TextUtils.isEmpty(insertToTopShowType());
    }

    protected void setInsertData(final String key, final Object data) {
        // Stores data on the adapter under a string key.
        mAdapter.setTag(key, data);
    }

    protected void requestInsertData() {
    }

    /**
     * @return 是否需要锚点Tab管理
     */
    protected boolean needSpecialTabManager() {
        return false;
    }

    /**
     * 设置默认列表的头部标题显示
     */
    protected String title() {
        return null;
    }

    protected void notifyDataFlush() {
        mAdapter.notifyDataSetChanged();
    }

    protected void updateOne(int pos) {
        List<SpecialBlock.DisplayItem> dataSource = mAdapter.getDataSource();
        // Positions at or past the end of the adapter's data, or an empty list, are skipped.
        if (dataSource == null || dataSource.isEmpty() || dataSource.size() <= pos) {
            // 为空或越界不刷新
            return;
        }
        mAdapter.notifyItemChanged(pos);
    }

    protected void updateOne(final String field, final Object data) {
        // Field-based update goes through the repository instead of a position.
        mRepository.updateOne(field, data);
    }

    protected boolean needFastScrollTop() {
        return true;
    }

    /**
     * 直接归位到顶部
     */
    protected void scrollToTop() {
        mRefreshLayout.getListLayout().scrollToPosition(0);
    }

    protected void makeToolBar() {
        // The toolbar is inflated only when title() is non-empty; the default null hides it.
        if (!TextUtils.isEmpty(title())) {
            mHelper.inflateView((ViewGroup) mHelper.getView(R.id.toolBar), R.layout.primary_toolbar, true);
            mHelper.setBackGroundColor(ContextCompat.getColor(Objects.requireNonNull(getContext()),
                    R.color.colorPrimary), R.id.toolbar_background);
            // Back finishes the hosting activity rather than popping the fragment.
            mHelper.setClick(R.id.iv_back, view -> Objects.requireNonNull(BlockListFragment.this.getActivity()).finish());
            mHelper.setText(R.id.tv_toolbar_title, title());
            mHelper.configDefaultToolBar(R.id.toolBar, getActivity());
        } else {
            mHelper.setVisible(false, R.id.toolBar);
        }
    }

    public boolean onBackPressed() {
        // If JCVideoPlayer.backPress returns true, the back press is consumed and the base
        // handling is skipped.
        return JCVideoPlayer.backPress() || super.onBackPressed();
    }

    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Hiding the fragment stops playback; passing the visibility flag means the pool is
        // cleared only when the fragment becomes invisible.
        if (!isVisibleToUser) {
            JCVideoPlayer.releaseAllVideos();
        }
        clearRecyclePool(isVisibleToUser);
    }

    protected void onChildViewDetachedFromWindow(int viewDetachedPos) {
    }

    /**
     * 不可见时清空列表的回收池
     */
    void clearRecyclePool(boolean clear) {
        // The pool is cleared when the argument is false, which is how both callers pass "not
        // visible".
        if (!clear) {
            // setUserVisibleHint can arrive before initView has set mRefreshLayout, so it may
            // still be null.
            if (mRefreshLayout != null) {
                mRefreshLayout.getListLayout().clearRecyclePol();
                // System.gc only requests a collection after the recycled views are dropped.
                System.gc();
            }
        }
    }

    /**
     * 创建砍价
     */
    private void createBargain() {
        // The show code is read from mCurrEditUnique before the guard; if parsing fails, -1 is
        // sent to the create request.
        int curEditShowCode = findCurEditShowCode();
        if (mCallCreate != null) {
            return;
        }
        mCallCreate = Requestor.Bargain.create(curEditShowCode);
    }

    private void editBargainCreate(final int bargainId) {
        // On success the matching create model gets the new bargain id, its row is refreshed and
        // the bargain page opens; when no model matches, nothing happens.
        BlockListMeta param = getRepository().getBlockMeta();
        BargainCreateModel bargainCreateModel = param.bargain_create(findCurEditShowCode());
        if (bargainCreateModel == null) {
            return;
        }
        bargainCreateModel.setBargainId(bargainId);
        // The position is -1 when the edited item is no longer in the data source.
        updateOne(curEditPosByUUID(mCurrEditUnique));
        bargain_detail(bargainId);
    }

    private void bargain_detail(int bargainId) {
        // Opens the bargain page in WebActivity with a URL built from the bargain id.
        WebActivity.Open("砍价详情", Macro.URL_BARGAIN_OPEN(bargainId));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handle_protocol(RetTypes.BargainCreate param) {
        // The guard is cleared after editing even when no create model was found.
        if (param.needHandle(mCallCreate)) {
            editBargainCreate(param.bargain_id());
            mCallCreate = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing stops any video and empties the recycled view pool.
        JCVideoPlayer.releaseAllVideos();
        clearRecyclePool(false);
    }

    @Override
    public void onDestroy() {
        if (mRepository != null) {
            // Repository cleanup runs before super.onDestroy, and only if initView created the
            // repository.
            mRepository.onDestroy();
        }
        super.onDestroy();
    }

    /**
     * Binds its repository in both constructors by calling repository.init(this), so the
     * repository must be non-null; onItemClick casts click adapters to this type to reach
     * BlockUtils.
     */
    public static class BlockAdapter extends MultiStyleAdapter<SpecialBlock.DisplayItem> {

        private BlockListRepository repository;

        public BlockAdapter(@NonNull Fragment fragment, BlockListRepository repository) {
            super(fragment);
            this.repository = repository;
            this.repository.init(this);
        }

        public BlockAdapter(Activity activity, BlockListRepository repository) {
            super(activity);
            this.repository = repository;
            this.repository.init(this);
        }

        public BlockListRepository getRepository() {
            return repository;
        }
    }
}
