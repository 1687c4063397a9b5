/*
 * Holds the parsed version-check reply. HttpServiceImpl reads respCode, errorCode and the nested
 * version block, while codeDesc and isSuccess appear only in toString.
 */
package com.galmevel.version.http.entry;

public class VersionBean {

    public String respCode;
    public String codeDesc;
    public String errorCode;
    public boolean isSuccess;
    public version version;


    @Override
    public String toString() {
        return "VersionBean{" +
                "respCode='" + respCode + '\'' +
                ", codeDesc='" + codeDesc + '\'' +
                ", errorCode='" + errorCode + '\'' +
                ", isSuccess='" + isSuccess + '\'' +
                ",version='" + version + '}';
    }

    /**
     * Release details; isForce is kept as a string and passed on unparsed.
     */
    public static class version {
        public String versionNum;
        public String downloadUrl;
        public String updateLog;
        public String releaseDate;
        public String isForce;
        public String relativePath;
    }


}
