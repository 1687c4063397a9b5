package org.fenratia.pub;

import java.util.Observable;

/**
 * Events shared between the app modules. Each method posts one NotifyCmd to every registered
 * Observer on the calling thread.
 */
public class IPubMiddleEvent extends Observable {

    private static IPubMiddleEvent instance;

    public static synchronized IPubMiddleEvent getInstance() {
        if (instance == null) {
            instance = new IPubMiddleEvent();
        }
        return instance;
    }

    /**
     * The IM websocket connection failed.
     */
    public void onWsDisConnect() {
        setChanged();
        notifyObservers(new NotifyCmd(NotifyType.DIS_WS_CONNECT, ""));
    }

    public class NotifyCmd {
        public NotifyType type;
        public Object data;

        public NotifyCmd(NotifyType type, Object data) {
            this.type = type;
            this.data = data;
        }
    }

    public enum NotifyType {
        DIS_WS_CONNECT
    }
}
