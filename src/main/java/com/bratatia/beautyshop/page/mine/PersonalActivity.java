/*
 * Edits the logged-in user's profile (nickname, sex, birthday and avatar), starting from the user
 * info saved locally. Nickname, sex and birthday edits only change mUserInfo in memory. Pressing
 * back sends them together in one edit request, and the RetEmpty reply finishes the page. The
 * avatar works differently: the URL that PhotoGetter reports through onUrl is sent at once with
 * exchangeIcon, and the Avatar reply updates the header and mUserInfo. Replies arrive over the
 * event bus and are matched against the pending calls mCallEdit and mCallExchangeIcon.
 */
package com.bratatia.beautyshop.page.mine;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bratatia.base.base.BaseActivity;
import com.bratatia.base.exts.ToastEx;
import com.bratatia.beautyshop.R;
import com.bratatia.beautyshop.business.Requestor;
import com.bratatia.beautyshop.config.Constrains;
import com.bratatia.beautyshop.helper.DateUtil;
import com.bratatia.beautyshop.helper.FunctorHelper;
import com.bratatia.beautyshop.page.util.CropType;
import com.bratatia.beautyshop.page.util.OnPhotoGetListener;
import com.bratatia.beautyshop.page.util.PhotoGetter;
import com.bratatia.beautyshop.page.widget.BirthdayWheelDialogEx;
import com.bratatia.beautyshop.page.widget.ItemDivider;
import com.bratatia.beautyshop.page.widget.ToolBarEx;
import com.bratatia.beautyshop.retype.RetTypes;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

import retrofit2.Call;

@Route(path = "/account/personal", extras = Constrains.NEED_LOGIN)
public class PersonalActivity extends BaseActivity {
    /**
     * The working copy of the profile: the change methods update it in place, and uploadInfo reads
     * it back.
     */
    private RetTypes.RAccount.UserInfo mUserInfo;
    private PhotoGetter mPhotoGetter;
    private EditText mEtNick;
    private ItemDivider mIdSex, mIdPhone, mIdBirth;
    /**
     * A non-null call blocks a repeat request and identifies which reply or error belongs to this
     * page.
     */
    private Call mCallEdit, mCallExchangeIcon;
    private String mPreAvatar;

    public static void Open() {
        ARouter.getInstance().build("/account/personal").navigation();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bspersonal;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        register_bus();
        // The head is first painted with no URL; refreshInfo then sets the stored one.
        setAvatar(null);

        ToolBarEx toolBar = mHelper.getView(R.id.toolbar_ex);
        toolBar.setBackListener(v-> onBackPressed());

        mEtNick = mHelper.getView(R.id.et_member_nick);
        mIdSex = mHelper.getView(R.id.id_sex);
        mIdBirth = mHelper.getView(R.id.id_birthday);
        mIdPhone = mHelper.getView(R.id.id_phone);

        mHelper.setVisible(false, R.id.member_id);
        mHelper.setClick(R.id.id_sex, v -> changeSex());
        mHelper.setClick(R.id.id_birthday, v -> changeBirthday());

        // Every text change is written straight into mUserInfo, so the nickname sent on back is
        // whatever the field holds.
        mHelper.setTextChangeListener(R.id.et_member_nick, (s, start, before, count) -> changeNickName(s.toString()), null);
        mHelper.setClick(R.id.rl_head, v-> changeAvatar());

        // The profile comes from the locally saved copy, not from a request; refreshInfo needs it
        // to be non-null.
        mUserInfo = RetTypes.RAccount.UserInfo.getUserInfoFromLocalSaved();
        refreshInfo();
    }

    private void refreshInfo() {
        setAvatar(mUserInfo.avatar());
        mEtNick.setText(mUserInfo.nickname());
        // Puts the caret at the end of the nickname, or at 0 when the nickname is null.
        mEtNick.setSelection(mUserInfo.nickname() == null ? 0 : mUserInfo.nickname().length());
        mIdBirth.setTitleRight(mUserInfo.format_birth());
        mIdSex.setTitleRight(mUserInfo.format_sex());
        mIdPhone.setTitleRight(mUserInfo.phone());
    }

    private void uploadInfo() {
        String name = mUserInfo.nickname();
        int sex = mUserInfo.sex();
        String strBirth = mUserInfo.format_birth();
        // The birthday string is converted back to a timestamp using the same yyyy-MM-dd pattern
        // for the request.
        long birthInSecond = DateUtil.getTimeStamp(strBirth, "yyyy-MM-dd");
        // The values are read even while an edit is pending; only the request itself is skipped.
        if (mCallEdit != null) return;
        mCallEdit = Requestor.Account.edit(name, sex, birthInSecond);
    }

    private void setAvatar(String url) {
        mPreAvatar = FunctorHelper.setAvatar(mHelper, R.id.iv_head, url, mPreAvatar);
    }

    private void changeAvatar() {
        // Any earlier getter is destroyed before it is replaced, so only one getter receives
        // onActivityResult.
        if (mPhotoGetter != null){
            mPhotoGetter.onDestroy();
            mPhotoGetter = null;
        }
        mPhotoGetter = new PhotoGetter(this, false, 1, true, true,
                false, CropType.WH1_1, new OnPhotoGetListener() {
            @Override
            public void onGrantSuccess() {
            }

            @Override
            public void onGrantFail() {

            }

            @Override
            public void onPath(@NotNull String path) {

            }

            @Override
            public void onPaths(@NotNull List<String> paths) {

            }

            @Override
            public void onCrop(@NotNull String url) {

            }

            @Override
            public void onUrl(@NotNull String url) {
                // 拿到新的 url，向服务器发起请求，修改图像
                if (mCallExchangeIcon != null) return;
                // A pending icon change blocks a second one until its reply or error clears
                // mCallExchangeIcon.
                mCallExchangeIcon = Requestor.Account.exchangeIcon(url);
            }

            @Override
            public void onError(@NotNull String msg) {

            }
        });
    }

    private void changeNickName(String name) {
        mUserInfo.setNickName(name);
    }

    private void changeSex() {
        mUserInfo.changeSex();
        mIdSex.setTitleRight(mUserInfo.format_sex());
    }

    private void changeBirthday() {
        BirthdayWheelDialogEx dialog = new BirthdayWheelDialogEx(this);
        dialog.setOnResultListener(time -> {
            // The dialog reports milliseconds but the profile stores seconds; for example,
            // 946684800000 becomes 946684800.
            long ms = time / 1000;
            String birth = DateUtil.formatTime4(ms);
            mIdBirth.setTitleRight(birth);
            mUserInfo.setBirthday(ms);
        });
        long birthDay = mUserInfo.birthday();
        // Stored seconds are converted back to milliseconds for the dialog. A birthday of 0 or
        // less leaves the dialog at its own default.
        if (birthDay > 0) dialog.setDateNow(1000 * birthDay, "生日选择");
        dialog.show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handle_protocol(RetTypes.RetEmpty empty) {
        // When the edit succeeds, the call is cleared and the page is closed.
        if (!empty.needHandle(mCallEdit)) return;
        mCallEdit = null;
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result so that the PhotoGetter created in changeAvatar can continue its
        // flow.
        if (mPhotoGetter != null) mPhotoGetter.onActivityResult(requestCode, resultCode, data);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handle_protocol(RetTypes.RAccount.Avatar avatar) {
        if (!avatar.needHandle(mCallExchangeIcon)) return;

        // The new avatar is shown and also stored in mUserInfo, so later edits carry it.
        String memberAvatar = avatar.member_avatar();
        setAvatar(memberAvatar);
        mUserInfo.setAvater(memberAvatar);
        mCallExchangeIcon = null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handle_protocol(RetTypes.Error error) {
        // An avatar error only shows a toast; an edit error shows a toast and then closes the
        // page.
        if (error.needHandle(mCallExchangeIcon)) {
            mCallExchangeIcon = null;
            ToastEx.show(error.getErrorMsg());
        } else if (error.needHandle(mCallEdit)) {
            mCallEdit = null;
            ToastEx.show(error.getErrorMsg());
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // The upload comes first so the edits made on this page are sent before leaving; the photo
        // getter is also released here.
        uploadInfo();
        if (mPhotoGetter != null) mPhotoGetter.onDestroy();
        super.onBackPressed();
    }

}
