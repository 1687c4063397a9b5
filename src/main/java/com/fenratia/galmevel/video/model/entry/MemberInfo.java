/*
 * Serializable record of one conference participant: terminal id and name, mute, camera and
 * hand-up flags, role, speaking and sharing flags, a display order, suid, self and online flags,
 * chat read state and time, and device and type codes. Instances sort by their order value through
 * compareTo, so sorting a member list arranges members by that Integer. All fields are reached
 * through plain getters and setters, and none of them checks its input.
 */
package com.fenratia.galmevel.video.model.entry;

import java.io.Serializable;

public class MemberInfo implements Serializable , Comparable<MemberInfo>{

	private int termid;
	private String tername;
	private boolean ismuted;
	private boolean iscamera_on;
	private boolean ishandup;
	private int state;
	/**
	 * These three flags are set to false explicitly, which is also the default for a boolean
	 * field.
	 */
	private boolean isPreside = false;
	private boolean isSpeaking = false;
	private boolean isShare = false;
	/**
	 * Boxed, so it stays null until set; compareTo needs it set on both members being compared.
	 */
	private Integer order;
	private int  suid;
	private boolean isSelf;
	private int  audioDeviceState;
	private boolean isOnline;
	private int usertype;
	private int specialtype;
	private boolean isRead=false;
	private int deviceType;
	private String chatTime;
	private int termType;
	/**
	 * Fixed at 1L, so instances serialized before a field change still count as the same class
	 * when read back.
	 */
	private static final long serialVersionUID = 1L;


	public int getTermid() {
		return termid;
	}

	public void setTermid(int termid) {
		this.termid = termid;
	}

	public String getTername() {
		return tername;
	}

	public void setTername(String tername) {
		this.tername = tername;
	}

	public boolean isIsmuted() {
		return ismuted;
	}

	public void setIsmuted(boolean ismuted) {
		this.ismuted = ismuted;
	}

	public boolean isIscamera_on() {
		return iscamera_on;
	}

	public void setIscamera_on(boolean iscamera_on) {
		this.iscamera_on = iscamera_on;
	}


	public boolean isIshandup() {
		return ishandup;
	}

	public void setIshandup(boolean ishandup) {
		this.ishandup = ishandup;
	}

	public boolean isPreside() {
		return isPreside;
	}

	public void setPreside(boolean isPreside) {
		this.isPreside = isPreside;
	}

	public boolean isSpeaking() {
		return isSpeaking;
	}

	public void setSpeaking(boolean isSpeaking) {
		this.isSpeaking = isSpeaking;
	}

	public boolean isShare() {
		return isShare;
	}

	public void setShare(boolean isShare) {
		this.isShare = isShare;
	}
	/**
	 * Returns the boxed value, which may be null if setOrder was never called.
	 */
	public Integer getOrder() {
		return order;
	}

	public void setOrder(Integer order) {
		this.order = order;
	}

    public int getState() {
        return state;
    }

	public void setState(int state) {
		this.state = state;
	}

	public boolean isSelf() {
		return isSelf;
	}

	public void setSelf(boolean isSelf) {
		this.isSelf = isSelf;
	}

	public int getSuid() {
		return suid;
	}

	public void setSuid(int suid) {
		this.suid = suid;
	}

	/**
	 * Delegates to Integer.compareTo on the two orders, e.g. orders 2 and 5 give a negative
	 * result, so the member with 2 sorts first. A null argument returns 0, as if equal. Both order
	 * values must be set, or the call throws NullPointerException.
	 */
	@Override
	public int compareTo(MemberInfo another) {
		if (another!=null)
		return this.getOrder().compareTo(another.getOrder());
		return 0;
	}

	public int getAudioDeviceState() {
		return audioDeviceState;
	}

	public void setAudioDeviceState(int audioDeviceState) {
		this.audioDeviceState = audioDeviceState;
	}

	public boolean isOnline() {
		return isOnline;
	}

	public void setOnline(boolean online) {
		isOnline = online;
	}

	public int getUsertype() {
		return usertype;
	}

	public void setUsertype(int usertype) {
		this.usertype = usertype;
	}

	public int getSpecialtype() {
		return specialtype;
	}

	public void setSpecialtype(int specialtype) {
		this.specialtype = specialtype;
	}

	/**
	 * Defaults to false until setRead is called.
	 */
	public boolean isRead() {
		return isRead;
	}

	public void setRead(boolean read) {
		isRead = read;
	}

	public int getDeviceType() {
		return deviceType;
	}

	public void setDeviceType(int deviceType) {
		this.deviceType = deviceType;
	}

	public String getChatTime() {
		return chatTime;
	}

	public void setChatTime(String chatTime) {
		this.chatTime = chatTime;
	}

	public int getTermType() {
		return termType;
	}

	public void setTermType(int termType) {
		this.termType = termType;
	}
}
