/*
 * Login result codes as an enum, each constant carrying a fixed integer that getCode returns, for
 * example PWD_ERROR gives 30000 and SERVER_FIELD_ERROR gives 0.
 */
package com.fenratia.pub.business.contant;

/**
 * 错误
 */
public class SRErrorCode {

    public enum LoginCode {  //错误返回
        LOGIN_TIME_OUT(400),
        SERVER_ERROR(500),
        invalid_TOKEN(600),
        uesr_not_exist(700),
        PWD_ERROR(30000),
        Account_freeze(30001),
        USER_Identification_is_null(30002),
        USER_does_not_exist(30003),
        SERVER_FIELD_ERROR(0);
        private int code;

        LoginCode(int code){
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }


}
