package com.bratatia.beautyshop.page.main;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bratatia.base.base.BackHandlerHelper;
import com.bratatia.base.base.BaseActivity;
import com.bratatia.base.exts.ToastEx;
import com.bratatia.base.util.StatusBarUtils;
import com.bratatia.beautyshop.R;
import com.bratatia.beautyshop.app.AppApplication;
import com.bratatia.beautyshop.business.Requestor;
import com.bratatia.beautyshop.business.UIEvent;
import com.bratatia.beautyshop.helper.AppState;
import com.bratatia.beautyshop.helper.CopyBoardManager;
import com.bratatia.beautyshop.helper.FunctorHelper;
import com.bratatia.beautyshop.helper.LogUtil;
import com.bratatia.beautyshop.helper.Macro;
import com.bratatia.beautyshop.helper.TimerCounter;
import com.bratatia.beautyshop.im.event.OnSessionUnReadEvent;
import com.bratatia.beautyshop.im.event.OnTopUp;
import com.bratatia.beautyshop.im.page.session.CounterManager;
import com.bratatia.beautyshop.im.page.session.SessionFragment;
import com.bratatia.beautyshop.model.ShareModel;
import com.bratatia.beautyshop.page.bonus.BonusDetailActivity;
import com.bratatia.beautyshop.page.bonus.BonusFragmentPro;
import com.bratatia.beautyshop.page.bonus.ShareDialog;
import com.bratatia.beautyshop.page.bonus.TopUpDialog;
import com.bratatia.beautyshop.page.cart.CartFragmentEx;
import com.bratatia.beautyshop.page.fcode.AddFcodeDialogActivity;
import com.bratatia.beautyshop.page.home.HomeTabsFragment;
import com.bratatia.beautyshop.page.mine.MineFragment;
import com.bratatia.beautyshop.push.top_layer.WebAlertActivity;
import com.bratatia.beautyshop.retype.RetTypes;
import com.bratatia.beautyshop.service.ConfigService;
import com.bratatia.step.ISportStepInterface;
import com.bratatia.step.TodayStepData;
import com.bratatia.step.TodayStepManager;
import com.bratatia.step.TodayStepService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

/**
 * Routed as "/main/index". Its "index" extra picks the tab, using the same numbers as the TAB_
 * constants.
 */
@Route(path = "/main/index")
public class MainActivity extends BaseActivity {

    private static final int TAB_MAIN = 0;
    private static final int TAB_DISCOVERY = 1;
    private static final int TAB_BONUS = 2;
    private static final int TAB_CART = 3;
    private static final int TAB_MINE = 4;
    /**
     * The order must match the TAB_ constants and the layout tabs 1..5 wired in initTab(). These
     * instances are used only when the FragmentManager has no fragment under the tab's tag.
     */
    private final Fragment[] fragments = new Fragment[]{
            new HomeTabsFragment(),
            new SessionFragment(),
            new BonusFragmentPro(),
            new CartFragmentEx(),
            new MineFragment()
    };
    /**
     * -1 means no tab shown yet, so doChangeTab() has nothing to detach on the first switch.
     */
    private int mCurTabPos = -1;
    private ArrayList<PriTabItem> mTabItems = new ArrayList<>();
    private FragmentManager mFragmentMan;
    private long mKeyTime;
    private TopUpDialog mTopupDialog;

    private TimerCounter.OnWorkTimerUpdateListener mStepList;
    private ISportStepInterface iSportStepInterface;
    private ServiceConnection mStepConn;

    private TextView mViewCartNum;
    private ShareDialog mShareDialog;

    @Autowired(name = "index")
    public int pageIndex;

    public static void Open(){
        // 0 is TAB_MAIN.
        Open(0);
    }

    public static void OpenCart(){
        Open(TAB_CART);
    }

    public static void OpenDiscovery(){
        Open(TAB_DISCOVERY);
    }

    public static void OpenMine(){
        Open(TAB_MINE);
    }

    public static void Open(int index){
        ARouter.getInstance().build("/main/index")
                .withInt("index", index)
                .navigation();
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        StatusBarUtils.setColor(this, ContextCompat.getColor(this, R.color.colorPrimaryDark), 0);
        // Registered before any request is sent, so replies to the calls started below are not
        // missed.
        register_bus();
        // Fills pageIndex from the intent before it is read below.
        ARouter.getInstance().inject(this);
        ConfigService.startConfigService(this);
        mTopupDialog = new TopUpDialog();
        mShareDialog = new ShareDialog();

        // On a fresh start this already shows tab 0, which is why only pageIndex > 0 needs another
        // switch below.
        initView(savedInstanceState);

        // The call is kept so handle_protocol(Update) reacts only to the reply of this request.
        if(mCallUpdate == null)
            mCallUpdate = Requestor.system.update();

        AppApplication.getInstance().startPush();
        if(pageIndex > 0)
            switchFragment(pageIndex);
        checkPush(); //处理push
        setAppJustStarted();
        initStep(); //初始化记步

        checkSessionDot(null);
    }

    private void setAppJustStarted() {
        AppApplication.getInstance().work_delay(() -> {
            AppApplication.getInstance().setAppNotJustStarted();
        }, 10);
    }

    private void checkPush(){
        Intent intent = getIntent();
        String push_action = intent.getStringExtra("push_action");
        if (!TextUtils.isEmpty(push_action)) {
            ARouter.getInstance()
                    .build(Uri.parse(push_action))
                    .navigation();
            // Emptied after routing, so a later checkPush() on the same intent does not navigate
            // again.
            intent.putExtra("push_action","");
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        ARouter.getInstance().inject(this);
        // The injector defaults a missing "index" to 0, so this switch runs on every new intent
        // and shows tab 0 unless another index was given.
        if(pageIndex >= 0)
            switchFragment(pageIndex);
        checkPush(); //处理push
    }

    private void initStep() {

        // Timer callback that publishes the last entry of today's step list. With no data, or an
        // empty list, the step count is 0. The long is cast to int.
        mStepList = ()-> {
            try {
                String date = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
                String json = iSportStepInterface.getTodaySportStepArrayByDate(date);
                long step = 0L;
                if (json != null) {
                    Gson gson = new Gson();
                    List<TodayStepData> stepArray = gson.fromJson(json, new TypeToken<List<TodayStepData>>() {
                    }.getType());
                    step = stepArray == null || stepArray.size() < 1 ? 0 : stepArray.get(stepArray.size() - 1).getStep();
                }
                // Any failure, including the interface being null, stops the timer and retries
                // binding.
                TodayStepManager.setNowStep((int) step);
            }catch (Exception e){
                //出现异常,所有计步服务都不可用
                TimerCounter.unRegisterTimer(mStepList);
                bindService();
            }

        };

        // The timer runs only while connected. It is registered here and removed on disconnect,
        // and a later bindService() then binds again.
        mStepConn = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                iSportStepInterface = ISportStepInterface.Stub.asInterface(service);
                TimerCounter.registerTimer(mStepList);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                TimerCounter.unRegisterTimer(mStepList);
                iSportStepInterface = null;
            }
        };

        bindService();
    }

    private void bindService() {
        // Binds only while there is no interface, so the calls from init, onResume and the timer
        // error path do not stack up.
        if(iSportStepInterface == null) {
            bindService(new Intent(this, TodayStepService.class), mStepConn, Context.BIND_AUTO_CREATE);
        }
    }

    private void checkClipBoard() {
        // schemaInfo[0] is the schema to add and schemaInfo[1] is the name shown. Null means
        // nothing usable was found on the clipboard.
        String[] schemaInfo = CopyBoardManager.getClipboardSchema(this);
        if(schemaInfo == null) {
            return;
        }

        String addNick = schemaInfo[1];
        String schema = schemaInfo[0];
        String tips = AppState.Account.hasLogined()
                ? "您确定要添加" + addNick + "吗?"
                : "您确定要添加" + addNick + "吗?您未登录需要先登录,登录完成后将自动添加" + Macro.FCODE_TIP() + "!";
        showAddFCodeDialog(String.format("添加%s", Macro.FCODE_TIP()),
                tips,
                schema);
    }


    private void showAddFCodeDialog(String title, String tips, String schema) {
        FunctorHelper.createDialog(this, false,
                title,
                tips,
                "添加",
                "不添加",
                (dialogInterface, i)-> AddFcodeDialogActivity.Open(schema),
                (dialogInterface, i) -> {});
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in initView() to restore the highlighted tab.
        outState.putInt("curr", mCurTabPos);
    }

    private void initTab() {
       // Fragments are found again after recreation by these tag strings, so changing a tag loses
       // the restored instance for that tab.
       mTabItems.add(new PriTabItem(fragments[0], (ImageView) mHelper.getView(R.id.iv_main_tab1)
                , (TextView) mHelper.getView(R.id.tv_main_tab1), "HomeTabsFragment"));
        mTabItems.add(new PriTabItem(fragments[1], (ImageView) mHelper.getView(R.id.iv_main_tab2)
                , (TextView) mHelper.getView(R.id.tv_main_tab2), "SearchTabsFragment"));
        mTabItems.add(new PriTabItem(fragments[2], (ImageView) mHelper.getView(R.id.iv_main_tab3)
                , (TextView) mHelper.getView(R.id.tv_main_tab3), "BonusFragmentPro"));
        mTabItems.add(new PriTabItem(fragments[3], (ImageView) mHelper.getView(R.id.iv_main_tab4)
                , (TextView) mHelper.getView(R.id.tv_main_tab4), "CartFragmentEx"));
        mTabItems.add(new PriTabItem(fragments[4], (ImageView) mHelper.getView(R.id.iv_main_tab5)
                , (TextView) mHelper.getView(R.id.tv_main_tab5), "MineFragment"));

        mHelper.setClick(R.id.rl_main_tab1, v -> switchFragment(0));
        mHelper.setClick(R.id.rl_main_tab2, v -> switchFragment(1));
        mHelper.setClick(R.id.rl_main_tab3, v -> switchFragment(2));
        mHelper.setClick(R.id.rl_main_tab4, v -> switchFragment(3));
        mHelper.setClick(R.id.rl_main_tab5, v -> switchFragment(4));
    }

    private void initView(Bundle savedInstanceState) {
        mViewCartNum = (TextView) mHelper.getView(R.id.tv_cart_number_icon);

        mFragmentMan = getSupportFragmentManager();
        initTab();

        // After recreation the FragmentManager restores the shown fragment itself, so only the
        // index and the button state are set here, not a transaction.
        if (savedInstanceState != null) {
            int curr = savedInstanceState.getInt("curr");
            mCurTabPos = curr;
            changeTabButton(curr);
        } else {
            switchFragment(0);
        }
    }

    /**
     * The tab changes only inside the callback that open() runs for this fragment class. If it
     * does not run, the current tab stays.
     */
    private void switchFragment(final int pos) {
        Fragment fragment = mTabItems.get(pos).mFragment;

        AppState.AccountPage.instance().open(this
                , fragment.getClass()
                , () -> {
                    doChangeTab(pos);
                    return true;
                });
    }

    private void doChangeTab(int position) {
        // Picking the current tab again does nothing.
        if (mCurTabPos == position) {
            return;
        }
        changeTabButton(position);
        // Looked up by tag first, so a fragment restored by the FragmentManager is reused rather
        // than the new array instance.
        Fragment toFragment = mFragmentMan.findFragmentByTag(mTabItems.get(position).mTag);
        Fragment fromFragment = mCurTabPos == -1 ? null : mFragmentMan.findFragmentByTag(mTabItems.get(mCurTabPos).mTag);

        FragmentTransaction transaction = mFragmentMan.beginTransaction();
        if (fromFragment != null) {
            // Detach keeps the fragment in the manager, so coming back to it later is an attach,
            // not a new add.
            transaction.detach(fromFragment);
            fromFragment.setUserVisibleHint(false);
        }
        //do with the init state(null)
        if (toFragment == null) {
            toFragment = mTabItems.get(position).mFragment;
            transaction.add(R.id.container, toFragment, mTabItems.get(position).mTag);
        } else {
            transaction.attach(toFragment);
        }
        toFragment.setUserVisibleHint(true);
        // Committed at once so the next findFragmentByTag() sees this state. State loss is
        // allowed, so a switch after onSaveInstanceState (e.g. from onNewIntent) does not throw.
        transaction.commitNowAllowingStateLoss();
        mCurTabPos = position;
        AppApplication.getInstance().setCurMainTab(mCurTabPos);
    }

    private void changeTabButton(int position) {
        for (int i = 0; i < mTabItems.size(); i++) {
            PriTabItem tabItem = mTabItems.get(i);
            tabItem.mImgView.setSelected(i == position);
            tabItem.mTextView.setTextColor(ContextCompat.getColor(this, i == position ? R.color.colorAccent : R.color.primary_tab_color));
        }
    }

    @Override
    public void onBackPressed() {
        if (!BackHandlerHelper.handleBackPress(this)) {
            // Back needs two presses within 2000 ms to finish. mKeyTime starts at 0, so the first
            // press always just shows the tip.
            if (System.currentTimeMillis() - mKeyTime > 2000) {
                mKeyTime = System.currentTimeMillis();
                ToastEx.show(getResources().getString(R.string.main_quit_tips));
            } else {
                //当只有一个activity时,退出程序,多个activity时,直接关闭exit.
                finish();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebinds if the step service was disconnected while paused.
        bindService();
        if(AppState.Account.hasLogined())
            mCall = Requestor.Bonus.topupex();
        FunctorHelper.refreshCartNum(mViewCartNum);
        // The clipboard is checked on every resume, so a copied schema shows the dialog when the
        // app returns to the foreground.
        checkClipBoard();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handle_protocol(RetTypes.RBonus.Topupex topupex) {
        // Only the reply to the pending call is handled. Clearing the call keeps a repeated event
        // from showing the dialog twice.
        if(topupex.needHandle(mCall)) {
            showTopUp(topupex);
            mCall = null;
        }
    }

    private void showShareDialog(ShareModel model) {
        mShareDialog.init(model);
        mShareDialog.show(this);
    }

    private void showTopUp(RetTypes.RBonus.Topupex topupex) {
        // Nothing is shown when the count is 0 or less.
        if(topupex.count() > 0) {
            mTopupDialog.setBonusContent(topupex, share -> {
                if(share) {
                    showShareDialog(new ShareModel(topupex));
                } else {
                    BonusDetailActivity.Open(topupex.url());
                }
            });
            mTopupDialog.show(this);
        }
    }

    private int mType;
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showFakeTopUp(OnTopUp card) {
        // Alternates with each event. Odd counts give "detail" and even counts give "send",
        // starting with "detail" on the first event.
        ++mType;

        String action = mType % 2 == 0 ? "send" : "detail";
        String text = mType % 2 == 0 ? "发红包" : "查看红包";

        showTopUp(new RetTypes.RBonus.Topupex(3, 1090.0
                , "测试用户发的红包"
                , "http://avatar.example/mmopen/0"
                , "https://www.baidu.com"
                , "ASHDASJDFOI"
                , "副标题的Subtitle"
                , text
                , action));
    }

    private Call<String> mCallUpdate;
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handle_protocol(RetTypes.Update update) {
        if(update.needHandle(mCallUpdate)) {
            if(update.need_update()) {
                WebAlertActivity.Open(this, Macro.URL_APP_UPADTE());
            }
            mCallUpdate = null;
        }
    }

    private Call<String> mCallStepUpload;
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handle_protocol(RetTypes.RetEmpty retEmpty) {
        if(retEmpty.needHandle(mCallStepUpload)) {
            mCallStepUpload = null;
            Macro.debugMode(()-> ToastEx.show("步数更新成功!"));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handle_error(RetTypes.Error error) {
        // At most one pending call is cleared per error, checked in this order.
        if(error.needHandle(mCall)) {
            mCall = null;
        } else if(error.needHandle(mCallUpdate)) {
            mCallUpdate = null;
        } else if(error.needHandle(mCallStepUpload)) {
            mCallStepUpload = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiver(UIEvent.RefreshCartNum refreshCartNum) {
        FunctorHelper.refreshCartNum(mViewCartNum);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogout(UIEvent.Logout e) {
        FunctorHelper.postArticleRead();
        checkSessionDot(null);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onArticleRead(UIEvent.ArticleRead read) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onArticleNew(UIEvent.ArticleNewEvent ev) {
        if (TextUtils.isEmpty(ev.getArticleType())) {
            return;
        }

        // known types are accepted without action; unknown ones are reported in debug mode
        switch (ev.getArticleType()) {
            case "pub_visible":
            case "pri_visible":
            case "mine_visible":
                break;
            default:
                Macro.debugMode(() -> ToastEx.show("为定义的类型:" + ev.getArticleType()));
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void checkSessionDot(OnSessionUnReadEvent event) {
        int count = CounterManager.INSTANCE.getCount();
        LogUtil.printLog("onCountChangedFor", String.valueOf(count));
        // A count of 0 hides the badge. Counts above 99 show "99+", e.g. 150 shows "99+".
        if (count == 0) {
            mHelper.setVisible(false, R.id.tv_session_number_icon);
        } else {
            String str = count > 99 ? "99+" : String.valueOf(count);
            mHelper.setText(R.id.tv_session_number_icon, str);
            mHelper.setVisible(true, R.id.tv_session_number_icon);
        }
    }

    /**
     * One bottom tab: its fragment, its icon and label views, and the tag it is stored under in
     * the FragmentManager.
     */
    private static class PriTabItem {
        Fragment mFragment;
        ImageView mImgView;
        TextView mTextView;
        String mTag;

        PriTabItem(Fragment fragment, ImageView imgView, TextView textView, String tag) {
            mFragment = fragment;
            mImgView = imgView;
            mTextView = textView;
            mTag = tag;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Uses the same connection that every bindService() call passed. Unbinding calls no
        // onServiceDisconnected, so the step timer is removed here.
        unbindService(mStepConn);
        TimerCounter.unRegisterTimer(mStepList);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bsmain;
    }
}
