package org.fenratia.galmevel.entry;

/**
 * A receiver of a chat message.
 */
public class SendMessageTerm {
    private int termId;

    public int getTermId() {
        return termId;
    }

    public void setTermId(int termId) {
        this.termId = termId;
    }
}
