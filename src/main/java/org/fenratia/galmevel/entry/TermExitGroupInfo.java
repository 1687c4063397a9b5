/*
 * Pairs an exit reason string with the TermGroupInfo of the terminal that left. The terminal can
 * be set but has no getter here.
 */
package org.fenratia.galmevel.entry;

/**
 * A terminal leaving a room, with the reason.
 */
public class TermExitGroupInfo {
    private String exitreason;
    private TermGroupInfo exitTerm;

    public String getExitreason() {
        return exitreason;
    }

    public void setExitreason(String exitreason) {
        this.exitreason = exitreason;
    }

    public void setExitTerm(TermGroupInfo exitTerm) {
        this.exitTerm = exitTerm;
    }
}
