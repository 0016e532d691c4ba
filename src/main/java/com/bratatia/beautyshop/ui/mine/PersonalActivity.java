/*
 * Profile editor for the current account. onResume requests the account once, and the Userinfo
 * handler stores it in mUserInfo and fills the avatar, nickname, sex and birthday views. Leaving
 * by the back key or the toolbar back calls UpdateData(true), which reads the views back, sends
 * the edit and closes. The avatar takes its own chain: a dialog picks gallery (request 1) or
 * camera (request 2), both lead to crop (request 3), and the cropped bitmap is written to one
 * shared file and uploaded. Two more bus replies then exchange the upload for the new avatar and
 * display it.
 */
package com.bratatia.beautyshop.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratatia.beautyshop.R;
import com.bratatia.beautyshop.business.Requestor;
import com.bratatia.beautyshop.business.UIEvent;
import com.bratatia.beautyshop.helper.FunctorHelper;
import com.bratatia.beautyshop.helper.IntentHelper;
import com.bratatia.beautyshop.retype.RetTypes;
import com.bratatia.beautyshop.ui.base.BaseActivity;
import com.bratatia.beautyshop.ui.widget.DateWheelDialog;
import com.bratatia.beautyshop.ui.widget.ItemDivider;
import com.bratatia.beautyshop.ui.widget.ToolBarEx;
import com.bratatia.utils.PicassoTransformUtils;
import com.bratatia.utils.ToastEx;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PersonalActivity extends BaseActivity implements View.OnClickListener {
    private ImageView iv_head;
    private EditText et_nick;
    private ItemDivider mIdSex, mIdBirth;
    /**
     * Together with path this names the one file that the picker, the camera, saveBitmap and
     * upload all read or write.
     */
    private final String IMAGE_FILE_NAME = "user_icon.jpg";
    private static String path = "/sdcard/";
    private Bitmap mPhoto;
    /**
     * Stays null until a successful Userinfo reply, so onResume keeps requesting the account until
     * one arrives.
     */
    RetTypes.RAccount.Userinfo mUserInfo = null;

    public static void Open(Context context) {
        IntentHelper.OpenIntent(context, PersonalActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bspersonal);
        ToolBarEx mToolBarEx = (ToolBarEx) findViewById(R.id.toolbar_ex);
        // Toolbar back goes through the same save-and-close path as the hardware back key.
        mToolBarEx.setBackListener(view -> UpdateData(true));
        initView();
    }

    private void initView() {
        iv_head = (ImageView) findViewById(R.id.iv_head);
        et_nick = (EditText) findViewById(R.id.et_member_nick);
        RelativeLayout rl_head = (RelativeLayout) findViewById(R.id.rl_head);
        mIdSex = (ItemDivider) findViewById(R.id.id_sex);
        mIdBirth = (ItemDivider) findViewById(R.id.id_birthday);
        TextView logout = (TextView) findViewById(R.id.logout);
        rl_head.setOnClickListener(this);
        mIdSex.setOnClickListener(this);
        mIdBirth.setOnClickListener(this);
        logout.setOnClickListener(this);
        register_bus();
    }

    /**
     * With fStore false the views are filled from mUserInfo; with true the current view contents
     * are sent as the edit and the activity closes.
     */
    private void UpdateData(boolean fStore) {
        if (fStore == false) {
            if (!mUserInfo.avatar().isEmpty()) {
                Picasso.with(this)
                        .load(mUserInfo.avatar())
                        .placeholder(R.drawable.head_gray)
                        .error(R.drawable.loading_error_small)
                        .transform(new PicassoTransformUtils.RecWithRound())
                        .into(iv_head);
            }

            et_nick.setText(mUserInfo.nickname());
            // Puts the cursor after the nickname; a null nickname gives position 0.
            et_nick.setSelection(mUserInfo.nickname() != null ? mUserInfo.nickname().length() : 0);

            mIdBirth.setTitleRight(mUserInfo.format_birth());
            mIdSex.setTitleRight(mUserInfo.format_sex());
        }
        else {
            String nick_name = et_nick.getText().toString();
            // Any text other than "女", including an empty label before loading, maps to 1.
            int sex = "女".equals(mIdSex.titleRight()) ? 0 : 1;
            // The birthday is parsed from the displayed "yyyy-MM-dd" label, so a date picked in
            // the dialog is what gets sent, not mUserInfo.birthday().
            long birth = FunctorHelper.getTimestamp(mIdBirth.titleRight(), "yyyy-MM-dd");

            // Without a loaded account no edit is sent, but the event, unregister and finish below
            // still run.
            if (mUserInfo != null)
                Requestor.Account.edit(nick_name, sex, birth, hashCode());

            post_event(new UIEvent.InnerMessage(16));

            // Unregistering before finish stops later bus replies from reaching the closing
            // activity.
            unregister_bus();
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The first resume fetches the account; later resumes keep the fields as they are instead
        // of requesting it again.
        if (mUserInfo == null)
            Requestor.Account.info(hashCode());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handle_protocol(RetTypes.RAccount.Userinfo ret) {
        if (!ret.success()) {
            ToastEx.show(ret.message());
            return;
        }
        mUserInfo = ret;
        UpdateData(false);
    }

    @Override
    public void onClick(View v) {
        if (v != null)
            switch (v.getId()) {
                case R.id.rl_head:
                    showDialog();
                    break;
                case R.id.id_sex:
                    // Toggles between the two labels; any other label is left unchanged.
                    switch (mIdSex.titleRight()) {
                        case "男":
                            mIdSex.setTitleRight("女");
                            break;
                        case "女":
                            mIdSex.setTitleRight("男");
                            break;
                    }
                    break;
                case R.id.id_birthday:
                    DateWheelDialog dateWheelDialog = new DateWheelDialog(this);
                    if (mUserInfo != null && mUserInfo.birthday() > 0)
                        dateWheelDialog.setDateNow(String.valueOf(mUserInfo.birthday()));
                    dateWheelDialog.setOnResultListener(time -> {
                        // The dialog result is in seconds, so "000" is appended to make
                        // milliseconds, e.g. time 946684800 becomes 946684800000 and, in a UTC
                        // zone, "2000-01-01".
                        String strBirth = FunctorHelper.getStrDate(Long.parseLong(time + "000"), "yyyy-MM-dd");
                        mIdBirth.setTitleRight(strBirth);
                    });
                    dateWheelDialog.show();
                    break;
                case R.id.logout:
                    // Closes without UpdateData, so unsaved edits are not sent.
                    Requestor.Account.logout(hashCode());
                    finish();
                    break;
            }
    }

    private void showDialog() {
        AlertDialog mAlertDialog = new AlertDialog.Builder(this).create();
        mAlertDialog.show();
        mAlertDialog.setCanceledOnTouchOutside(true);
        Window window = mAlertDialog.getWindow();
        window.setContentView(R.layout.alertdialog_camera);
        window.findViewById(R.id.iv_camera_gallery).setOnClickListener(view -> {
            // The target file is recreated empty before picking, and its URI is passed as the
            // "output" extra.
            File outputImage = new File(path, IMAGE_FILE_NAME);
            Uri imageUri = Uri.fromFile(outputImage);
            try {
                if (outputImage.exists()) {
                    outputImage.delete();
                }
                outputImage.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            Intent intent = new Intent(Intent.ACTION_PICK, null);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            intent.putExtra("output", imageUri);
            // Request code 1 routes the picked image to cropping in onActivityResult.
            startActivityForResult(intent, 1);
            mAlertDialog.dismiss();
        });
        window.findViewById(R.id.iv_camera_take).setOnClickListener(view -> {
            Intent intent2 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent2.putExtra("output", Uri.fromFile(new File(path, IMAGE_FILE_NAME)));
            // Request code 2: the camera writes to the file given as "output", not into the result
            // data.
            startActivityForResult(intent2, 2);
            mAlertDialog.dismiss();
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick or capture returns early; a crop result with non-null data is handled
        // without checking resultCode.
        switch (requestCode) {
            case 1:
                if (RESULT_OK == resultCode)
                    startZoom(data.getData());
                else return;
                break;
            case 2:
                if (RESULT_OK == resultCode) {
                    // The camera result is read back from the file it was told to write.
                    File file = new File(path + IMAGE_FILE_NAME);
                    startZoom(Uri.fromFile(file));
                } else return;
                break;
            case 3:
                if (data != null)
                    upload(data);
                else return;
                break;
        }
        // Reached only after a handled case breaks or for an unknown code; the early returns skip
        // it.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Asks a crop activity for a square 1:1 crop of 320x320 with "return-data", so the bitmap
     * comes back in the extras under "data" for upload.
     */
    public void startZoom(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 320);
        intent.putExtra("outputY", 320);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 3);
    }

    private void upload(Intent data) {
        //处理返回的data,上传到服务器
        Bundle bundle = data.getExtras();
        if (bundle != null) {
            // Kept in mPhoto; a missing bitmap means nothing is saved or uploaded.
            mPhoto = bundle.getParcelable("data");
            if (mPhoto != null) {
                if (!saveBitmap(mPhoto))
                    ToastEx.show("存储失败!");
                else {
                    File icon = new File(path, IMAGE_FILE_NAME);
                    // Uploads the file that saveBitmap just wrote; the reply arrives as UserIcon.
                    Requestor.Account.uploadIcon(icon, hashCode());
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handle_protocol(RetTypes.RAccount.UserIcon ret) {
        if (!ret.success()) {
            ToastEx.show(ret.message());
            return;
        }
        // The upload reply gives the stored name and path, which exchangeIcon turns into the
        // account avatar; that reply arrives as Avater.
        String name = ret.src_name();
        // This local path hides the static directory field within this method.
        String path = ret.file_path();
        Requestor.Account.exchangeIcon(path, name, hashCode());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handle_protocol(RetTypes.RAccount.Avater ret) {
        if (!ret.success()) {
            ToastEx.show(ret.message());
            return;
        }
        // Shows the new avatar directly, without the placeholder used when loading the profile.
        Picasso.with(this).load(ret.member_avatar())
                .transform(new PicassoTransformUtils.RecWithRound())
                .into(iv_head);
    }

    /**
     * Overwrites the shared icon file and returns true only when compress, flush and close all
     * complete without exception.
     */
    public boolean saveBitmap(Bitmap mBitmap) {
        boolean saved = false;
        File file = new File(path, IMAGE_FILE_NAME);
        FileOutputStream fOut = null;
        try {
            if (file.exists())
                file.delete();
            fOut = new FileOutputStream(file);
            // PNG is lossless, so the quality value 90 has no effect on the output.
            mBitmap.compress(Bitmap.CompressFormat.PNG, 90, fOut);
            fOut.flush();
            fOut.close();
            saved = true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            // Closes the stream if an exception left it open; after a normal path it is closed a
            // second time.
            if (fOut != null)
                try {
                    fOut.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
        }
        return saved;
    }

    @Override
    protected boolean shouldFinishWhenHome() {
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed after saving, so the default back handling never runs; other
        // keys go to the base class.
        boolean fRet = true;
        if (keyCode == KeyEvent.KEYCODE_BACK)
            UpdateData(true);
        else
            fRet = super.onKeyDown(keyCode, event);
        return fRet;
    }
}
