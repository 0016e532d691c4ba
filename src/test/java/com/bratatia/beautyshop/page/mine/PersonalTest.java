package com.bratatia.beautyshop.page.mine;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.bratatia.beautyshop.helper.DateUtil;
import com.bratatia.beautyshop.page.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

import host.AppHost;
import host.HostRunner;
import shopserver.ShopServer;

/**
 * The profile page from the "mine" tab: a new avatar picked from the gallery, cropped and
 * uploaded, a nickname, sex and birthday, saved on back and shown on the tab.
 */
@RunWith(HostRunner.class)
public class PersonalTest {

    @Test
    public void aNewAvatarNicknameSexAndBirthdayAreSavedOnBackAndShownOnTheMineTab() {
        AppHost host = AppHost.loggedIn("13800060001");
        host.step("tap:我的");
        host.step("tap:id/rl_user_setting_bar");
        assertEquals(PersonalActivity.class, host.top().getClass());

        host.step("tap:id/rl_head");
        host.step("pick:{server}/data/upload/picture.png");
        host.step("type:id/et_member_nick=小美");
        host.step("tap:id/id_sex");
        host.step("tap:id/id_birthday");
        // the wheel opens on today; one year back
        host.step("swipe:id/year");
        host.step("tap:id/bt_confirm");
        host.step("back");
        assertEquals(MainActivity.class, host.top().getClass());

        ShopServer.Member member = HostRunner.server().findMember("member_mobile", "13800060001");
        assertEquals("小美", member.str("member_nickname"));
        assertEquals("1", member.str("member_sex"));
        java.util.Calendar lastYear = java.util.Calendar.getInstance();
        lastYear.add(java.util.Calendar.YEAR, -1);
        assertEquals(DateUtil.formatTime4(lastYear.getTimeInMillis() / 1000),
                DateUtil.formatTime4(Long.parseLong(member.str("member_birthday"))));
        // the avatar is the cropped picture the app uploaded
        byte[] avatar = HostRunner.server().uploadedBytes(member.str("member_avatar"));
        assertEquals(true, avatar != null && avatar.length > 0);
        assertEquals("小美", ((TextView) host.find("id/tv_member_name")).getText().toString());
    }

    /** An emptied nickname field saves the masked mobile, which the page shows in its place. */
    @Test
    public void anEmptiedNicknameIsSavedAsTheMaskedMobile() {
        AppHost host = AppHost.loggedIn("13800060002");
        host.step("tap:我的");
        host.step("tap:id/rl_user_setting_bar");
        host.step("type:id/et_member_nick=");
        host.step("back");
        ShopServer.Member member = HostRunner.server().findMember("member_mobile", "13800060002");
        assertEquals("138****0002", member.str("member_nickname"));
        assertEquals("0", member.str("member_sex"));
    }
}
