/*
 * Lets the user choose no invoice or a company-titled invoice, saves the title through Requestor,
 * then returns the chosen invoice to the caller. onCreate registers for bus events and requests
 * the invoice list, and the first list reply fills the view from the intent's invoice id. Leaving
 * by back or the toolbar runs setBack, which either returns at once or sends an add or edit
 * request. A successful add or edit asks for the list again, and that later reply reloads the
 * first invoice and calls setBack to finish. Only the first invoice in the list is ever used.
 */
package com.bratatia.beautyshop.ui.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.bratatia.beautyshop.R;
import com.bratatia.beautyshop.business.ProtocolType;
import com.bratatia.beautyshop.business.Requestor;
import com.bratatia.beautyshop.helper.IntentHelper;
import com.bratatia.beautyshop.model.InvoiceModel;
import com.bratatia.beautyshop.retype.RetTypes;
import com.bratatia.beautyshop.ui.base.BaseActivity;
import com.bratatia.beautyshop.ui.widget.ToolBarEx;
import com.bratatia.utils.ToastEx;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

//发票
public class InvoiceActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mNoCheck;//不开发票
    private ImageView mCompanyCheck;//发票抬头为公司

    private EditText mCompanyName;

    /**
     * Request code for Open; returnResult also uses its string form "3" as the key of the result
     * extra.
     */
    public static final int REQUEST_INVOICE = 3;

    public static boolean Open(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, InvoiceActivity.class);
        return IntentHelper.OpenIntentForResult(activity, intent, REQUEST_INVOICE);
    }

    private void returnResult() {
        Intent intent = new Intent();
        // The value is null when the no-invoice view is selected or no invoice was loaded;
        // otherwise it is the first invoice. The choice follows the view's selection, not
        // mInvoiceType.
        intent.putExtra(String.valueOf(REQUEST_INVOICE), mNoCheck.isSelected() || mInvoiceList.isEmpty() ? null : mInvoiceList.get(0));

        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    private List<InvoiceModel.Invoice> mInvoiceList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice);
        initView();
        register_bus();
        Requestor.Invoice.list(hashCode());
    }

    private void initView() {
        mNoCheck = (ImageView) findViewById(R.id.iv_check_title_no_invoice);
        mCompanyCheck = (ImageView) findViewById(R.id.iv_check_title_company);
        mCompanyName = (EditText) findViewById(R.id.et_company_name);

        ToolBarEx toolbar = (ToolBarEx) findViewById(R.id.toolBar);
        toolbar.setBackListener((v) -> setBack());

        // Company is shown as selected before any data arrives, while mInvoiceType is still null.
        mCompanyCheck.setSelected(true);

        mCompanyCheck.setOnClickListener(this);
        mNoCheck.setOnClickListener(this);
    }

    public enum INVOICE_TYPE {
        INVOICE_NONE,
        INVOICE_COMPANY,
    }

    /**
     * Starts null and stays null if the user leaves before any choice is made, or if setData finds
     * an id that matches no invoice. setBack then falls to its last branch and returns at once.
     */
    private INVOICE_TYPE mInvoiceType;
    /**
     * 0 until the first list reply is shown, then 1 from then on, so later replies, which follow
     * an add or edit, finish the screen instead of refilling it.
     */
    private int mFlag;  //判断是什么状态,用于等待Protocol

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handle_protocol(RetTypes.InvoiceEx.List ret) {
        if (!ret.success()) {
            ToastEx.show(ret.message());
            return;
        }
        mInvoiceList.clear();
        mInvoiceList.addAll(ret.invoice_list());

        // The reply after onCreate finds mFlag 0, runs setData and sets mFlag to 1. A reply after
        // an edit runs initInvoiceData, then setBack. The field now holds the saved title, or the
        // type is none, so that call always returns the result.
        if (mFlag == 0) {
            setData();
            mFlag++;
        } else {
            initInvoiceData();
            setBack();
        }
    }

    private void setData() {
        String invoiceID = getIntent().getStringExtra("key_invoice_id");
        // Without an id the screen starts on no invoice but still prefills the first saved title,
        // so switching to company needs no retyping.
        if (TextUtils.isEmpty(invoiceID)) {
            mInvoiceType = INVOICE_TYPE.INVOICE_NONE;
            if (!mInvoiceList.isEmpty()) {
                String title = mInvoiceList.get(0).title();
                if (!TextUtils.isEmpty(title)) {
                    mCompanyName.setText(title);
                }
            }
        } else {
            if (mInvoiceList.isEmpty()) {
                mInvoiceType = INVOICE_TYPE.INVOICE_NONE;
            } else {
                InvoiceModel.Invoice invoice = mInvoiceList.get(0);
                if (invoice.inv_id() == 0) {
                    mInvoiceType = INVOICE_TYPE.INVOICE_NONE;
                } else if (invoice.inv_id() == Integer.valueOf(invoiceID)) {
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
        if (mInvoiceType == INVOICE_TYPE.INVOICE_NONE) {
            mNoCheck.setSelected(true);
            mCompanyCheck.setSelected(false);
        } else if (mInvoiceType == INVOICE_TYPE.INVOICE_COMPANY) {
            mNoCheck.setSelected(false);
            mCompanyCheck.setSelected(true);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_check_title_no_invoice:
                mInvoiceType = INVOICE_TYPE.INVOICE_NONE;
                changeInvoiceType();
                break;
            case R.id.iv_check_title_company:
                mInvoiceType = INVOICE_TYPE.INVOICE_COMPANY;
                changeInvoiceType();
                break;
        }
    }

    /**
     * Unlike setData, this ignores the intent id and takes the type only from the first invoice:
     * an id of 0 or an empty title means no invoice. It does not call changeInvoiceType, so the
     * check views keep their last state.
     */
    private void initInvoiceData() {
        if (mInvoiceList.isEmpty()) {
            mInvoiceType = INVOICE_TYPE.INVOICE_NONE;
        } else {
            InvoiceModel.Invoice invoice = mInvoiceList.get(0);
            if (invoice.inv_id() == 0) {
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
     * Single exit path: it either returns the result now or sends a request whose reply later
     * leads back here.
     */
    private void setBack() {
        if (mInvoiceType == INVOICE_TYPE.INVOICE_NONE) {
            returnResult();
            return;
        }

        if (mInvoiceType == INVOICE_TYPE.INVOICE_COMPANY) {
            // With no saved invoice, a non-blank trimmed title is required and is added as a new
            // invoice. A blank title shows invoice_notes and keeps the screen open.
            if (mInvoiceList.isEmpty()) {
                String title = mCompanyName.getText().toString().trim();
                if (TextUtils.isEmpty(title)) {
                    String text = getResources().getString(R.string.invoice_notes);
                    ToastEx.show(text);
                    return;
                }
                Requestor.Invoice.add(false, title, hashCode());
            } else {
                InvoiceModel.Invoice invoice = mInvoiceList.get(0);
                if (TextUtils.isEmpty(invoice.title())) {
                    String title = mCompanyName.getText().toString().trim();
                    if (TextUtils.isEmpty(title)) {
                        String text = getResources().getString(R.string.invoice_notes);
                        ToastEx.show(text);
                        return;
                    }
                    Requestor.Invoice.edit(invoice.inv_id(), title, hashCode());

                } else {
                    String title = mCompanyName.getText().toString().trim();
                    // An unchanged title returns at once; a changed, non-blank title is sent as an
                    // edit first.
                    if (!invoice.title().equals(title)) {
                        if (TextUtils.isEmpty(title)) {
                            String text = getResources().getString(R.string.invoice_notes);
                            ToastEx.show(text);
                            return;
                        }
                        Requestor.Invoice.edit(invoice.inv_id(), title, hashCode());
                    } else {
                        returnResult();
                    }
                }
            }
        } else {
            returnResult();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handle_protocol(RetTypes.InvoiceEx.Add ret) {
        if (!ret.success()) {
            ToastEx.show(ret.message());
            return;
        }
        int protocol_type = ret.protocol_type();
        if (ProtocolType.INVOICE_ADD == protocol_type) {
            // A code of -1 finishes without setResult, so the caller gets RESULT_CANCELED. Any
            // other code asks for the list again so the list handler can finish.
            if (-1 != ret.code()) {
                Requestor.Invoice.list(hashCode());
            } else {
                finish();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handle_protocol(RetTypes.InvoiceEx.Edit ret) {
        int protocol_type = ret.protocol_type();
        // A failed reply, or one of another protocol type, only shows its message and leaves the
        // screen open.
        if (!ret.success() || ProtocolType.INVOICE_EDIT != protocol_type) {
            ToastEx.show(ret.message());
            return;
        }

        // is_ok asks for the list again so the list handler can return the saved invoice;
        // otherwise the screen finishes with no result set.
        if (ret.is_ok()) {
            Requestor.Invoice.list(hashCode());
        } else {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back key event goes to setBack and is consumed; repeated events fall
        // through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            setBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected boolean shouldFinishWhenHome() {
        return false;
    }

    @Override
    protected void onDestroy() {
        // Undoes the register_bus from onCreate before the base teardown.
        unregister_bus();
        super.onDestroy();
    }
}
