/*
 * Holds one lazily created, lock-guarded shared instance that remembers the latest activity handed
 * to responseMessage.
 */
package org.fenratia.websocket.javawebsocket.request;

import android.app.Activity;

import java.lang.ref.WeakReference;

import com.fenratia.galmevel.base.util.log.SRLog;

public class ReponseHelper {
	private final SRLog log = new SRLog(getClass().getName().toString());
	
	 private  static ReponseHelper instance=null;
	 private WeakReference<Activity> mCurActivity;
	 private ReponseHelper() {
	 }
	
	 public synchronized static ReponseHelper getInstance() {
	  if(instance==null){
	   instance=new ReponseHelper();
	  }
	  return instance;
	 }

	public void responseMessage(Activity activity,String callId){
		// Each call replaces the previous reference; the weak reference lets the activity be
		// collected once nothing else holds it.
		mCurActivity = new WeakReference<Activity>(activity);

	}
}
