package com.fenratia.galmevel.video.bean;

/**
 * Holds a response code, an errorCode and a nested data object carrying a version string.
 */
public class RestfulVersionBean {
    public String code;
    public String errorCode;
    public data data;

    /**
     * This nested type is named data, the same as the field that holds it.
     */
    public static class data {
        public String version;

        @Override
        public String toString() {
            return "{" +
                    "version='" + version + '\'' +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "RestfulVersionBean{" +
                "code='" + code + '\'' +
                ", data=" + data +
                '}';
    }
}
