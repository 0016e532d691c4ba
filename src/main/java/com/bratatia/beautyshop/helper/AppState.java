/*
 * Gates the opening of pages behind login. Account keeps a logged-in flag in preferences under one
 * key. AccountPage holds the hash codes of the page classes that need login. open runs the
 * caller's IOpenActivity at once when the page needs no login or the flag is set; otherwise it
 * passes the act to AccountActivity.Open together with the context.
 */
package com.bratatia.beautyshop.helper;

import android.content.Context;

import com.bratatia.base.help.AndroidKit;
import com.bratatia.beautyshop.im.page.session.SessionFragment;
import com.bratatia.beautyshop.page.address.AddressManagerActivity;
import com.bratatia.beautyshop.page.bonus.BonusFragmentPro;
import com.bratatia.beautyshop.page.bonus.PdLogsActivity;
import com.bratatia.beautyshop.page.login.AccountActivity;
import com.bratatia.beautyshop.page.mine.PersonalActivity;
import com.bratatia.beautyshop.page.order.OrderTabsActivity;
import com.bratatia.beautyshop.page.order.PayConfirmActivity;
import com.bratatia.beautyshop.page.order.RefundListingActivity;

import java.util.HashSet;

public class AppState {
    public static class Account {
        public static boolean hasLogined() {
            // Returns false until setLogin(true) has stored the flag.
            return AndroidKit.getBoolPreference(LOGIN_RESULT, false);
        }

        public static void setLogin(boolean can) {
            AndroidKit.setPreference(LOGIN_RESULT, can);
        }

        private static final String LOGIN_RESULT = "login_result";
    }

    public static class AccountPage {
        private HashSet<Integer> mPageCodes = new HashSet<>();

        private static AccountPage stInstance;

        public static AccountPage instance() {
            // The instance is created on the first call, and its constructor fills the set, so
            // every page list lives in this one instance.
            if (stInstance == null) stInstance = new AccountPage();
            return stInstance;
        }

        private AccountPage() {
            add(BonusFragmentPro.class);
            add(SessionFragment.class);
            add(PdLogsActivity.class);
            add(AddressManagerActivity.class);
            add(PayConfirmActivity.class);
            add(PersonalActivity.class);
            add(OrderTabsActivity.class);
            add(RefundListingActivity.class);
        }

        private void add(Object o) {
            // Only the class object's hash code is stored. need_login looks up clz.hashCode(), so
            // pages are matched by that value.
            mPageCodes.add(o.hashCode());
        }

        /**
         * 需不需要登录后才可查看
         */
        <T> boolean need_login(Class<T> clz) {
            return mPageCodes.contains(clz.hashCode());
        }

        private <T> boolean can_open(Class<T> clz) {
            if (!need_login(clz)) return true;
            return Account.hasLogined();
        }

        public <T> boolean open(Context context, Class<T> clz, final IOpenActivity act) {
            // The result is whatever act or AccountActivity.Open returns.
            if (can_open(clz)) return act.act();
            return AccountActivity.Open(context, act);
        }
    }

    public interface IOpenActivity {
        boolean act();
    }
}
