/*
 * Runs SocketMain.loop() on its own thread for the logged-in user, whose id is taken from the
 * application at creation. onStartCommand starts a new thread and SocketMain if the previous loop
 * has ended. authConected passes a result code to SocketMain and stops the service on failure.
 * onDestroy stops SocketMain before interrupting the thread.
 */
package com.sh.android.crystalcontroller.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.sh.android.crystalcontroller.app.CrystalAppliction;
import com.sh.android.crystalcontroller.beans.response.LoginRes;
import com.sh.android.crystalcontroller.longSocket.SocketMain;

public class HttpSocketPush extends Service{
	public Thread mThread;
	private SocketMain socketMain;
	private LoginRes loginRes;
	public String mySelfId;
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}


	@Override
	public void onCreate() {
        Log.i("tag", "HttpSocketPush --->onCreate");  
		super.onCreate();
		loginRes=((CrystalAppliction)getApplication()).getLoginRes();
		mySelfId=loginRes.userId;
		createThread();
	}
	
	@Override  
    public int onStartCommand(Intent intent, int flags, int startId) {  
        Log.i("tag", "HttpSocketPush --->onStartCommand");  
        // mThread is created in onCreate, so it is non-null here; a loop that has finished is
        // rebuilt on the next start command.
        if(!mThread.isAlive()){
        	createThread();
        }
        return super.onStartCommand(intent, flags, startId);  
    } 
	
	public void authConected(int code){
		// Code 0 means connected; any other code disconnects and stops the service.
		if(code==0){
			socketMain.onConnected("");
		}else{
			socketMain.onDisconnected();
			stopSelf();
		}
	}
	
	@Override
	public void onDestroy() {
		if(socketMain!=null){
			try {
				// stop() can throw InterruptedException, so it may wait; it runs before the thread
				// is interrupted.
				socketMain.stop();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			socketMain=null;
		}
		if(mThread!=null){
			mThread.interrupt();
			mThread=null;
		}
		super.onDestroy();
	}
	
	private void createThread(){
		// Each thread gets a new SocketMain, which replaces the previous instance.
		socketMain=new SocketMain(this);
        Log.e("tag", "开始创建http长连接线程");  
		mThread=new Thread(){
			@Override
			public void run() {
				super.run();
				socketMain.loop();
			}
		};
		mThread.start();
	}
}
