package shopserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * The shop's web pages (helper/Macro: {@code <host>/wap/<page>}), plain pages whose script calls
 * the app's bridge (WebViewJavascriptBridge) as the app's WebManager expects. They are resources
 * under shopserver/wap/; {@code ${server}} in them is this server's address and {@code ${name}}
 * the page's query parameter of that name ({@code ${talk_name}} in chat_info.html: the name of its
 * talk).
 */
public class WebApi {

    static void install(final ShopServer s) {
        s.onPage("/wap/", new ShopServer.Page() {
            @Override
            public String text(ShopServer.Session session, ShopServer.Params params) {
                String name = params.path().substring("/wap/".length());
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
                    // the chat info page's talk: a member (chatwo) or a room, by its name
                    if (name.equals("chat_info.html")) {
                        text = text.replace("${talk_name}", ImApi.of(s).talkName(params.get("type"), params.getInt("id", 0)));
                    }
                    // the page's ${name} is the value of its query parameter name
                    for (Map.Entry<String, String> e : params.asMap().entrySet()) {
                        text = text.replace("${" + e.getKey() + "}", e.getValue().replaceAll("[\"'<>&\\\\]", ""));
                    }
                    return text;
                } catch (IOException e) {
                    return null;
                }
            }
        });
    }
}
