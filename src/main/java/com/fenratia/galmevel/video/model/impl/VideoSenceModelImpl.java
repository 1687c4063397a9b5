/*
 * Stores the layout state of the video scene on a lazily created singleton: the scene mode,
 * several terminal ids for the large, small, watched and own share views, the screen share flag,
 * and the member list for the gallery. Some accessors read fields with different names; for
 * example, getLargeSpeakId returns speakCanceId and getWatchSmallTermId returns masterId.
 * clearModelData sets the ids to 0 and empties the member list in place. clear also drops the list
 * and the instance.
 */
package com.fenratia.galmevel.video.model.impl;

import com.fenratia.galmevel.video.model.IVideoSenceModel;
import com.fenratia.galmevel.video.model.entry.MemberInfo;

import java.util.List;

public class VideoSenceModelImpl implements IVideoSenceModel {
    private static VideoSenceModelImpl instance;

    private VideoSenceModelImpl() {
    }

    //采用同步的单例模式
    public static synchronized VideoSenceModelImpl getInstance() {
        if (instance == null) {
            instance = new VideoSenceModelImpl();
        }
        return instance;
    }

    /**
     * This is null until setGalleryTermIdSortList is called, and the caller's list is kept by
     * reference.
     */
    private List<MemberInfo> memberInfoList;
    private int senceMode = 0;
    private int largeModeTermId = 0;
    private int smallModeTermId = 0;
    private int duoTermId = 0;
    private int masterId = 0;
    private int currentTermId = 0;
    private boolean isScreenStatus = false;//屏幕共享
    /**
     * getLargeSpeakId and setLargeSpeakId read and write this field.
     */
    private int speakCanceId = 0;
    private int currentSpeakId = 0;


    @Override
    public int getVideoSenceMode() {
        return senceMode;
    }

    @Override
    public void setVideoSenceMode(int mode) {
        senceMode = mode;
    }

    @Override
    public int getLargeTermId() {
        return largeModeTermId;
    }

    @Override
    public void setLarageTermId(int termId) {
        largeModeTermId = termId;
    }

    @Override
    public int getLargeSpeakId() {
        return speakCanceId;
    }

    @Override
    public void setLargeSpeakId(int termId) {
        speakCanceId = termId;
    }

    @Override
    public int getSmallTermId() {
        return smallModeTermId;
    }

    @Override
    public void setSmallTermId(int termId) {
        smallModeTermId = termId;
    }

    @Override
    public void clear() {
        clearModelData();
        // After this, getGalleryTermIdSortList returns null on the old reference, and the next
        // getInstance builds a new object.
        memberInfoList = null;
        instance = null;
    }

    @Override
    public void clearModelData() {
        // currentTermId (the own share id) and isScreenStatus are not reset here. After this call,
        // getOwnShareTermId and getScreenStatus keep their old values.
        senceMode = 0;
        smallModeTermId = 0;
        largeModeTermId = 0;
        speakCanceId = 0;
        currentSpeakId = 0;
        duoTermId = 0;
        masterId = 0;

        if (memberInfoList != null) {
            // clear() empties the caller's list, because the setter stored that list by reference.
            memberInfoList.clear();
        }

    }

    @Override
    public List<MemberInfo> getGalleryTermIdSortList() {
        return memberInfoList;
    }

    @Override
    public void setGalleryTermIdSortList(List<MemberInfo> newMemberInfoList) {
        memberInfoList = newMemberInfoList;
    }

    @Override
    public int getWatchShareTermId() {
        return duoTermId;
    }

    @Override
    public void setWatchShareTermId(int termId) {
        duoTermId = termId;
    }

    @Override
    public int getWatchSmallTermId() {
        return masterId;
    }

    @Override
    public void setWatchSmallTermId(int termId) {
        masterId = termId;
    }

    @Override
    public int getOwnShareTermId() {
        return currentTermId;
    }

    @Override
    public void setOwnShareTermId(int termId) {
        currentTermId = termId;
    }

    @Override
    public boolean getScreenStatus() {
        return isScreenStatus;
    }

    @Override
    public void setScreenStatus(boolean isScreen) {
        this.isScreenStatus = isScreen;
    }


}
