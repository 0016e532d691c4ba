/*
 * Lets the user choose between no invoice and a company invoice title, then hands the choice back
 * to the calling activity as a result. On start it requests the invoice list. The first reply goes
 * to setData, which preselects a choice using the "key_invoice_id" extra, and each later reply
 * goes to initInvoiceData and then setBack. Leaving through the toolbar back or the back key runs
 * setBack. For a company invoice whose title is missing or changed, setBack sends an add or edit
 * request instead of returning. A successful add or edit reloads the list, and its reply runs
 * setBack again, which ends in returnResult. Each of the three request handles blocks duplicates
 * until its reply or error arrives.
 */
package com.bratatia.beautyshop.page.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ImageView;

import com.bratatia.base.base.BaseActivity;
import com.bratatia.base.exts.ToastEx;
import com.bratatia.beautyshop.R;
import com.bratatia.beautyshop.business.Requestor;
import com.bratatia.beautyshop.helper.IntentHelper;
import com.bratatia.beautyshop.model.InvoiceModel;
import com.bratatia.beautyshop.page.widget.ToolBarEx;
import com.bratatia.beautyshop.retype.RetTypes;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

public class InvoiceActivity extends BaseActivity {

    /**
     * Serves both as the request code and, as the string "3", as the result extra key.
     */
    public static final int REQUEST_INVOICE = 3;

    private ImageView mNoCheck;
    private ImageView mCompanyCheck;
    private EditText mCompanyName;

    /**
     * The initial value matches the company icon selected in init, and setData overwrites it once
     * the first list arrives.
     */
    private INVOICE_TYPE mInvoiceType = INVOICE_TYPE.INVOICE_COMPANY;

    private enum INVOICE_TYPE {
        INVOICE_NONE,
        INVOICE_COMPANY,
    }

    private List<InvoiceModel.Invoice> mInvoiceList = new ArrayList<>();
    private Call<String> mCallAdd;
    private Call<String> mCallEdit;
    /**
     * Counts handled list replies: 0 routes the next reply to setData, and any later value routes
     * it to initInvoiceData and setBack.
     */
    private int mFlag;

    public static boolean Open(Activity activity, String invoiceId) {
        Intent intent = new Intent();
        intent.setClass(activity, InvoiceActivity.class);
        intent.putExtra("key_invoice_id", invoiceId);
        return IntentHelper.OpenIntentForResult(activity, intent, REQUEST_INVOICE);
    }

    @Override
    protected void init(Bundle bundle) {
        mNoCheck = (ImageView) mHelper.getView(R.id.iv_check_title_no_invoice);
        mCompanyCheck = (ImageView) mHelper.getView(R.id.iv_check_title_company);
        mCompanyName = (EditText) mHelper.getView(R.id.et_company_name);

        ((ToolBarEx) mHelper.getView(R.id.toolBar)).setBackListener(view -> setBack());

        // Until the list arrives the screen shows the company choice, matching the default
        // mInvoiceType.
        mCompanyCheck.setSelected(true);
        mHelper.setClick(R.id.iv_check_title_no_invoice, view -> {
            mInvoiceType = INVOICE_TYPE.INVOICE_NONE;
            changeInvoiceType();
        });
        mHelper.setClick(R.id.iv_check_title_company, view -> {
            mInvoiceType = INVOICE_TYPE.INVOICE_COMPANY;
            changeInvoiceType();
        });

        register_bus();

        requestData();
    }

    /**
     * With no id, the choice becomes no-invoice but the first invoice's title is prefilled. With
     * an id, an empty list or a first inv_id of 0 gives no-invoice, and a matching inv_id gives
     * company with its title. Any other inv_id leaves the current type unchanged. For example, id
     * "12" with a first invoice of inv_id 12 and title T fills T and selects company.
     */
    private void setData() {
        String invoiceId = getIntent().getStringExtra("key_invoice_id");
        if (TextUtils.isEmpty(invoiceId)) {
            mInvoiceType = INVOICE_TYPE.INVOICE_NONE;
            if (!mInvoiceList.isEmpty()) {
                InvoiceModel.Invoice invoice = mInvoiceList.get(0);
                if (!TextUtils.isEmpty(invoice.title())) {
                    mCompanyName.setText(invoice.title());
                }
            }
        } else {
            if (mInvoiceList.isEmpty()) {
                mInvoiceType = INVOICE_TYPE.INVOICE_NONE;
            } else {
                InvoiceModel.Invoice invoice = mInvoiceList.get(0);
                if (invoice.inv_id() == 0) {
                    mInvoiceType = INVOICE_TYPE.INVOICE_NONE;
                } else if (invoice.inv_id() == Integer.valueOf(invoiceId)) {
                    if (!TextUtils.isEmpty(invoice.title())) {
                        mCompanyName.setText(invoice.title());
                    }
                    mInvoiceType = INVOICE_TYPE.INVOICE_COMPANY;
                }
            }
        }
        changeInvoiceType();
    }

    private void changeInvoiceType() {
        mNoCheck.setSelected(mInvoiceType == INVOICE_TYPE.INVOICE_NONE);
        // The two icons always mirror mInvoiceType, with exactly one of them selected.
        mCompanyCheck.setSelected(mInvoiceType != INVOICE_TYPE.INVOICE_NONE);
    }

    /**
     * Runs after an add or edit reload. A first invoice with inv_id above 0 gives no-invoice, and
     * a titled one with inv_id 0 or below gives company. It does not call changeInvoiceType, so
     * the icons, which returnResult reads, keep the user's earlier selection.
     */
    private void initInvoiceData() {
        if (mInvoiceList.isEmpty()) {
            mInvoiceType = INVOICE_TYPE.INVOICE_NONE;
        } else {
            InvoiceModel.Invoice invoice = mInvoiceList.get(0);
            if (invoice.inv_id() > 0) {
                mInvoiceType = INVOICE_TYPE.INVOICE_NONE;
            } else {
                if (!TextUtils.isEmpty(invoice.title())) {
                    mCompanyName.setText(invoice.title());
                    mInvoiceType = INVOICE_TYPE.INVOICE_COMPANY;
                } else {
                    mInvoiceType = INVOICE_TYPE.INVOICE_NONE;
                }
            }
        }
    }

    /**
     * For company, three cases send a request and keep the screen open until the reply: an empty
     * list sends add, a first invoice with no title sends edit, and a title that differs from the
     * trimmed text sends edit. An empty trimmed title in any of these cases shows a toast and
     * stays. Every other path falls through to returnResult.
     */
    private void setBack() {
        switch (mInvoiceType) {
            case INVOICE_NONE:
                break;
            case INVOICE_COMPANY:
                if (mInvoiceList.isEmpty()) {
                    String title = mCompanyName.getText().toString().trim();
                    if (TextUtils.isEmpty(title)) {
                        ToastEx.show(getResources().getString(R.string.invoice_notes));
                        return;
                    }
                    requestAdd(title);
                    return;
                } else {
                    InvoiceModel.Invoice invoice = mInvoiceList.get(0);
                    if (TextUtils.isEmpty(invoice.title())) {
                        String title = mCompanyName.getText().toString().trim();
                        if (TextUtils.isEmpty(title)) {
                            ToastEx.show(getResources().getString(R.string.invoice_notes));
                            return;
                        }
                        requestEdit(invoice.inv_id(), title);
                        return;
                    } else {
                        String title = mCompanyName.getText().toString().trim();
                        // Stored "A" against typed "A " trims to "A", so the titles match and
                        // nothing is sent.
                        if (!invoice.title().equals(title)) {
                            if (TextUtils.isEmpty(title)) {
                                ToastEx.show(getResources().getString(R.string.invoice_notes));
                                return;
                            }
                            requestEdit(invoice.inv_id(), title);
                            return;
                        }
                    }
                }
                break;
        }
        returnResult();
    }

    private void returnResult() {
        Intent intent = new Intent();
        // The result stays null when the no-invoice icon is selected or the list is empty, so the
        // caller receives a null extra.
        InvoiceModel.Invoice res = null;
        if (!mNoCheck.isSelected()) {// 发票为非无发票状态
            if (!mInvoiceList.isEmpty()) {
                res = mInvoiceList.get(0);
            }
        }
        intent.putExtra(String.valueOf(REQUEST_INVOICE), res);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handle_protocol(RetTypes.InvoiceEx.Add res) {
        // A success reloads the list, and the reply then runs setBack again once mFlag is nonzero.
        // A failure finishes without calling setResult.
        if (res.needHandle(mCallAdd)) {
            mCallAdd = null;
            if (res.is_ok()) {
                requestData();
            } else {
                finish();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handle_protocol(RetTypes.InvoiceEx.Edit res) {
        if (res.needHandle(mCallEdit)) {
            mCallEdit = null;
            if (res.is_ok()) {
                requestData();
            } else {
                finish();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handle_protocol(RetTypes.InvoiceEx.InvoiceList list) {
        // The list is replaced, not merged, and only its first entry is read anywhere in this
        // class.
        if (list.needHandle(mCall)) {
            mCall = null;
            mInvoiceList.clear();
            mInvoiceList.addAll(list.invoice_list());
            if (mFlag == 0) {
                setData();
                mFlag++;
            } else {
                initInvoiceData();
                setBack();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handle_error(RetTypes.Error error) {
        // An error is matched to the first handle it belongs to, and only that handle is cleared
        // so the user can retry.
        if (error.needHandle(mCall)) {
            ToastEx.show(error.getErrorMsg());
            mCall = null;
        } else if (error.needHandle(mCallAdd)) {
            ToastEx.show(error.getErrorMsg());
            mCallAdd = null;
        } else if (error.needHandle(mCallEdit)) {
            ToastEx.show(error.getErrorMsg());
            mCallEdit = null;
        }
    }

    private void requestData() {
        if (mCall != null) {
            return;
        }

        mCall = Requestor.Invoice.list();
    }

    private void requestAdd(String title) {
        if (mCallAdd != null) {
            return;
        }

        mCallAdd = Requestor.Invoice.add(false, title);
    }

    private void requestEdit(int inv_id, String title) {
        if (mCallEdit != null) {
            return;
        }

        mCallEdit = Requestor.Invoice.edit(inv_id, title);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Repeated key events from holding back are ignored. Returning true consumes the key, so
        // leaving happens only through setBack.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            setBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_invoice;
    }
}
