// Stands in for the shop backend's member profile endpoints (part of the shop server replacement):
// profile edit, avatar change, and each member's QR card picture.
package shopserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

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

    /** A QR code of the text as a PNG picture (8-bit grey). */
    static byte[] qrPng(String text) {
        try {
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
            int w = matrix.getWidth();
            int h = matrix.getHeight();
            ByteArrayOutputStream rows = new ByteArrayOutputStream();
            for (int y = 0; y < h; y++) {
                rows.write(0);
                for (int x = 0; x < w; x++) {
                    rows.write(matrix.get(x, y) ? 0 : 255);
                }
            }
            ByteArrayOutputStream header = new ByteArrayOutputStream();
            DataOutputStream hd = new DataOutputStream(header);
            hd.writeInt(w);
            hd.writeInt(h);
            hd.write(new byte[] {8, 0, 0, 0, 0});
            ByteArrayOutputStream zipped = new ByteArrayOutputStream();
            DeflaterOutputStream z = new DeflaterOutputStream(zipped);
            rows.writeTo(z);
            z.close();
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(png);
            out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            chunk(out, "IHDR", header.toByteArray());
            chunk(out, "IDAT", zipped.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return png.toByteArray();
        } catch (WriterException | IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(DataOutputStream out, String type, byte[] data) throws IOException {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(StandardCharsets.US_ASCII));
        crc.update(data);
        out.writeInt(data.length);
        out.writeBytes(type);
        out.write(data);
        out.writeInt((int) crc.getValue());
    }
}
