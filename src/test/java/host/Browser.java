package host;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.robolectric.shadow.api.Shadow;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The browser engine's part, which Robolectric's web view does not play: it fetches each page a
 * web view loads (posting what the app posts), tells the app's clients (page started, progress, title, page finished), keeps
 * the history for back, and plays the page's script as the shop's pages write it
 * (stubs/shopserver/wap/page.js): an element with data-handler sends data-send to that app handler
 * through the bridge object the app adds to the page, when tapped or (data-load) once the bridge
 * is in; the app's replies and its calls to the handlers named in the body's data-handlers are
 * shown under the page; an element's data-post sends the friends of the app's reply to the server
 * and shows its answer. Links go to the app's WebViewClient first, as in a browser.
 */
class Browser {
    static class Element {
        String text;
        String handler;
        String send;
        String href;
        String post;
        boolean load;
    }

    static class Page {
        String url;
        String title;
        int status;
        final List<String> texts = new ArrayList<>();
        final List<Element> elements = new ArrayList<>();
        final Set<String> handlers = new LinkedHashSet<>();
        final List<String> shown = new ArrayList<>();
        /** Each message the app sent to the page's script, as sent. */
        final List<String> sent = new ArrayList<>();
        String bridgeObject;
    }

    private final Map<WebView, Page> mPages = new IdentityHashMap<>();
    private final Map<WebView, Deque<String>> mHistory = new IdentityHashMap<>();
    private final Map<String, Element> mCallbacks = new HashMap<>();
    private final PrintStream mOut;
    private int mCallbackId;

    Browser(PrintStream out) {
        mOut = out;
    }

    /** Runs what the web views under the roots were asked to do; true when anything ran. */
    boolean pump(List<View> roots) {
        boolean busy = false;
        for (View root : roots) {
            for (WebView view : webViews(root, new ArrayList<>())) {
                ShadowBrowserView shadow = Shadow.extract(view);
                while (!shadow.loads.isEmpty()) {
                    String url = shadow.loads.remove(0);
                    busy = true;
                    Deque<String> history = mHistory.computeIfAbsent(view, v -> new ArrayDeque<>());
                    if (url.startsWith("javascript:")) {
                        script(view, url);
                    } else if (url.equals(ShadowBrowserView.RELOAD)) {
                        if (!history.isEmpty()) load(view, history.peek());
                    } else if (url.equals(ShadowBrowserView.BACK)) {
                        if (history.size() > 1) history.pop();
                        load(view, history.peek());
                    } else {
                        history.push(url);
                        shadow.pushEntryToHistory(url);
                        load(view, url);
                    }
                }
            }
        }
        return busy;
    }

    static List<WebView> webViews(View view, List<WebView> found) {
        if (view instanceof WebView) found.add((WebView) view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) webViews(((ViewGroup) view).getChildAt(i), found);
        }
        return found;
    }

    Page page(WebView view) {
        return mPages.get(view);
    }

    private void load(WebView view, String url) {
        ShadowBrowserView shadow = Shadow.extract(view);
        WebViewClient client = shadow.getWebViewClient();
        WebChromeClient chrome = shadow.getWebChromeClient();
        mOut.println("[web] load " + url);
        if (client != null) client.onPageStarted(view, url, null);
        if (chrome != null) chrome.onProgressChanged(view, 10);
        Page page = fetch(url, shadow.posted.remove(url));
        mPages.put(view, page);
        if (chrome != null && page.title != null) chrome.onReceivedTitle(view, page.title);
        if (chrome != null) chrome.onProgressChanged(view, 100);
        if (client != null) client.onPageFinished(view, url);
    }

    /** The page at url, fetched as a form post of body when the app posted it (postUrl). */
    private Page fetch(String url, byte[] body) {
        Page page = new Page();
        page.url = url;
        String html = "";
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body);
                }
            }
            page.status = connection.getResponseCode();
            if (page.status == 200) {
                try (InputStream in = connection.getInputStream()) {
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) > 0; ) bytes.write(buf, 0, n);
                    html = new String(bytes.toByteArray(), StandardCharsets.UTF_8);
                }
            }
        } catch (IOException e) {
            page.status = -1;
        }
        Matcher title = Pattern.compile("<title>(.*?)</title>", Pattern.DOTALL).matcher(html);
        if (title.find()) page.title = title.group(1).trim();
        Matcher handlers = Pattern.compile("<body[^>]*data-handlers=\"([^\"]*)\"").matcher(html);
        if (handlers.find()) {
            for (String name : handlers.group(1).split(" ")) if (!name.isEmpty()) page.handlers.add(name);
        }
        Matcher tags = Pattern.compile("<(h1|p|a|button|i)\\b([^>]*)>(.*?)</\\1>", Pattern.DOTALL).matcher(html);
        while (tags.find()) {
            String attrs = tags.group(2);
            String text = tags.group(3).replaceAll("<[^>]*>", "").trim();
            String handler = attr(attrs, "data-handler");
            String href = attr(attrs, "href");
            if (handler != null || href != null) {
                Element element = new Element();
                element.text = text;
                element.handler = handler;
                element.send = attr(attrs, "data-send");
                element.href = href;
                element.post = attr(attrs, "data-post");
                element.load = Pattern.compile("\\sdata-load\\b").matcher(attrs).find();
                page.elements.add(element);
            } else if (!text.isEmpty()) {
                page.texts.add(text);
            }
        }
        return page;
    }

    private static String attr(String attrs, String name) {
        Matcher m = Pattern.compile("\\s" + name + "=(\"([^\"]*)\"|'([^']*)')").matcher(attrs);
        if (!m.find()) return null;
        return (m.group(2) != null ? m.group(2) : m.group(3)).replace("&quot;", "\"").replace("&amp;", "&");
    }

    /** A javascript: URL the app loads: the bridge put into the page, or a message to the page. */
    private void script(WebView view, String url) {
        Page page = mPages.get(view);
        if (page == null) return;
        url = URLDecoder.decode(url.replace("+", "%2B"), StandardCharsets.UTF_8); // as a WebView decodes it
        Matcher message = Pattern.compile("_handleMessageFromNative\\((\".*\")\\);?$", Pattern.DOTALL).matcher(url);
        if (message.find()) {
            try {
                String sent = (String) new JSONTokener(message.group(1)).nextValue();
                page.sent.add(sent);
                JSONObject json = new JSONObject(sent);
                String responseId = json.optString("responseId", null);
                String handler = json.optString("handlerName", null);
                Object data = responseId != null ? json.opt("responseData") : json.opt("data");
                if (responseId != null) {
                    Element element = mCallbacks.remove(responseId);
                    if (element != null) show(page, element.text + ": " + data);
                    if (element != null && element.post != null) post(page, element, data);
                } else if (handler != null && page.handlers.contains(handler)) {
                    show(page, handler + ": " + data);
                }
            } catch (JSONException e) {
                mOut.println("[web] bad message " + url);
            }
            return;
        }
        Matcher bridge = Pattern.compile("window\\.(\\w+)\\.send\\(").matcher(url);
        if (bridge.find() && page.bridgeObject == null) {
            page.bridgeObject = bridge.group(1);
            for (Element element : page.elements) {
                if (element.load && element.handler != null) send(view, page, element);
            }
        }
    }

    /** data-post: the friends of the app's reply go to that address; the server's answer is shown. */
    private void post(Page page, Element element, Object reply) throws JSONException {
        JSONArray friends = new JSONObject(String.valueOf(reply)).optJSONArray("friends");
        if (friends == null || friends.length() == 0) return;
        StringBuilder body = new StringBuilder("friends=");
        for (int i = 0; i < friends.length(); i++) body.append(i == 0 ? "" : ",").append(friends.getInt(i));
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(element.post).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            connection.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) bytes.write(buf, 0, n);
            }
            mOut.println("[web] page posts " + body + " to " + element.post);
            JSONObject answer = new JSONObject(new String(bytes.toByteArray(), StandardCharsets.UTF_8));
            show(page, element.text + ": " + (answer.optInt("code") == 200
                    ? answer.getJSONObject("datas").optString("tip") : answer.optString("message")));
        } catch (IOException e) {
            show(page, element.text + ": " + e);
        }
    }

    private void show(Page page, String line) {
        page.shown.add(line);
        mOut.println("[web] shows " + line);
    }

    /** The user taps a link or a button of the page; false if the page has none with that text. */
    boolean tap(WebView view, String text) {
        Page page = mPages.get(view);
        if (page == null) return false;
        for (Element element : page.elements) {
            if (!text.equals(element.text) || element.load) continue;
            if (element.href != null) {
                ShadowBrowserView shadow = Shadow.extract(view);
                WebViewClient client = shadow.getWebViewClient();
                if (client == null || !client.shouldOverrideUrlLoading(view, element.href)) {
                    shadow.loads.add(element.href);
                }
            } else {
                send(view, page, element);
            }
            return true;
        }
        return false;
    }

    private void send(WebView view, Page page, Element element) {
        if (page.bridgeObject == null) return;
        Object receiver = ((ShadowBrowserView) Shadow.extract(view)).getJavascriptInterface(page.bridgeObject);
        if (receiver == null) return;
        try {
            String callbackId = "cb_" + (++mCallbackId) + "_" + System.currentTimeMillis();
            mCallbacks.put(callbackId, element);
            JSONObject message = new JSONObject().put("handlerName", element.handler).put("callbackId", callbackId);
            if (element.send != null) message.put("data", element.send);
            Method send = receiver.getClass().getMethod("send", String.class);
            send.setAccessible(true);
            mOut.println("[web] page calls " + element.handler + " " + element.send);
            send.invoke(receiver, message.toString());
        } catch (ReflectiveOperationException | JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The messages the app has sent to the page the web view shows. */
    List<String> sent(WebView view) {
        Page page = mPages.get(view);
        return page == null ? new ArrayList<>() : page.sent;
    }

    /** What the page shows, for the screen's description. */
    void describe(WebView view, StringBuilder text, String indent) {
        Page page = mPages.get(view);
        if (page == null) return;
        text.append(indent).append("web page: ").append(page.title == null ? "(no title)" : page.title)
                .append(" (").append(page.url).append(page.status == 200 ? "" : ", " + page.status).append(")\n");
        for (String line : page.texts) text.append(indent).append("web text: ").append(line).append('\n');
        for (Element element : page.elements) {
            if (element.load) continue;
            text.append(indent).append(element.href != null ? "web link: " : "web button: ").append(element.text).append('\n');
        }
        for (String line : page.shown) text.append(indent).append("web shows: ").append(line).append('\n');
    }
}
