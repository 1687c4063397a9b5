package com.fenratia.galmevel.video.bean;

/**
 * Reply of the REST version request: code ("200" = ok), errorCode, and data.version.
 */
public class RestfulVersionBean {
    public String code;
    public String errorCode;
    public data data;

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
                ", errorCode='" + errorCode + '\'' +
                ", data=" + data +
                '}';
    }
}
