/*
 * Plain holder for one message's sender and receiver ids, text, display name, time text and flags,
 * with a recipient list for messages aimed at several terms. Unset fields keep Java defaults, so
 * type reads as 0 (private) when never set.
 */
package com.fenratia.galmevel.video.model.entry;

import org.fenratia.galmevel.entry.SendMessageTerm;

import java.util.List;

/**
 * One chat message. type 1 is a group message, 0 a private one; send is true for a message this
 * terminal sent.
 */
public class ChatModel {
    /**
     * Term ids of the sender and receiver; form_suid and to_suid below carry a second id for each
     * side.
     */
    private int from_termid;
    private int to_termid;
    private int form_suid;
    private int to_suid;
    private int type;
    private String content;
    private String name;
    /**
     * Stored as the text given; no format is parsed or checked here.
     */
    private String time;
    private boolean send;
    private boolean read;
    /**
     * setToTermIdList keeps the caller's list itself, not a copy, so later edits to that list show
     * through getToTermIdList.
     */
    private List<SendMessageTerm> toTermIdList;

    public int getFrom_termid() {
        return from_termid;
    }

    public void setFrom_termid(int from_termid) {
        this.from_termid = from_termid;
    }

    public int getTo_termid() {
        return to_termid;
    }

    public void setTo_termid(int to_termid) {
        this.to_termid = to_termid;
    }

    public int getForm_suid() {
        return form_suid;
    }

    public void setForm_suid(int form_suid) {
        this.form_suid = form_suid;
    }

    public int getTo_suid() {
        return to_suid;
    }

    public void setTo_suid(int to_suid) {
        this.to_suid = to_suid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public boolean isSend() {
        return send;
    }

    public void setSend(boolean send) {
        this.send = send;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public List<SendMessageTerm> getToTermIdList() {
        return toTermIdList;
    }

    public void setToTermIdList(List<SendMessageTerm> toTermIdList) {
        this.toTermIdList = toTermIdList;
    }
}
