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

    public void setId(int id) {
        this.id = id;
    }

    public String getCodecName() {
        return codecName;
    }

    public void setCodecName(String codecName) {
        this.codecName = codecName;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public void setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
    }

    public int getBitRate() {
        return bitRate;
    }

    public void setBitRate(int bitRate) {
        this.bitRate = bitRate;
    }

    public int getRecCodecChs() {
        return recCodecChs;
    }

    public void setRecCodecChs(int recCodecChs) {
        this.recCodecChs = recCodecChs;
    }

    public float getLoseRate() {
        return loseRate;
    }

    public void setLoseRate(float loseRate) {
        this.loseRate = loseRate;
    }
}
