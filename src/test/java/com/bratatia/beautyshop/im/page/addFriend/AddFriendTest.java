package com.bratatia.beautyshop.im.page.addFriend;

import static org.junit.Assert.assertEquals;

import com.bratatia.beautyshop.im.page.group.GroupCreateActivity;
import com.bratatia.beautyshop.page.scancode.QRActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

import host.AppHost;
import host.HostRunner;

/**
 * The add-friend hub of the IM tab's menu opens my QR card and the face-to-face group.
 */
@RunWith(HostRunner.class)
public class AddFriendTest {

    @Test
    public void theHubOpensMyCardAndTheFaceToFaceGroup() {
        AppHost host = AppHost.loggedIn("13800120061");
        host.step("tap:id/tv_main_tab2");
        host.step("tap:更多");
        host.step("tap:添加朋友");
        assertEquals(AddFriendActivity.class, host.top().getClass());
        host.step("tap:我的二维码");
        assertEquals(QRActivity.class, host.top().getClass());
        host.step("back");
        host.step("tap:面对面建群");
        assertEquals(GroupCreateActivity.class, host.top().getClass());
    }
}
