package org.fenratia.immedia.manage.impl;

import org.fenratia.immedia.service.impl.MeetingNotifyService;
import org.fenratia.immedia.service.impl.MeetingService;

/**
 * Entry of the IM meeting link: the service that carries IM meeting commands in and the one that
 * carries the meeting's notices out.
 */
public class SRHuiJianManage {

    private volatile static SRHuiJianManage instance = null;
    private MeetingNotifyService meetingNotifyService;

    public static SRHuiJianManage getInstance() {
        if (instance == null) {
            synchronized (SRHuiJianManage.class) {
                if (instance == null) {
                    instance = new SRHuiJianManage();
                }
            }
        }
        return instance;
    }

    private SRHuiJianManage() {
        meetingNotifyService = new MeetingNotifyService();
    }

    public MeetingService getMeetingService() {
        return MeetingService.getInstance();
    }

    public MeetingNotifyService getMeetingNotifyService() {
        return meetingNotifyService;
    }
}
