/*
 * Static helpers: a null-or-empty string test, and error logging through one shared SRLog named
 * after this class.
 */
package org.fenratia.websocket;

import com.fenratia.galmevel.base.util.log.SRLog;

public class WebSocketUtil {
    static SRLog log = new SRLog(WebSocketUtil.class.getName());




    public static boolean isEmpty(String value){
        if(value == null || value.equals("")){
            return true;
        }
        return false;
    }


    public static void E(String msg){
        log.E(msg);
    }


}
