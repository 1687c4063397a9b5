/*
 * Holds a terminal's suid, name, domain and room; the room is a GroupMeetingRoomInfo stored by
 * reference. Every field has only a setter, so this class stores the values but does not expose
 * them.
 */
package org.fenratia.galmevel.entry;

/**
 * A terminal and the room it is in.
 */
public class TermGroupInfo {
    private int m_usersuid;
    private String m_tername;
    private String m_userDomain;
    private GroupMeetingRoomInfo m_userGroup;

    public void setM_usersuid(int m_usersuid) {
        this.m_usersuid = m_usersuid;
    }

    public void setM_tername(String m_tername) {
        this.m_tername = m_tername;
    }

    public void setM_userDomain(String m_userDomain) {
        this.m_userDomain = m_userDomain;
    }

    public void setM_userGroup(GroupMeetingRoomInfo m_userGroup) {
        this.m_userGroup = m_userGroup;
    }
}
