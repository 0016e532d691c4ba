package shopserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * The shop's web pages (helper/Macro: {@code <host>/wap/<page>}), plain pages whose script calls
 * the app's bridge (WebViewJavascriptBridge) as the app's WebManager expects. They are resources
 * under shopserver/wap/; {@code ${server}} in them is this server's address and {@code ${name}}
 * the page's query parameter of that name (or a value an area's page handler gives, see
 * {@link #page}); a goods' page (goods_id) also has that goods' fields, and chat_info.html
 * {@code ${talk_name}}, the name of its talk; the bank's pay page (cmb_pay.html, posted) its order's fields.
 */
public class WebApi {

    static void install(final ShopServer s) {
        s.onPage("/wap/", new ShopServer.Page() {
            @Override
            public String text(ShopServer.Session session, ShopServer.Params params) {
                Map<String, String> values = new HashMap<String, String>(params.asMap());
                // a goods' page (goods_id) shows that goods' catalogue fields, ${goods_name} and the like
                JsonObject goods = ShopServer.obj(ShopServer.obj(s.catalogue(), "goods"), params.get("goods_id", ""));
                for (Map.Entry<String, JsonElement> e : goods.entrySet()) {
                    if (e.getValue().isJsonPrimitive()) values.putIfAbsent(e.getKey(), e.getValue().getAsString());
                }
                String name = params.path().substring("/wap/".length());
                // the chat info page's talk: a member (chatwo) or a room, by its name
                if (name.equals("chat_info.html")) {
                    values.put("talk_name", ImApi.of(s).talkName(params.get("type"), params.getInt("id", 0)));
                }
                // the bank's pay page is posted the order as jsonRequestData (OrderApi), its fields ${orderNo} and ${amount}
                if (name.equals("cmb_pay.html")) {
                    for (Map.Entry<String, JsonElement> e : JsonParser.parseString(params.get("jsonRequestData", "{}")).getAsJsonObject().entrySet()) {
                        values.put(e.getKey(), e.getValue().getAsString());
                    }
                }
                return page(name, values);
            }
        });
    }

    /** The page shopserver/wap/NAME with each ${key} of values filled in; null when there is none. */
    static String page(String name, Map<String, String> values) {
        if (!name.matches("[a-z_]+\\.(html|js)")) {
            return null;
        }
        try (InputStream in = WebApi.class.getResourceAsStream("/shopserver/wap/" + name)) {
            if (in == null) {
                return null;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            String text = new String(out.toByteArray(), StandardCharsets.UTF_8);
            // the page's ${name} is the value of its query parameter name
            for (Map.Entry<String, String> e : values.entrySet()) {
                text = text.replace("${" + e.getKey() + "}", e.getValue().replaceAll("[\"'<>&\\\\]", ""));
            }
            return text;
        } catch (IOException e) {
            return null;
        }
    }
}
