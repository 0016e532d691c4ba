package com.bratatia.beautyshop.page.article;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.bratatia.beautyshop.page.article.preview.UgcPreViewActivity;
import com.bratatia.beautyshop.page.article.upload.ui.ArticlePostActivity;
import com.bratatia.beautyshop.page.main.MainActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

import host.AppHost;
import host.HostRunner;
import shopserver.ShopServer;

/**
 * An article composed from the home page's entry (pictures, text, video, goods, vote,
 * choice, cover, rows dragged), its files put to the object storage and the article to
 * member_ugc/addex; the draft kept on leaving. Settings, category, an envelope paid from the
 * pre-deposit balance and publish, after which the article is listed.
 */
@RunWith(HostRunner.class)
public class ArticleTest {
    private static final String PICTURE = new File("stubs/shopserver/picture.png").getAbsolutePath();

    /** From the start to the editor through the home page's entry, logging in on the way. */
    private static AppHost editor(String mobile) {
        AppHost host = AppHost.guest();
        for (String step : new String[] {"tap:护肤",
                "tap:写护肤心得", "type:id/et_phone=" + mobile, "tap:id/bt_next", "type:id/verifView={sms:" + mobile + "}",
                "tap:id/btn_login", "tap:id/btn_cancel"}) {
            host.step(step);
        }
        // a new article starts with picking pictures
        assertEquals("com.yalantis.ucrop.UCropActivity", host.top().getClass().getName());
        return host;
    }

    private static JsonObject article(String title) {
        for (JsonElement e : HostRunner.server().catalogue().getAsJsonArray("articles")) {
            if (title.equals(e.getAsJsonObject().get("desc").getAsString())) return e.getAsJsonObject();
        }
        return null;
    }

    @Test
    public void anArticleIsComposedAndItsFilesAndRowsReachTheServer() throws Exception {
        AppHost host = editor("13800110001");
        File clip = File.createTempFile("clip", ".mp4");
        Files.copy(new File(PICTURE).toPath(), clip.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        for (String step : new String[] {"pickfiles:" + PICTURE + "," + PICTURE,
                "tap:id/add_container", "tap:文字", "type:id/input_text=早晚各一片", "tap:id/tv_menu_title",
                "scroll:id/lv", "tap:id/add_container", "tap:视频", "pickfiles:" + clip,
                "scroll:id/lv", "tap:id/add_container", "tap:商品", "tap:玻尿酸补水面膜 10片装", "tap:丝绒哑光口红 #06", "tap:id/btn_confirm",
                "scroll:id/lv", "tap:id/add_container", "tap:投票", "type:id/input_title=最爱哪款", "tap:id/tv_menu_title"}) {
            host.step(step);
        }
        // a vote with an empty option is not taken
        assertEquals("请填写空的选项", ShadowToast.getTextOfLatestToast());
        for (String step : new String[] {"type:id/content#1=面膜", "type:id/content#2=口红", "tap:id/tv_menu_title",
                "scroll:id/lv", "tap:id/add_container", "tap:问答", "type:id/input_title=哪款防晒",
                "type:id/content#1=防晒乳", "type:id/content#2=面膜", "tap:A", "tap:id/tv_menu_title",
                // the text row is dragged up above the pictures
                "scroll:id/lv=0", "drag:id/lv=3>1", "tap:id/tv_menu_title"}) {
            host.step(step);
        }
        assertEquals("请先添加标题!", ShadowToast.getTextOfLatestToast());
        host.step("tap:id/input_text");
        host.step("type:id/input_text=我的护肤心得");
        host.step("tap:id/tv_menu_title");
        host.step("tap:id/tv_menu_title");
        assertEquals("请更换封面!", ShadowToast.getTextOfLatestToast());
        host.step("tap:id/btn_change");
        host.step("pickfiles:" + PICTURE);
        host.step("tap:id/tv_menu_title");

        assertEquals(UgcPreViewActivity.class, host.top().getClass());
        assertTrue(host.describe(), host.describe().contains("早晚各一片"));
        JsonObject article = article("我的护肤心得");
        assertNotNull(article);
        StringBuilder types = new StringBuilder();
        for (JsonElement e : article.getAsJsonArray("items")) {
            JsonObject item = e.getAsJsonObject();
            types.append(item.get("type").getAsString()).append(' ');
            for (String key : new String[] {"remote_path", "remote_cover_path"}) {
                if (item.has(key)) assertNotNull(HostRunner.server().uploadedBytes(item.get(key).getAsString()));
            }
        }
        assertEquals("cover text image image video goods goods vote choice ", types.toString());
        assertEquals(false, article.get("published").getAsBoolean());
    }

    @Test
    public void aDraftIsKeptOnLeavingAndComesBackInTheEditor() {
        AppHost host = editor("13800110002");
        host.step("pickfiles:" + PICTURE);
        host.step("tap:id/add_container");
        host.step("tap:文字");
        host.step("type:id/input_text=草稿里的一段");
        host.step("tap:id/tv_menu_title");
        host.step("back");
        host.step("tap:保存");
        assertEquals(MainActivity.class, host.top().getClass());

        host.step("tap:写护肤心得");
        assertEquals(ArticlePostActivity.class, host.top().getClass());
        assertTrue(host.describe(), host.describe().contains("草稿里的一段"));
        assertEquals(4, ((android.support.v7.widget.RecyclerView) host.find("id/lv")).getAdapter().getItemCount());
    }

    @Test
    public void aPublishedArticleTakesItsSettingsAndIsListed() throws Exception {
        AppHost host = editor("13800110003");
        for (String step : new String[] {"pickfiles:" + PICTURE, "tap:id/btn_change", "pickfiles:" + PICTURE, "tap:id/input_text",
                "type:id/input_text=防晒要趁早", "tap:id/tv_menu_title", "tap:id/tv_menu_title",
                "tap:id/ugc_setting", "tap:id/btn_container#3", "tap:- 彩妆 -",
                // a read envelope (the article mode of sending one): 5 each is more than the total of 2 at first
                "tap:id/btn_container#2", "type:id/input_1_content=5", "type:id/input_2_content=2", "tap:id/btn_send"}) {
            host.step(step);
        }
        assertEquals("单个金额不能大于总额!", ShadowToast.getTextOfLatestToast());
        host.step("type:id/input_2_content=10");
        host.step("tap:id/btn_send");
        assertTrue(host.describe(), host.describe().contains("id/tip: 阅读红包共计10.0元 ,单个红包5.0元"));
        host.step("tap:id/iv_back");
        // opened again, the settings keep the picked category
        host.step("tap:id/ugc_setting");
        host.step("tap:id/iv_back");
        host.step("tap:id/ugc_publish");
        assertEquals("发布成功!", ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.class, host.top().getClass());
        JsonObject article = article("防晒要趁早");
        assertTrue(article.get("published").getAsBoolean());
        assertEquals(2, article.get("category_id").getAsInt());
        assertEquals(10.0, article.getAsJsonObject("setting").get("total_amount").getAsDouble(), 0.001);
        // paid from the pre-deposit balance of 100
        assertEquals(90.0, (Double) HostRunner.server().findMember("member_mobile", "13800110003").data.get("pred"), 0.001);

        String list = new String(readAll(new java.net.URL(HostRunner.server().url()
                + "/mobile/index.php?act=member_ugc&op=pub_list&special_id=-1").openStream()), "UTF-8");
        assertTrue(list, list.contains("\"desc\":\"防晒要趁早\"") && list.contains("\"category\":\"彩妆\""));
    }

    private static byte[] readAll(java.io.InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }
}
