package org.fenratia.galmevel.http.bean;

/**
 * Reply of the register request, read by HttpServiceImplFactory.getRegisterInfo.
 */
public class RegisterBean {
    public Data data;

    public static class Data {
        public String suid;
        public String nickName;
    }
}
