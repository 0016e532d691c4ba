// Stands in for the shop backend's member profile endpoints (part of the shop server replacement):
// profile edit, avatar change, and each member's QR card picture.
package shopserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

final class AccountApi {
    private AccountApi() {
    }

    static void install(final ShopServer s) {
        s.onMember("member_info", "edit", new ShopServer.Handler() {
            @Override
            public Object handle(ShopServer.Session session, ShopServer.Params params) {
                // nickname, sex (1 = male), birthday (seconds), truename, signname
                JsonObject profile = session.member().profile;
                profile.addProperty("member_nickname", params.require("nickname"));
                profile.addProperty("member_sex", params.getInt("sex", 0));
                profile.addProperty("member_birthday", params.getLong("birthday", 0L));
                profile.addProperty("member_truename", params.get("truename", ""));
                profile.addProperty("member_signname", params.get("signname", ""));
                return null;
            }
        });
        s.onMember("member_info", "upavatar", new ShopServer.Handler() {
            @Override
            public Object handle(ShopServer.Session session, ShopServer.Params params) {
                // file_path: the url of a picture the member uploaded before
                String path = params.require("file_path");
                if (s.uploadedBytes(path) == null) {
                    throw ShopServer.error(ShopServer.CODE_BAD_PARAM, "头像文件不存在");
                }
                session.member().profile.addProperty("member_avatar", path);
                JsonObject datas = new JsonObject();
                datas.addProperty("member_avatar", path);
                return datas;
            }
        });
        // each member's QR card (UserInfo.qrcode): a picture of the catalogue's member_card link
        s.onNewMember(new ShopServer.MemberHook() {
            @Override
            public void added(ShopServer.Member m) {
                JsonElement link = s.catalogue().getAsJsonObject("member_card").get("link");
                String text = link.getAsString().replace("{member_id}", String.valueOf(m.id));
                String path = s.putFile(ShopServer.UPLOAD_PREFIX + "qrcode_" + m.id + ".png", "image/png", qrPng(text));
                m.profile.addProperty("qrcode", ShopServer.SERVER_TOKEN + path);
            }
        });
    }

    /** A QR code of the text as a PNG picture. */
    static byte[] qrPng(String text) {
        try {
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
            BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < matrix.getWidth(); x++) {
                for (int y = 0; y < matrix.getHeight(); y++) {
                    image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            return out.toByteArray();
        } catch (WriterException | IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
