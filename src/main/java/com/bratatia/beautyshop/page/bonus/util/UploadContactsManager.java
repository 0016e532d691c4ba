package com.bratatia.beautyshop.page.bonus.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.ContactsContract;

import com.bratatia.base.help.ViewHelper;
import com.bratatia.base.util.EventBusUtil;
import com.bratatia.beautyshop.business.Requestor;
import com.bratatia.beautyshop.helper.FunctorHelper;
import com.bratatia.beautyshop.model.PermissionModel;
import com.bratatia.beautyshop.page.other.PermissionManagerActivity;
import com.bratatia.beautyshop.retype.RetTypes;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * Uploads the phone's contacts once per login (FunctorHelper's need-upload flag, set again at
 * login): asks for the contacts permission, reads the contacts and sends them as
 * contact_list = [{"name":..,"mobile":..}, ...]. Reports success when uploaded or nothing is due,
 * error when the permission is refused or the upload fails.
 */
public class UploadContactsManager {
    private Activity mActivity;
    private ViewHelper mHelper;
    private OnUploadListener mListener;
    private Call mCall;

    public interface OnUploadListener {
        void onSuccess();

        void onError();
    }

    public UploadContactsManager(Activity activity, ViewHelper helper, OnUploadListener listener) {
        mActivity = activity;
        mHelper = helper;
        mListener = listener;
        EventBusUtil.register(this);
    }

    public void check() {
        if (!FunctorHelper.getNeedUploadContacts()) {
            mListener.onSuccess();
            return;
        }
        PermissionManagerActivity.Open(PermissionManagerActivity.PERMISSION_READ_CONTACTS, hashCode());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlePermission(PermissionModel permissionModel) {
        if (!permissionModel.needHandle(hashCode(), PermissionManagerActivity.PERMISSION_READ_CONTACTS)) {
            return;
        }
        if (!permissionModel.granted()) {
            mListener.onError();
            return;
        }
        // Reading a large address book takes a while, so it runs off the main thread.
        final ViewHelper helper = mHelper;
        final ContentResolver resolver = mActivity.getContentResolver();
        helper.work(() -> {
            final String contacts = readContacts(resolver);
            helper.ui(() -> mCall = Requestor.Account.uploadContacts(contacts));
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handle_protocol(RetTypes.RetEmpty r) {
        if (!r.needHandle(mCall)) {
            return;
        }
        mCall = null;
        FunctorHelper.setNeedUploadContacts(false);
        mListener.onSuccess();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handle_protocol(RetTypes.Error r) {
        if (!r.needHandle(mCall)) {
            return;
        }
        mCall = null;
        mListener.onError();
    }

    private static String readContacts(ContentResolver resolver) {
        JSONArray contacts = new JSONArray();
        Cursor cursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                        ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null);
        // query answers null when there is no contacts provider.
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    String number = cursor.getString(1);
                    JSONObject contact = new JSONObject();
                    contact.put("name", cursor.getString(0));
                    contact.put("mobile", number == null ? "" : number.replaceAll("[^0-9+]", ""));
                    contacts.put(contact);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } finally {
                cursor.close();
            }
        }
        return contacts.toString();
    }

    public void onDestroy() {
        EventBusUtil.unregister(this);
        mActivity = null;
        mHelper = null;
        mListener = null;
    }
}
