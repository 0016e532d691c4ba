/*
 * Lists the user's fcodes through BlockListFragment paging and lets the user add one through an
 * input dialog. The add button opens an AlertDialog that is built once; its confirm handler checks
 * both fields and sends Requestor.Goods.fcode_add, keeping the Call in mCallFCodeAdd. Bus results
 * that match that Call dismiss the dialog and show a toast, and success also re-runs init(null).
 * mCallFCodeAdd also serves as the in-flight guard, so only one add request runs at a time.
 */
package com.bratatia.beautyshop.page.fcode;

import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.bratatia.base.exts.ToastEx;
import com.bratatia.beautyshop.R;
import com.bratatia.beautyshop.business.Requestor;
import com.bratatia.beautyshop.helper.Macro;
import com.bratatia.beautyshop.model.FCodeModel;
import com.bratatia.beautyshop.page.block.BlockListFragment;
import com.bratatia.beautyshop.retype.BlockMeta;
import com.bratatia.beautyshop.retype.RetTypes;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

public class FCodeListFragment extends BlockListFragment {
    public static FCodeListFragment newInstance(){
        return new FCodeListFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_fcode_list;
    }

    @Override
    protected String title() {
        return String.format("我的%s", Macro.FCODE_TIP());
    }

    @Override
    protected boolean needFastScrollTop() {
        return false;
    }

    @Override
    protected Call configApi(int page, int step) {
        return Requestor.Goods.fcode_list(page);
    }

    @Override
    protected boolean needTrackInUserVisibleHint() {
        return false;
    }

    @Override
    protected void editDataSource(BlockMeta event) {
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        configAddBtn();
    }

    private void configAddBtn() {
        mHelper.setText(R.id.btn_add_fcode, String.format("添加%s", Macro.FCODE_TIP()));
        mHelper.setClick(R.id.btn_add_fcode, v -> addFCodeDialog());
    }

    private void testFCodeState(BlockMeta meta) {
        List<FCodeModel> fcodes = meta.fcodes();
        if (fcodes == null || fcodes.size() < 1) {
            return;
        }

        fcodes.get(0).setState(0);

        if (fcodes.size() < 2) {
            return;
        }

        fcodes.get(1).setState(3);

        if (fcodes.size() < 3) {
            return;
        }

        fcodes.get(2).setState(1);

        if (fcodes.size() < 4) {
            return;
        }

        fcodes.get(3).setState(2);
    }

    /**
     * Built on the first tap and only re-shown after that, so the same views, and any text typed
     * into them, are reused.
     */
    private AlertDialog mDialogFCodeAdd;
    private void addFCodeDialog() {
        if (mDialogFCodeAdd == null) {
            mDialogFCodeAdd = new AlertDialog.Builder(getContext()).create();
            // Shown first because an AlertDialog installs its own content when shown, which would
            // otherwise replace the custom layout set below.
            mDialogFCodeAdd.show();
            mDialogFCodeAdd.setCanceledOnTouchOutside(true);
            Window window = mDialogFCodeAdd.getWindow();
            window.setContentView(R.layout.alertdialog_fcode);
            // Clearing these two flags lets the EditTexts take focus and bring up the soft
            // keyboard, which AlertDialog blocks when it has no text field of its own.
            window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
                    | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            TextView tvTitleTip = window.findViewById(R.id.title);
            EditText etInputFcode = window.findViewById(R.id.et_input_fcode);
            EditText etInputKey = window.findViewById(R.id.et_input_key);
            tvTitleTip.setText(String.format("请输入%s及口令", Macro.FCODE_TIP()));
            etInputFcode.setHint(String.format("请输入%s", Macro.FCODE_TIP()));
            etInputKey.setHint("请输入口令");
            // Checks run in order: an empty fcode shows a toast first, then an empty key; while a
            // request is pending, further taps are silently ignored.
            window.findViewById(R.id.btn_confirm).setOnClickListener(view -> {
                EditText et_input_fcode = window.findViewById(R.id.et_input_fcode);
                EditText et_input_key = window.findViewById(R.id.et_input_key);
                String fcode = et_input_fcode.getText().toString();
                String key = et_input_key.getText().toString();
                if (TextUtils.isEmpty(fcode)) {
                    ToastEx.show(String.format("请输入%s!", Macro.FCODE_TIP()));
                    return;
                }
                if (TextUtils.isEmpty(key)) {
                    ToastEx.show("请输入口令!");
                    return;
                }
                if (mCallFCodeAdd != null) {
                    return;
                }
                mCallFCodeAdd = Requestor.Goods.fcode_add(fcode, key);
            });
        } else {
            mDialogFCodeAdd.show();
        }
    }

    private Call mCallFCodeAdd;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handle_protocol(RetTypes.RetEmpty ret) {
        if (ret.needHandle(mCallFCodeAdd)) {
            // Clearing mCallFCodeAdd at the end re-enables the confirm button for the next add.
            mDialogFCodeAdd.dismiss();
            init(null);
            ToastEx.show("添加成功!");
            mCallFCodeAdd = null;
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handle_error(RetTypes.Error error) {
        // The base handler runs for every error first; the dialog branch runs only for the add
        // request's own Call.
        super.handle_error(error);
        if (error.needHandle(mCallFCodeAdd)) {
            mDialogFCodeAdd.dismiss();
            ToastEx.show(error.getErrorMsg());
            mCallFCodeAdd = null;
        }
    }
}
