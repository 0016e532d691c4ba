package com.bratatia.beautyshop.helper;

import com.bratatia.base.util.IOUtil;

import java.util.UUID;

public class FilePathUtil {

    public static String getCachePath() {
        return IOUtil.ROOT_PATH + "/xmmz/cache";
    }

    /**
     * A new picture path in the cache folder.
     */
    public static String createRandomPath() {
        return getCachePath() + "/" + UUID.randomUUID().toString().replace("-", "") + ".jpg";
    }

    public static String defaultUgcCoverPath() {
        return getCachePath() + "/article_cover.png";
    }

    public static String getCacheRecordPath() {
        return IOUtil.ROOT_PATH + "/xmmz/record/";
    }
}
