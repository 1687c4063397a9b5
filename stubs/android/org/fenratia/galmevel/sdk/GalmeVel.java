/*
 * Stand-in for the meeting SDK's constants holder (the SDK cannot be had here): the enums its
 * callers use. The int values only have to be distinct.
 */
package org.fenratia.galmevel.sdk;

public class GalmeVel {

    /** The stream a terminal asks of another one (TermInfo.videoType). */
    public enum VideoType {
        SR_CFG_VIDEO_CLOSE(0), SR_CFG_VIDEO_SIZE_90P(1), SR_CFG_VIDEO_SIZE_180P(2), SR_CFG_VIDEO_SIZE_360P(3),
        SR_CFG_VIDEO_SIZE_720P(4), SR_CFG_DESKTOP_OPEN(5), SR_CFG_DESKTOP_CLOSE(6);

        private final int value;

        VideoType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum SRVideoStreamType {
        kSRVideoStream(0), kSRScreenStream(1);

        private final int value;

        SRVideoStreamType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum eLeaveMeetingCmd {
        eLeaveDefault, eLeaveEndMeeting
    }

    /** Param: no pass URL or request to send; Exception: the reply could not be read. */
    public enum eLoginError {
        eLoginError_Param, eLoginError_Exception
    }

    public enum eRegisterError {
        eRegisterError_Param, eRegisterError_Exception
    }

    public enum eError {
        eError_Param, eError_Exception, eError_Http
    }
}
