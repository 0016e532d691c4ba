package com.bratatia.beautyshop.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.bratatia.base.BaseApplication;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Makes the one OkHttpClient of the app. Its cookie jar keeps the shop's session cookie across
 * launches, and the push device token, once known, goes with every request.
 */
public class OkHttpCreator {
    public static String deviceToken;

    private static OkHttpClient sClient;

    public static synchronized OkHttpClient getClient() {
        if (sClient == null) {
            sClient = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .cookieJar(new PreferenceCookieJar())
                    .addInterceptor(chain -> {
                        Request request = chain.request();
                        if (deviceToken != null) {
                            request = request.newBuilder().header("device-token", deviceToken).build();
                        }
                        return chain.proceed(request);
                    })
                    .build();
        }
        return sClient;
    }

    private static class PreferenceCookieJar implements CookieJar {
        private static final String PREFS = "cookies";
        private final List<Cookie> mCookies = new ArrayList<>();
        private boolean mLoaded;

        private SharedPreferences prefs() {
            return BaseApplication.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        }

        private void load(HttpUrl url) {
            if (mLoaded) return;
            mLoaded = true;
            for (String text : prefs().getStringSet(PREFS, new HashSet<>())) {
                Cookie cookie = Cookie.parse(url, text);
                if (cookie != null) mCookies.add(cookie);
            }
        }

        @Override
        public synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
            load(url);
            for (Cookie cookie : cookies) {
                for (int i = mCookies.size() - 1; i >= 0; i--) {
                    Cookie old = mCookies.get(i);
                    if (old.name().equals(cookie.name()) && old.domain().equals(cookie.domain()) && old.path().equals(cookie.path())) {
                        mCookies.remove(i);
                    }
                }
                if (cookie.expiresAt() > System.currentTimeMillis()) mCookies.add(cookie);
            }
            Set<String> texts = new HashSet<>();
            for (Cookie cookie : mCookies) {
                if (cookie.expiresAt() > System.currentTimeMillis()) texts.add(cookie.toString());
            }
            prefs().edit().putStringSet(PREFS, texts).apply();
        }

        @Override
        public synchronized List<Cookie> loadForRequest(HttpUrl url) {
            load(url);
            List<Cookie> matches = new ArrayList<>();
            for (Cookie cookie : mCookies) {
                if (cookie.matches(url) && cookie.expiresAt() > System.currentTimeMillis()) matches.add(cookie);
            }
            return matches;
        }
    }
}
