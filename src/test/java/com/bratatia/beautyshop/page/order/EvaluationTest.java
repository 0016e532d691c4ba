package com.bratatia.beautyshop.page.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import host.AppHost;
import host.HostRunner;
import shopserver.ShopServer;

/**
 * A received order is evaluated from the orders to evaluate: words and stars for each goods,
 * a photo picked and uploaded to the storage, then sent; the goods' comments then hold it. A
 * goods' evaluations, from its detail, page by page.
 */
@RunWith(HostRunner.class)
public class EvaluationTest {

    @Test
    public void aReceivedOrderIsEvaluatedWithStarsAndAPhoto() {
        AppHost host = AppHost.loggedIn("13800090001");
        ShopServer.Member m = Orders.member("13800090001");
        Orders.received(m, new int[] {1, 3}, new int[] {1, 2});
        host.step("tap:id/rl_evaluation");
        host.step("scroll:id/recycleView");
        host.step("tap:评价");
        assertEquals(EvaluateActivity.class, host.top().getClass());
        host.step("type:id/evaluation_content#1=补水效果很好，推荐购买");
        host.step("type:id/evaluation_content#2=洗得很干净，不紧绷，好用");
        host.step("tap:id/rate_3#2");
        host.step("tap:id/upload#1");
        host.step("pick:" + HostRunner.server().url() + "/data/upload/picture.png");
        host.step("tap:id/btn_confirm");
        assertEquals("评论成功!", ShadowToast.getTextOfLatestToast());

        JsonObject mask = comment(1);
        assertEquals("补水效果很好，推荐购买", mask.get("content").getAsString());
        assertEquals(5, mask.get("scores").getAsInt());
        JsonArray photos = mask.getAsJsonArray("images");
        assertEquals(1, photos.size());
        assertTrue(photos.get(0).getAsString(), photos.get(0).getAsString().contains(ShopServer.OSS_PREFIX));
        assertNotNull(HostRunner.server().uploadedBytes(photos.get(0).getAsString()));
        assertEquals("洗得很干净，不紧绷，好用", comment(3).get("content").getAsString());
        assertEquals(3, comment(3).get("scores").getAsInt());
        // the order list no longer offers to evaluate it
        assertEquals(OrderTabsActivity.class, host.top().getClass());
        assertFalse(host.describe().contains("评价 |"));
    }

    @Test
    public void aShortCommentIsRefusedAndNothingIsSent() {
        AppHost host = AppHost.loggedIn("13800090002");
        ShopServer.Member m = Orders.member("13800090002");
        JsonObject order = Orders.received(m, new int[] {2}, new int[] {1});
        host.step("tap:id/rl_evaluation");
        host.step("scroll:id/recycleView");
        host.step("tap:评价");
        host.step("type:id/evaluation_content=很好用");
        host.step("tap:id/btn_confirm");
        assertEquals("每个商品都需要评价呦,不能少于7个字!", ShadowToast.getTextOfLatestToast());
        assertEquals(EvaluateActivity.class, host.top().getClass());
        assertEquals(0, order.get("evaluation_state").getAsInt());
    }

    @Test
    public void aGoodsEvaluationsArePagedFromItsDetail() {
        AppHost host = AppHost.guest();
        host.step("tap:护肤专题");
        host.step("tap:玻尿酸补水面膜 10片装");
        int all = 0;
        for (com.google.gson.JsonElement e : HostRunner.server().catalogue().getAsJsonArray("evaluations")) {
            if (e.getAsJsonObject().get("common_id").getAsInt() == 1) all++;
        }
        // the newest one under the detail; a page of 10 in the list, the rest when scrolled down
        assertTrue(host.describe().contains("id/title: 商品评价( " + all + " )"));
        host.step("tap:商品评价( " + all + " )");
        assertEquals(EvaluationListActivity.class, host.top().getClass());
        RecyclerView list = (RecyclerView) host.find("id/recycleView");
        assertEquals(10 + 2, list.getAdapter().getItemCount());
        host.step("scroll:id/recycleView");
        host.step("scroll:id/recycleView");
        assertEquals(all + 2, list.getAdapter().getItemCount());
        assertTrue(host.describe(), host.describe().contains("补水效果很好，敷完脸很润 | 2025.12.06 | 小鹿"));
    }

    /** The newest comment of the goods. */
    private static JsonObject comment(int goodsId) {
        JsonArray all = HostRunner.server().catalogue().getAsJsonArray("evaluations");
        for (int i = all.size() - 1; i >= 0; i--) {
            if (all.get(i).getAsJsonObject().get("goods_id").getAsInt() == goodsId) return all.get(i).getAsJsonObject();
        }
        return null;
    }
}
