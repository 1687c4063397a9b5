/*
 * An immutable pair of a terminal id and whether its raised hand was granted. Both values are
 * fixed by the constructor because there are no setters.
 */
package org.fenratia.galmevel.entry;

/**
 * The host's answer to a terminal's raised hand.
 */
public class PermissionHandUp {
    private int termId;
    private boolean ispermission;

    public int getTermId() {
        return termId;
    }

    public boolean isIspermission() {
        return ispermission;
    }

    public PermissionHandUp(int termId, boolean ispermission) {
        this.termId = termId;
        this.ispermission = ispermission;
    }
}
