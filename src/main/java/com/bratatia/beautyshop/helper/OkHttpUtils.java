package com.bratatia.beautyshop.helper;

import okhttp3.OkHttpClient;

public class OkHttpUtils {
    public static OkHttpClient getHttpclient() {
        return OkHttpCreator.getClient();
    }
}
