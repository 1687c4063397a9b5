package org.fenratia.galmevel.entry;

/**
 * A participant to take off the meeting's list.
 */
public class DelParticipant {
    private int suid;

    public int getSuid() {
        return suid;
    }

    public void setSuid(int suid) {
        this.suid = suid;
    }
}
