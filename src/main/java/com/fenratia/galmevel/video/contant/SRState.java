package com.fenratia.galmevel.video.contant;

/**
 * Running-status codes of the engine (SREngineRunningStatusNotifyCallBack and
 * setRunningStatusNotify): the status class and the sub codes of each class. 0 is never a
 * reported sub code, so a member that was never reported keeps its default state.
 */
public class SRState {

    /** 状态类型 */
    public enum eSRSdkStateType {
        eSRSdkStateType_ConferenceState(1),//会议中的状态(投屏)
        eSRSdkStateType_TerminalHasAudioDevice(2),//终端音频设备
        eSRSdkStateType_ParticipantsState(3);//参会人状态(通话)

        private final int state;

        eSRSdkStateType(int state) {
            this.state = state;
        }

        public int getState() {
            return state;
        }
    }

    /** 会议中的投屏状态 */
    public enum eSRSdkConferenceState {
        eSRSdkConference_InProjection(1),//投屏中
        eSRSdkConference_ProjectionPause(2);//投屏暂停

        private final int state;

        eSRSdkConferenceState(int state) {
            this.state = state;
        }

        public int getState() {
            return state;
        }
    }

    /** 终端音频设备状态 */
    public enum eSRSdkTerminalAudioDeviceState {
        eSRSdkTerminalAudioDevice_Exist(1),//有音频设备
        eSRSdkTerminalAudioDevice_UnExist(2);//没有音频设备

        private final int state;

        eSRSdkTerminalAudioDeviceState(int state) {
            this.state = state;
        }

        public int getState() {
            return state;
        }
    }

    /** 参会人状态 */
    public enum eSRSdkParticipantsState {
        eSRSdkParticipants_Normal(1),//正常
        eSRSdkParticipants_InCall(2);//通话中

        private final int state;

        eSRSdkParticipantsState(int state) {
            this.state = state;
        }

        public int getState() {
            return state;
        }
    }
}
