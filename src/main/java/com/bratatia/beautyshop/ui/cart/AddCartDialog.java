/*
 * Shows a dialog that slides in from the bottom, where the user picks a spec (SKU) and a quantity
 * for one product and then adds it to the cart or opens payment confirmation. create() stores the
 * button mode, the selected goods id and the detail proxy. onCreateView wires the buttons and
 * calls initData, which builds the spec picker and the quantity widget. updateSkuInfo then derives
 * the quantity cap for the current mGoodsId. While the dialog is resumed, an InnerPoster event of
 * type "goods_id" replaces mGoodsId and reruns updateSkuInfo, so every later summary lookup uses
 * the new id.
 */
package com.bratatia.beautyshop.ui.cart;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.bratatia.beautyshop.R;
import com.bratatia.beautyshop.business.Requestor;
import com.bratatia.beautyshop.helper.AppState;
import com.bratatia.beautyshop.model.Goods;
import com.bratatia.beautyshop.model.GoodsCommon;
import com.bratatia.beautyshop.model.InnerPoster;
import com.bratatia.beautyshop.ui.base.LifeCycleDialog;
import com.bratatia.beautyshop.ui.goods.ActProxy;
import com.bratatia.beautyshop.ui.order.PayconfirmActivity;
import com.bratatia.beautyshop.ui.widget.GoodsCommonInfo;
import com.bratatia.beautyshop.ui.widget.GoodsNumber;
import com.bratatia.beautyshop.ui.widget.GoodsSkus;
import com.bratatia.beautyshop.ui.widget.WidgetAct;
import com.bratatia.utils.ToastEx;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AddCartDialog extends LifeCycleDialog {
    public static final String TAG = "AddCartDialog";

    /**
     * Set true in onPause and false in onResume; receiver() ignores events while it is true.
     */
    private boolean mStop;
    //商品Id
    private int mGoodsId = 0;
    private LinearLayout mGoodsCommon;
    private LinearLayout mContent;
    private LinearLayout mContentBundling;
    private LinearLayout mContentRecommend;
    private ScrollView mNeedScrollView;
    private ActProxy.GoodsDetailProxy mGoodsDetail;
    //SKU规格
    private GoodsSkus mGoodSku;
    //商品数量
    private GoodsNumber mGoodsNumber;
    private GoodsCommonInfo mCommonInfo;
    //加入购物车,购买等按钮
    private int mFifCart;
    /**
     * Starts true and is set true again when the slide-in animation ends; cart() and buy() act
     * only while it is true.
     */
    private boolean mAnim = true;
    //buy_num商品数量,act_type 活动类型限购数量,maxnum库存
    private int mNum = 1, mActType, mMaxNum;
    private Button mBtnStorage;

    /**
     * These values are kept only in fields, not in the fragment's arguments Bundle.
     */
    private void init(int ifcart, int goods_id, ActProxy.GoodsDetailProxy proxy) {
        this.mFifCart = ifcart;
        this.mGoodsId = goods_id;
        this.mGoodsDetail = proxy;
    }

    /**
     * ifcart picks the buttons: 0 shows one button that buys, 1 shows one button that adds to the
     * cart, and 2 shows separate cart and buy buttons.
     */
    public static AddCartDialog create(int ifcart, int goods_id, ActProxy.GoodsDetailProxy proxy) {
        AddCartDialog fragment = new AddCartDialog();
        fragment.init(ifcart, goods_id, proxy);
        fragment.setStyle(STYLE_NORMAL, R.style.MyDialogTheme);
        fragment.setCancelable(true);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        register_bus();
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_goods_sku, container, false);
        // A click on the root view that no child handles dismisses the dialog.
        rootView.setOnClickListener(v -> dismiss());
        initView(rootView);
        return rootView;
    }

    private void initView(View rootView) {
        Button button = (Button) rootView.findViewById(R.id.button);
        button.setOnClickListener(v -> over());

        Button addCart = (Button) rootView.findViewById(R.id.addShoppingCart);
        addCart.setOnClickListener(v -> cart());

        Button buy = (Button) rootView.findViewById(R.id.lightningBuy);
        buy.setOnClickListener(v -> buy());

        mBtnStorage = (Button) rootView.findViewById(R.id.btn_out_storage);
        mBtnStorage.setOnClickListener(v -> {
        });

        // 0/1: single confirm button; 2: separate cart and buy buttons
        if (mFifCart == 0 || mFifCart == 1) {
            // INVISIBLE, not GONE, so the hidden buttons keep their space in the layout.
            addCart.setVisibility(View.INVISIBLE);
            buy.setVisibility(View.INVISIBLE);
            button.setVisibility(View.VISIBLE);

        } else if (mFifCart == 2) {
            addCart.setVisibility(View.VISIBLE);
            buy.setVisibility(View.VISIBLE);
            button.setVisibility(View.INVISIBLE);
        }

        mNeedScrollView = (ScrollView) rootView.findViewById(R.id.scrollView);
        mGoodsCommon = (LinearLayout) rootView.findViewById(R.id.goods_common);
        mContent = (LinearLayout) rootView.findViewById(R.id.content);
        mContentBundling = (LinearLayout) rootView.findViewById(R.id.content_bundling);
        mContentRecommend = (LinearLayout) rootView.findViewById(R.id.content_recommend);

        getDialog().getWindow().setBackgroundDrawableResource(R.color.primary_overlay);

        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.slidein_from_bottom);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mAnim = true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        rootView.startAnimation(animation);
        initData();
    }

    private void initData() {
        // Builds the widgets only while the content container is empty, so they are never added
        // twice.
        if (mContent.getChildCount() == 0) {
            mCommonInfo = new GoodsCommonInfo(getContext());
            mGoodsCommon.addView(mCommonInfo);

            if (mGoodsDetail != null) {
                GoodsCommon.CommonInfo commonInfo = mGoodsDetail.common_info();
                if (commonInfo != null) {
                    // The spec picker exists only for goods that have specs; otherwise mGoodSku
                    // stays null and changeSelected() skips it.
                    if (commonInfo.have_spec()) {
                        mGoodSku = new GoodsSkus(getActivity());
                        mGoodSku.setData(mGoodsDetail);
                        mGoodSku.setBackgroundResource(R.color.primary_white);
                        mContent.addView(mGoodSku);
                    }
                    // The quantity starts at mNum, which is 1 at first or the last quantity read
                    // by cart() or buy().
                    mGoodsNumber = new GoodsNumber(getContext());
                    mGoodsNumber.getGoodsNumber().getEditText().setText(String.valueOf(mNum));
                    mContent.addView(mGoodsNumber);
                    // Reached only when mGoodsDetail and its common info are non-null;
                    // updateSkuInfo uses mCommonInfo and mGoodsNumber, so it needs them built here
                    // first.
                    updateSkuInfo();
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiver(InnerPoster receiver) {
        if (!mStop && "goods_id" == receiver.type()) {
            mGoodsId = receiver.goods_id();
            updateSkuInfo();
        }
    }

    /**
     * The cap is the storage of the selected goods, lowered to the group-buy upper limit when the
     * activity type is 1 and the limit is non-zero and smaller. For example, with storage 10 a
     * limit of 3 gives a cap of 3, while a limit of 0 or 20 keeps 10. It also rebinds the add
     * button and refreshes the bundling and recommend sections for mGoodsId.
     */
    public void updateSkuInfo() {
        Goods.Summary goods = good();
        mCommonInfo.setData(mGoodsId, mGoodsDetail, this);
        mActType = goods.act_type();
        mMaxNum = goods.storage();
        if (1 == mActType) {
            Goods.Groupbuy groupbuy = mGoodsDetail.groupbuy(goods.act_id());
            int limitNum = groupbuy.upper_limit();
            if (limitNum != 0) {
                if (limitNum < mMaxNum) {
                    mMaxNum = limitNum;//限购
                }
            }
        }
        mGoodsNumber.getGoodsNumber().setMax(mMaxNum, goods.isGroupBuy());
        // Replaces the add button's handler on each update so the limit check always uses the
        // current mMaxNum.
        mGoodsNumber.getGoodsNumber().getAddBtn().setOnClickListener(v -> checkAddChange());
        // The out-of-stock button shows only when the selected summary reports no storage.
        mBtnStorage.setVisibility(mGoodsDetail.summary(mGoodsId).has_storage() ? View.GONE : View.VISIBLE);
        changeSelected();
        WidgetAct.Bundling.setData(mContentBundling, mNeedScrollView, mGoodsDetail, mGoodsId);
        WidgetAct.Recommend.setData(mContentRecommend, mNeedScrollView, mGoodsDetail, mGoodsId);
    }

    private void changeSelected() {
        if (mGoodSku != null) {
            mGoodSku.setSelect(mGoodsId);
            mGoodSku.updateViews();
        }
    }

    /**
     * Shows a message when the value from changeValue(true) passes the cap. With a group-buy limit
     * of 3 and storage 10, a value of 4 gives "限购3件". With storage 3 the cap comes from storage,
     * so the message is "库存不足".
     */
    private void checkAddChange() {
        int ret = mGoodsNumber.getGoodsNumber().changeValue(true);
        if (ret > mMaxNum) {
            if (1 == mActType && good().storage() > mMaxNum) {
                ToastEx.show("限购" + mMaxNum + "件");
            } else {
                ToastEx.show("库存不足");
            }
        }
    }

    /**
     * Runs for the single button only; mode 2 hides that button, and over() does nothing for it.
     */
    private void over() {
        if (mFifCart == 1) {
            cart();
        } else if (mFifCart == 0) {
            buy();
        }
    }

    /**
     * Needs a quantity of at least 1; text that is empty or not a number counts as 0. Unlike
     * buy(), it does not compare the quantity with storage. On success it refreshes the app's cart
     * state and closes the dialog.
     */
    private void cart() {
        if (mAnim) {
            if (mGoodsDetail != null) {
                mNum = num();
                if (mNum >= 1) {
                    Requestor.Cart.add_goods(mGoodsId, mNum, hashCode());
                    AppState.cartUpdate(true);
                    dismiss();
                } else {
                    ToastEx.show("数量错误,请重新选择!");
                }
            }
        }
    }

    /**
     * Checks storage before quantity. With storage 5, a quantity of 6 shows the no-storage
     * message, and a quantity of 0 passes that check but then shows the invalid-quantity message.
     * Only storage is compared here, not the group-buy cap in mMaxNum.
     */
    private void buy() {
        if (mGoodsDetail != null) {
            int storage = storge();
            mNum = num();
            if (storage == 0 || mNum > storage) {
                String notify = getContext().getResources().getString(R.string.cart_no_storage);
                ToastEx.show(notify);
            } else {
                if (mAnim) {
                    if (mNum >= 1) {
                        // Opens payment confirmation for the goods id of the currently selected
                        // SKU summary.
                        PayconfirmActivity.Open(getContext(), good().goods_id(), mNum);
                        dismiss();
                    } else {
                        ToastEx.show("数量错误,请重新选择!");
                    }
                }
            }
        }
    }

    /**
     * Empty or non-numeric text gives 0, which callers reject as an invalid quantity.
     */
    private int num() {
        String numStr = mGoodsNumber.getGoodsNumber().getEditText().getText().toString();
        try {
            return Integer.parseInt(numStr);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Looks up the summary for the current mGoodsId; callers use the result without a null check,
     * so mGoodsDetail must be set.
     */
    private Goods.Summary good() {
        Goods.Summary good = mGoodsDetail.summary(mGoodsId);
        return good;
    }

    private int storge() {
        return good().storage();
    }

    /**
     * Delegates to mCommonInfo, so it works only after initData has created it.
     */
    public Drawable getIvIcon() {
        Drawable pic = mCommonInfo.getIvIcon();
        return pic;
    }

    public int[] getStartLocation() {
        int[] startLocation = mCommonInfo.getStartLocation();
        return startLocation;
    }

    @Override
    public void onResume() {
        super.onResume();
        mStop = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        mStop = true;
    }
}
