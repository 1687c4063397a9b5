package org.fenratia.gbz.bean;

/**
 * One entry of a user's meeting history; sent to the home page as JSON ({"confId": ...}).
 */
public class HistoryBean {
    private String confId;

    public HistoryBean(String confId) {
        this.confId = confId;
    }

    public String getConfId() {
        return confId;
    }
}
