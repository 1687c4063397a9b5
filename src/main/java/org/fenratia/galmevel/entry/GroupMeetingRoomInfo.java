/*
 * One room of a meeting, keyed by the meeting id and its domain plus a room id, type and name. The
 * fields are set and read unchanged.
 */
package org.fenratia.galmevel.entry;

/**
 * A room of a meeting (m_gmrid 1 is the waiting room).
 */
public class GroupMeetingRoomInfo {
    /**
     * The meeting id is a long here, unlike the String confId of ConferenceInfo, so values must be
     * converted between the two.
     */
    private long m_confid;
    private String m_conf_domain;
    private int m_gmrid;
    private int m_gmrtype;
    private String m_gmrname;

    public long getM_confid() {
        return m_confid;
    }

    public void setM_confid(long m_confid) {
        this.m_confid = m_confid;
    }

    public String getM_conf_domain() {
        return m_conf_domain;
    }

    public void setM_conf_domain(String m_conf_domain) {
        this.m_conf_domain = m_conf_domain;
    }

    public int getM_gmrid() {
        return m_gmrid;
    }

    public void setM_gmrid(int m_gmrid) {
        this.m_gmrid = m_gmrid;
    }

    public int getM_gmrtype() {
        return m_gmrtype;
    }

    public void setM_gmrtype(int m_gmrtype) {
        this.m_gmrtype = m_gmrtype;
    }

    public String getM_gmrname() {
        return m_gmrname;
    }

    public void setM_gmrname(String m_gmrname) {
        this.m_gmrname = m_gmrname;
    }
}
