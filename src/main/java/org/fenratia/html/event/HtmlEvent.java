/*
 * A single shared Observable broadcasts three kinds of update; each update method marks itself
 * changed and then notifies registered observers with a NotifyCmd that pairs a NotifyType with a
 * payload.
 */
package org.fenratia.html.event;

import java.util.Observable;

public class HtmlEvent extends Observable {
    /**
     * Volatile, so the double-checked locking in getInstance never hands out a partly constructed
     * instance.
     */
    private volatile static HtmlEvent instance;

    private HtmlEvent() {

    }

    public static HtmlEvent getInstance() {
        // 先检查实例是否存在，如果不存在才进入下面的同步块
        if (instance == null) {
            // 同步块，线程安全的创建实例
            synchronized (HtmlEvent.class) {
                // 再次检查实例是否存在，如果不存在才真正的创建实例
                if (instance == null) {
                    instance = new HtmlEvent();
                }
            }
        }

        return instance;
    }

    public void updateHtmlData(boolean open) {
        // setChanged must come first, since Observable skips notifying observers unless the
        // changed flag is set.
        setChanged();
        notifyObservers(new NotifyCmd(NotifyType.UPDATE_HTML_DATA,open));
	}

    public void updateHistoryList() {
        setChanged();
        notifyObservers(new NotifyCmd(NotifyType.UPDATE_HISTORY_LIST,""));
    }

    public void updateMeetInfo(String url) {
        setChanged();
        notifyObservers(new NotifyCmd(NotifyType.UPDATE_CURRENT_MEETINFO,url));
    }

    public class NotifyCmd {
        public NotifyType type;
        /**
         * The three update methods put a boxed Boolean here for UPDATE_HTML_DATA and a String for
         * the other two types.
         */
        public Object data;

        NotifyCmd(NotifyType type, Object data) {
            this.type = type;
            this.data = data;
        }
    }

    public enum NotifyType {
        UPDATE_HTML_DATA,
        UPDATE_HISTORY_LIST,
        UPDATE_CURRENT_MEETINFO,
    }

}
