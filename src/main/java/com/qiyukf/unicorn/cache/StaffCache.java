/*
 * Process-wide map from staff id to icon URL. Writes lock the map, and a repeated id replaces the
 * earlier URL.
 */
package com.qiyukf.unicorn.cache;

import java.util.HashMap;
import java.util.Map;

/**
 * 客服信息缓存：客服头像地址
 */
public class StaffCache {

    private static final Map<String, String> iconUrls = new HashMap<>();

    public static void saveIconUrl(String staffId, String iconUrl) {
        synchronized (iconUrls) {
            iconUrls.put(staffId, iconUrl);
        }
    }
}
