package shopserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * The shop's web pages (helper/Macro: {@code <host>/wap/<page>}), plain pages whose script calls
 * the app's bridge (WebViewJavascriptBridge) as the app's WebManager expects. They are resources
 * under shopserver/wap/; {@code ${server}} in them is this server's address.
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
                    return new String(out.toByteArray(), StandardCharsets.UTF_8);
                } catch (IOException e) {
                    return null;
                }
            }
        });
    }
}
