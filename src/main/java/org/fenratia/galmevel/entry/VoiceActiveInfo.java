package org.fenratia.galmevel.entry;

/**
 * Voice energy of a talking terminal.
 */
public class VoiceActiveInfo {
    private int talk_id;
    private int energy;

    public int getTalk_id() {
        return talk_id;
    }

    public int getEnergy() {
        return energy;
    }
}
