package host;

import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Robolectric's web view keeps only the last URL it was asked to load; the host's browser
 * (Browser) needs each one in turn, the app's javascript: calls too, each posted body, and each reload and back.
 */
@Implements(WebView.class)
public class ShadowBrowserView extends ShadowWebView {
    static final String RELOAD = "reload:";
    static final String BACK = "back:";

    final List<String> loads = new ArrayList<>();

    @Implementation
    @Override
    protected void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        loads.add(url);
        super.loadUrl(url, additionalHttpHeaders);
    }

    /** The body each URL was last posted, for the browser to post again. */
    final Map<String, byte[]> posted = new HashMap<>();

    @Implementation
    protected void postUrl(String url, byte[] postData) {
        posted.put(url, postData);
        loadUrl(url, null);
    }

    @Implementation
    @Override
    protected void reload() {
        loads.add(RELOAD);
        super.reload();
    }

    @Implementation
    @Override
    protected void goBack() {
        if (canGoBack()) loads.add(BACK);
        super.goBack();
    }
}
