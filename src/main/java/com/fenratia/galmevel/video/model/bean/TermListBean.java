package com.fenratia.galmevel.video.model.bean;

import org.fenratia.galmevel.entry.TermInfo;

import java.util.List;

/**
 * The term list reply: host id, sharing term id, own term id, conference number and the terms.
 */
public class TermListBean {
    private int master_id;
    private int duo_term_id;
    private int term_id;
    private long conf_id;
    private List<TermInfo> termInfoList;

    public int getMaster_id() {
        return master_id;
    }

    public void setMaster_id(int master_id) {
        this.master_id = master_id;
    }

    public int getDuo_term_id() {
        return duo_term_id;
    }

    public void setDuo_term_id(int duo_term_id) {
        this.duo_term_id = duo_term_id;
    }

    public int getTerm_id() {
        return term_id;
    }

    public void setTerm_id(int term_id) {
        this.term_id = term_id;
    }

    public long getConf_id() {
        return conf_id;
    }

    /**
     * The conference number is numeric; other text throws NumberFormatException and leaves the
     * value unchanged.
     */
    public void setConf_id(String conf_id) throws NumberFormatException {
        this.conf_id = Long.parseLong(conf_id);
    }

    public List<TermInfo> getTermInfoList() {
        return termInfoList;
    }

    public void setTermInfoList(List<TermInfo> termInfoList) {
        this.termInfoList = termInfoList;
    }
}
