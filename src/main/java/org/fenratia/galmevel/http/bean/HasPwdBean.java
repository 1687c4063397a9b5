package org.fenratia.galmevel.http.bean;

/**
 * Reply of the has-password request (HttpServiceImpl.getMeetingPwd).
 */
public class HasPwdBean {
    public Data data;

    public static class Data {
        public boolean hasPwd;
    }
}
