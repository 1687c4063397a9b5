package org.fenratia.immedia.manage.util;

import java.util.Map;

/**
 * Reads values of parsed IM message bodies.
 */
public class JsonUtil {

    private volatile static JsonUtil instance = null;

    public static JsonUtil getInstance() {
        if (instance == null) {
            synchronized (JsonUtil.class) {
                if (instance == null) {
                    instance = new JsonUtil();
                }
            }
        }
        return instance;
    }

    private JsonUtil() {
    }

    /**
     * The value of key as text, "" when the map or the key is missing.
     */
    public String getStringMap(Map<String, Object> map, String key) {
        if (map == null || key == null) {
            return "";
        }
        Object value = map.get(key);
        return value == null ? "" : String.valueOf(value);
    }
}
