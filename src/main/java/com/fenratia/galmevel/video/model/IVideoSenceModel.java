/*
 * Declares getter and setter pairs for the scene mode, the term ids of the large, speaker, small,
 * watched and own-share views, the gallery's ordered member list and a screen flag, plus two
 * resets.
 */
package com.fenratia.galmevel.video.model;

import com.fenratia.galmevel.video.model.entry.MemberInfo;

import java.util.List;

/**
 * Video layout state: scene mode and the term ids shown in each place.
 */
public interface IVideoSenceModel {

    int getVideoSenceMode();

    void setVideoSenceMode(int mode);

    int getLargeTermId();

    /**
     * Setter paired with getLargeTermId.
     */
    void setLarageTermId(int termId);

    int getLargeSpeakId();

    void setLargeSpeakId(int termId);

    int getSmallTermId();

    void setSmallTermId(int termId);

    void clear();

    void clearModelData();

    List<MemberInfo> getGalleryTermIdSortList();

    void setGalleryTermIdSortList(List<MemberInfo> newMemberInfoList);

    int getWatchShareTermId();

    void setWatchShareTermId(int termId);

    int getWatchSmallTermId();

    void setWatchSmallTermId(int termId);

    int getOwnShareTermId();

    void setOwnShareTermId(int termId);

    boolean getScreenStatus();

    void setScreenStatus(boolean isScreen);

}
