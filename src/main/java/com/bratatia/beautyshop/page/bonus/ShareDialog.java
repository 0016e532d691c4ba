package com.bratatia.beautyshop.page.bonus;

import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.ViewGroup;

import com.bratatia.base.base.BaseDialog;
import com.bratatia.base.exts.ToastEx;
import com.bratatia.base.util.BitmapNativeUtil;
import com.bratatia.base.util.EventBusUtil;
import com.bratatia.beautyshop.R;
import com.bratatia.beautyshop.business.Requestor;
import com.bratatia.beautyshop.helper.Macro;
import com.bratatia.beautyshop.model.ShareModel;
import com.bratatia.beautyshop.page.util.PayUtil;
import com.bratatia.beautyshop.page.util.ShareUtils;
import com.bratatia.beautyshop.retype.RetTypes;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

/**
 * The content type comes from whichever init overload was called last. One of them must be called
 * before a share button is tapped: a switch on a null mContentType throws.
 */
public class ShareDialog extends BaseDialog {
    private static final String TYPE_CONTENT_BONUS_SENT = "type_content_bonus_sent";
    private static final String TYPE_CONTENT_IMG = "type_content_img";
    private static final String TYPE_CONTENT_WEB = "type_content_web";

    private String mShareType;
    private String mContentType;
    private ShareModel mShareModel;
    private Bitmap mBitmap;
    private String mTypeSn;
    private Call mCall;

    @Override
    protected int gravity() {
        return Gravity.BOTTOM;
    }

    @Override
    protected int windowHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    protected int animateStyle() {
        return R.style.dialog_add_cart;
    }

    @Override
    protected String getDialogTag() {
        return "ShareDialog";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_share;
    }

    public void init(ShareModel shareModel) {
        mContentType = TYPE_CONTENT_WEB;
        mShareModel = shareModel;
    }

    public void init(String typeSn) {
        mContentType = TYPE_CONTENT_BONUS_SENT;
        mTypeSn = typeSn;
    }

    public void init(Bitmap bitmap) {
        mContentType = TYPE_CONTENT_IMG;
        mBitmap = bitmap;
    }

    @Override
    protected void initView() {
        // Registration lets the bonus share reply and its errors reach this dialog.
        EventBusUtil.register(this);
        mHelper.setClick(R.id.btn_cancel, v -> dismiss());
        mHelper.setClick(R.id.shareFd, v -> {
            mShareType = "share_time_line";
            onClick();
        });
        mHelper.setClick(R.id.shareWx, v -> {
            mShareType = "share_friend";
            onClick();
        });
        mHelper.setClick(R.id.shareQQ, v -> {
            mShareType = "share_qq";
            onClick();
        });
    }

    private void onClick() {
        // Timeline and friend targets need WeChat installed. QQ skips this check.
        if (!PayUtil.installWx() && !"share_qq".equals(mShareType)) {
            ToastEx.show("请先安装微信!");
            return;
        }
        switch (mContentType) {
            case TYPE_CONTENT_BONUS_SENT:
                shareBonusSent();
                break;
            case TYPE_CONTENT_IMG:
                ShareUtils.shareImg(getActivity(), mShareType, mBitmap, 154,
                        200, null);
                dismiss();
                break;
            case TYPE_CONTENT_WEB:
                // With no model the dialog stays open, and the problem is reported only in debug
                // mode.
                if (mShareModel != null) {
                    mShareModel.setShareType(mShareType);
                    ShareUtils.share(getActivity(), mShareModel, null);
                    dismiss();
                } else {
                    Macro.debugMode(() -> ToastEx.show("存在空指针! ShareDialog!"));
                }
                break;
            default:
                Macro.debugMode(() -> ToastEx.show("位置类型:" + mContentType));
                break;
        }
    }

    private void shareBonusSent() {
        // mCall doubles as the in-flight guard, so taps are ignored until the reply or an error
        // clears it. The reply uses the share type current when it arrives, which can be from a
        // later tap.
        if (mCall != null) return;
        mCall = Requestor.Bonus.share_detail(mTypeSn);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handle_protocol(RetTypes.RBonus.ShareBonusDetail protocol) {
        // needHandle drops bus events that belong to other requests.
        if (!protocol.needHandle(mCall)) return;
        protocol.setShareType(mShareType);
        ShareUtils.share(getActivity(), protocol, null);
        dismiss();
        mCall = null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handle_error(RetTypes.Error error) {
        if (!error.needHandle(mCall)) return;
        ToastEx.show(error.getErrorMsg());
        mCall = null;
    }

    @Override
    public void onDestroy() {
        // Destroys the bitmap given to init(Bitmap). If another init was used, this is called with
        // null.
        BitmapNativeUtil.destroy(mBitmap);
        super.onDestroy();
    }
}
