/*
 * Holds a login result: a code, an error code, a success flag and a nested data record of account
 * details, token, timestamp and server list. The toString methods flatten both levels into one
 * readable string.
 */
package org.fenratia.galmevel.http.bean;

import com.google.gson.Gson;

public class LoginBean {
    public String code;
    public  String errorCode;
    public boolean isSuccess;
    public data data;

    @Override
    public String toString() {
        return "LoginBean{" +
                "code='" + code + '\'' +
                "errorCode='" + errorCode + '\'' +
                "isSuccess='" + isSuccess + '\'' +
                ", data=" + data +
                '}';
    }

    /**
     * The outer field uses this class as its type; the two share a name because Java keeps type
     * and variable names apart.
     */
    public static class data {
        public String suid;
        public String email;
        public String companyID;
        public String phone;
        public String nickname;
        public String exclusiveConf;
        public String token;
        public String timestamp;
        public String account;
        public String[] stServer;

        @Override
        public String toString() {
            return "data{" +
                    "suid='" + suid + '\'' +
                    ", email='" + email + '\'' +
                    ", phone='" + phone + '\'' +
                    ", nickname='" + nickname + '\'' +
                    ", token='" + token + '\'' +
                    ", timestamp='" + timestamp + '\'' +
                    ", companyID='" + companyID + '\'' +
                    ", account='" + account + '\'' +
                    ", exclusiveConf='" + exclusiveConf + '\'' +
                    ", stServer='" + getInfos(stServer) + '\'' +
                    '}';
        }

        /**
         * Returns the server list as a JSON array via Gson, e.g. {"a","b"} gives ["a","b"]; null
         * or empty gives an empty string instead of null.
         */
        private String getInfos(String[] stServers) {
            if(stServers!=null && stServers.length > 0) {
                Gson gson=new Gson();
                return gson.toJson(stServers);
            }
            return "";
        }
    }
}
