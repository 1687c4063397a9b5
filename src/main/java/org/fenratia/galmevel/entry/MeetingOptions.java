/*
 * Two string fields, start type and conference type, that MeetingInfo refers to through m_options.
 * Both are null until set and accept any text without checking.
 */
package org.fenratia.galmevel.entry;

/**
 * Start type and conference type of a meeting.
 */
public class MeetingOptions {
    private String m_startType;
    private String m_confType;

    public String getM_startType() {
        return m_startType;
    }

    public void setM_startType(String m_startType) {
        this.m_startType = m_startType;
    }

    public String getM_confType() {
        return m_confType;
    }

    public void setM_confType(String m_confType) {
        this.m_confType = m_confType;
    }
}
