/*
 * Screen for rating and reviewing the goods of one order. It loads one Evaluate per item with
 * evaluate_info, lets the user type a comment, set stars and attach photos, then submits all items
 * together with evaluate. Network replies arrive on the main thread through the EventBus
 * handle_protocol overloads and are matched to mCall (loading) or mCallEvaluates (submitting);
 * each call is cleared once handled. EvaluateProxy holds the item data and the ImageUploader. Row
 * clicks come back through onClick, picker results through onActivityResult and upload progress
 * through updateState, and all three locate rows by goods id.
 */
package com.bratatia.beautyshop.page.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.annimon.stream.Stream;
import com.google.gson.Gson;
import com.bratatia.base.base.BaseActivity;
import com.bratatia.base.exts.ToastEx;
import com.bratatia.base.util.Base64Utils;
import com.bratatia.beautyshop.R;
import com.bratatia.beautyshop.business.Requestor;
import com.bratatia.beautyshop.model.Evaluate;
import com.bratatia.beautyshop.model.PartialClick;
import com.bratatia.beautyshop.page.refs.proxy.EvaluateProxy;
import com.bratatia.beautyshop.retype.RetTypes;
import com.bratatia.beautyshop.upload.ImageUploader;
import com.bratatia.beautyshop.upload.widget.ImageUploadView;
import com.prilevel.holder.H;
import com.prilevel.library.MultiStyleAdapter;
import com.prilevel.library.MultiStyleHolder;
import com.yalantis.ucrop.UCropCenterUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

@Route(path = "/evaluation/evaluate")
public class EvaluateActivity extends BaseActivity {
    /**
     * Filled by ARouter inject from the "order_id" extra; stays 0 if the extra is missing.
     */
    @Autowired(name = "order_id")
    public int mOrderId;

    private RecyclerView mRecycleView;

    /**
     * Builds the route with the same "order_id" key that inject reads back into mOrderId.
     */
    public static void Open(int orderId) {
        ARouter.getInstance().build("/evaluation/evaluate")
                .withInt("order_id", orderId)
                .navigation();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_evaluate;
    }

    /**
     * Goods id of the row whose photo picker or preview was opened last. It routes the activity
     * result back to that row, because the result itself carries no goods id.
     */
    private int mGoodsId;

    /**
     * Pending submit call; it stays non-null while a submission is in flight and blocks a second
     * submit.
     */
    private Call mCallEvaluates;

    private EvaluateProxy mProxy = new EvaluateProxy();

    @Override
    protected void init(Bundle bundle) {
        // Must run first so that mOrderId is set before the evaluate_info request at the end of
        // init.
        ARouter.getInstance().inject(this);
        mHelper.setClick(R.id.btn_confirm, view -> uploadData());
        Adapter adapter = new Adapter(this, mProxy);
        // mUploader is already non-null here, because its field initializer runs when the activity
        // object is constructed, before init.
        mUploader.setOnStateUpdateListener((imageKey, state,
                                            tag) -> updateState(imageKey, state, tag));
        mProxy.setImageUploader(mUploader);
        mRecycleView = mHelper.getView(R.id.rv_evaluate);
        mRecycleView.setLayoutManager(new LinearLayoutManager(this));
        // 默认的空数据holder
        adapter.setDefaultHolderId(H.id.EvaluateHolder_com_bratatia_beautyshop_page_order);
        adapter.setOnClickListener(new MultiStyleHolder.OnActionListener<Evaluate>() {
            @Override
            public void onClick(View view, Evaluate newsBean, MultiStyleAdapter
                    multiStyleAdapter, Object... customs) {
                // Rows pass extra values in customs, and onClick unpacks them according to the
                // PartialClick type.
                EvaluateActivity.this.onClick(customs);
            }

            @Override
            public void onLongClick(View view, Evaluate o, MultiStyleAdapter
                    multiStyleAdapter, Object... objects) {

            }
        });
        mRecycleView.setAdapter(adapter);

        register_bus();

        // Skips a new load while an earlier mCall is still unanswered.
        if (mCall != null) {
            return;
        }
        mCall = Requestor.QOrder.evaluate_info(mOrderId);
    }

    /**
     * customs[0] is a PartialClick, and the remaining entries depend on its type.
     * "evaluate_add_photo" carries the goods id and the number of photos still allowed.
     * "evaluate_preview_photo" carries the goods id, the path list and the tapped index.
     * "evaluate_star" carries the goods id and the rate. Any other value in customs[0] is ignored.
     */
    private void onClick(Object... customs) {
        Object obj = customs[0];
        if (!(obj instanceof PartialClick)) {
            return;
        }
        PartialClick click = (PartialClick) obj;
        String type = click.type();
        if (type.equals("evaluate_add_photo")) {
            mGoodsId = (Integer) customs[1];
            int rest = (Integer) customs[2];
            UCropCenterUtil.photoPicker(this, rest);
        } else if (type.equals("evaluate_preview_photo")) {
            mGoodsId = (Integer) customs[1];
            List<String> previews = (List<String>) customs[2];
            Integer position = (Integer) customs[3];
            UCropCenterUtil.photoPreView(this, (ArrayList<String>) previews, true, position);
        } else if (type.equals("evaluate_star")) {
            int goodsId = (Integer) customs[1];
            int rate = (Integer) customs[2];
            mProxy.setRate(goodsId, rate);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handle_protocol(RetTypes.ROrder.EvaluateInfos infos) {
        // needHandle ties the reply to this screen's own load request, so replies to other calls
        // are ignored.
        if (infos.needHandle(mCall)) {
            List<Evaluate> evaluates = infos.evaluates();
            mProxy.setData(evaluates);
            mCall = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handle_protocol(RetTypes.ROrder.ChangeState state) {
        // The submission was accepted, so the call is cleared and the screen is closed.
        if (state.needHandle(mCallEvaluates)) {
            ToastEx.show("评论成功!");
            mCallEvaluates = null;
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handle_protocol(RetTypes.Error error) {
        // The load call is checked first. Clearing the matching call allows a retry, for example
        // pressing confirm again after a failed submit.
        if (error.needHandle(mCall)) {
            ToastEx.show(error.getErrorMsg());
            mCall = null;
        } else if (error.needHandle(mCallEvaluates)) {
            ToastEx.show(error.getErrorMsg());
            mCallEvaluates = null;
        }
    }

    /**
     * Checks run in order and stop at the first failure: photos still uploading (state 0), then
     * photos that failed (state 2), then any item whose comment is empty or shorter than 7
     * characters. For example, comments of 7 and 3 characters fail on the second item. Only after
     * all checks pass are the items serialized to JSON with Gson, Base64 encoded and sent.
     */
    private void uploadData() {
        List<Evaluate> evaluates = mProxy.getEvaluates();
        if (evaluates == null || evaluates.isEmpty()) {
            return;
        }

        // 状态0: 尚未上传完毕
        long count = Stream.of(evaluates)
                .flatMap(e -> Stream.of(e.getDisplayImages()))
                .filter(i -> i.getImageState() == 0)
                .count();

        if (count > 0) {
            ToastEx.show("照片未上传完毕,请稍候操作！");
            return;
        }

        // 状态2: 上传失败
        count = Stream.of(evaluates)
                .flatMap(e -> Stream.of(e.getDisplayImages()))
                .filter(i -> i.getImageState() == 2)
                .count();
        if (count > 0) {
            ToastEx.show("存在上传错误的图片,请点击上传失败的图片重试!");
            return;
        }

        count = Stream.of(evaluates)
                .filter(e -> TextUtils.isEmpty(e.comment()) || e.comment().length() < 7)
                .count();
        if (count > 0) {
            ToastEx.show(String.format("每个商品都需要评价呦,不能少于%s个字!", 7));
            return;
        }

        String r = new Gson().toJson(evaluates);
        String base64 = Base64Utils.Base64.encode(r);
        // While a submit is still in flight, another tap on confirm does nothing.
        if (mCallEvaluates != null) {
            return;
        }
        mCallEvaluates = Requestor.QOrder.evaluate(mOrderId, base64);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picker or preview results are dropped before the request code is checked.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // 选择照片
            case 11: {
                pickPhotos(data);
                break;
            }
            // 预览照片
            case 13: {
                previewPhotos(data);
                break;
            }
        }
    }

    private void previewPhotos(Intent data) {
        List<String> photos = null;
        if (data != null) {
            photos = data.getStringArrayListExtra("selected_photos");
        }

        EvaluateHolder holder;
        // Only attached children are scanned, so a matching row scrolled off screen is not
        // updated. Every attached row with the matching goods id gets the returned list, which is
        // null when no intent came back.
        for (int i = 0; i < mRecycleView.getChildCount(); i++) {
            View child = mRecycleView.getChildAt(i);
            holder = (EvaluateHolder) mRecycleView.getChildViewHolder(child);
            int id = holder.goodsId();
            if (mGoodsId != id) {
                continue;
            }
            ImageUploadView imageUploadView = holder.uploadView();
            imageUploadView.setDatasAfterPreView(photos);
        }
    }

    private void pickPhotos(Intent data) {
        List<String> photos = null;
        if (data != null) {
            photos = data.getStringArrayListExtra("selected_photos");
        }

        int id;
        EvaluateHolder holder;
        // Adds each returned path to the first attached row whose goods id matches mGoodsId, then
        // stops.
        for (int i = 0; i < mRecycleView.getChildCount(); i++) {
            View child = mRecycleView.getChildAt(i);
            holder = (EvaluateHolder) mRecycleView.getChildViewHolder(child);
            id = holder.goodsId();
            if (mGoodsId != id) {
                continue;
            }
            ImageUploadView imageUploadView = holder.uploadView();
            for (String url : photos) {
                imageUploadView.addImage(url);
            }
            break;
        }
    }

    /**
     * imageKey holds the goods id and the image key joined by '|'; for example "12|a" updates
     * image "a" in any attached row for goods 12. The proxy's model is updated whether or not a
     * matching row is attached.
     */
    private void updateState(String imageKey, int state, String tag) {
        EvaluateHolder holder;
        for (int i = 0; i < mRecycleView.getChildCount(); i++) {
            View child = mRecycleView.getChildAt(i);
            holder = (EvaluateHolder) mRecycleView.getChildViewHolder(child);
            String[] arr = imageKey.split("\\|");
            int goodsId = Integer.parseInt(arr[0]);
            int id = holder.goodsId();
            if (goodsId != id) {
                continue;
            }
            ImageUploadView imageUploadView = holder.uploadView();
            imageUploadView.updateState(arr[1], state);
        }

        mProxy.updateImageModel(imageKey, state, tag);
    }

    public static class Adapter extends MultiStyleAdapter<Evaluate> {
        private EvaluateProxy proxy;

        /**
         * The constructor hands this adapter to proxy.init. Holders reach the proxy through
         * getProxy by casting the adapter they are bound with.
         */
        public Adapter(@NonNull Activity context, EvaluateProxy proxy) {
            super(context);
            this.proxy = proxy;
            this.proxy.init(this);
        }

        public EvaluateProxy getProxy() {
            return proxy;
        }
    }

    @Override
    protected void onDestroy() {
        mUploader.destroy();
        mProxy.onDestroy();
        super.onDestroy();
    }

    private ImageUploader mUploader = new ImageUploader();
}
