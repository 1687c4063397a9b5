/*
 * A read-only record of one received audio stream. It has getters but no setters or constructor
 * arguments, so each field keeps its default of 0, 0.0f or null unless something other than this
 * class's methods fills it.
 */
package org.fenratia.galmevel.entry;

/**
 * Statistics of a received audio stream.
 */
public class RecvAudioStreamInfo {
    private int id;
    private String codecName;
    private int sampleRate;
    private int bitRate;
    private int recCodecChs;
    private float loseRate;

    public int getId() {
        return id;
    }

    public String getCodecName() {
        return codecName;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public int getBitRate() {
        return bitRate;
    }

    public int getRecCodecChs() {
        return recCodecChs;
    }

    public float getLoseRate() {
        return loseRate;
    }
}
