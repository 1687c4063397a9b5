package com.fenratia.galmevel.base.util.receiver;

public interface PhoneChangeObserver {
    /**
     * @param status 0 idle (hung up), 1 ringing, 2 off hook (answered)
     */
    void onPhoneChangeStatus(int status);
}
