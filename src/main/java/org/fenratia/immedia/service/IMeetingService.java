package org.fenratia.immedia.service;

/**
 * Meeting commands coming from IM messages.
 */
public interface IMeetingService {

    void startMeeting(String paramStr);

    void joinMeeting(String paramStr);

    void endMeeting(String status);

    void getCurrentMeetingState();
}
