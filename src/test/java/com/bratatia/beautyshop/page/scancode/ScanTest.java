package com.bratatia.beautyshop.page.scancode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.bratatia.beautyshop.page.other.AboutActivity;
import com.bratatia.beautyshop.page.other.WebActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import host.AppHost;
import host.HostRunner;

/**
 * Scanning from the main screen (no camera here) with a picture from the gallery: an
 * "xmmz:" link opens its screen, an "http" link a web page, other text is shown, a picture
 * without a code asks to try again. My QR card and sharing it.
 */
@RunWith(HostRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanTest {

    @Test
    public void aQrCodePickedFromTheGalleryOpensItsLink() throws Exception {
        AppHost host = guestOnMain();
        host.step("tap:id/scan");
        assertEquals(ScanCodeActivity.class, host.top().getClass());
        assertEquals("打开相机出错", ShadowToast.getTextOfLatestToast());
        host.step("tap:id/choose_qrcde_from_gallery");
        host.step("pick:" + qrPicture("xmmz://shop/mine/about"));
        assertEquals(AboutActivity.class, host.top().getClass());
    }

    @Test
    public void httpLinksOpenAWebPageOtherTextIsShownAndNoCodeAsksAgain() throws Exception {
        AppHost host = guestOnMain();
        host.step("tap:id/scan");
        host.step("tap:id/choose_qrcde_from_gallery");
        host.step("pick:{server}/data/upload/picture.png");
        assertEquals("未发现有效连接,请重试!", ShadowToast.getTextOfLatestToast());
        assertEquals(ScanCodeActivity.class, host.top().getClass());

        host.step("tap:id/choose_qrcde_from_gallery");
        host.step("pick:" + qrPicture("一段文字"));
        assertEquals("一段文字", ShadowToast.getTextOfLatestToast());
        assertTrue(host.top().getClass() != ScanCodeActivity.class);

        host.step("tap:id/scan");
        host.step("tap:id/choose_qrcde_from_gallery");
        host.step("pick:" + qrPicture("http://shop.example/page"));
        assertEquals(WebActivity.class, host.top().getClass());
        assertEquals("http://shop.example/page", host.top().getIntent().getStringExtra("url"));
    }

    /** The card shows the member's name and the tip; WeChat missing is told, QQ answers as its stand-in. */
    @Test
    public void myQrCardShowsMyCodeAndSharesIt() {
        AppHost host = AppHost.loggedIn("13800060013");
        host.step("tap:我的");
        host.step("tap:id/id_my_scan_code");
        assertEquals(QRActivity.class, host.top().getClass());
        assertEquals("138****0013", ((TextView) host.find("id/nick_name")).getText().toString());
        assertEquals("扫一扫二维码，邀请好友加入", ((TextView) host.find("id/scan_tip")).getText().toString());

        host.step("tap:分享");
        host.step("tap:id/shareWx");
        assertEquals("请先安装微信!", ShadowToast.getTextOfLatestToast());
        host.step("tap:id/shareQQ");
        assertEquals(QRActivity.class, host.top().getClass());
    }

    private static AppHost guestOnMain() {
        AppHost host = AppHost.guest();
        return host;
    }

    private static String qrPicture(String text) throws Exception {
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240,
                java.util.Collections.singletonMap(com.google.zxing.EncodeHintType.CHARACTER_SET, "UTF-8"));
        BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < matrix.getWidth(); x++) {
            for (int y = 0; y < matrix.getHeight(); y++) {
                image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
            }
        }
        File file = File.createTempFile("qrcode", ".png");
        ImageIO.write(image, "png", file);
        return file.getPath();
    }
}
