/*
 * Application class that starts the third-party SDKs when the process starts and keeps the three
 * server base URLs the app uses. onCreate sets up Aliyun, iFlytek speech with its app id, and
 * Juhe, then loads the semantic engine on a background thread so reading its asset files does not
 * block startup. The URLs live both in fields and in ShMrBaseSP preferences: getters fill a null
 * field from preferences, and setAllRootUrl writes both through the private setters.
 */
package com.sh.android.macgicrubik.app;

import android.app.Application;

import com.iflytek.cloud.Setting;
import com.iflytek.cloud.SpeechUtility;
import com.sh.android.macgicrubik.beans.ServerHost;
import com.sh.android.macgicrubik.utils.ShMrBaseSP;
import com.dranero.general.ndk.SdkSecret;
import com.dranero.general.net.aliyun.SdkAliyunFile;
import com.dranero.semantic.SdkSemanticParser;
import com.thinkland.sdk.android.JuheSDKInitializer;

import java.io.InputStream;

import org.wltea.analyzer.cfg.Configuration;

public class TwoMonkeyApplication extends Application {

	protected static final String TAG = TwoMonkeyApplication.class.getSimpleName();
    protected String mRequestRootUrl;
    protected String mRequestIp;
	protected String mSolorRootUrl;  
    protected String mSemanticRootUrl;
	

	@Override
	public void onCreate() {
		super.onCreate();
		SdkAliyunFile.initApplation(this);//初始化阿里云Sdk
		SpeechUtility.createUtility(TwoMonkeyApplication.this, "appid="+SdkSecret.stringForsKedaId());
		Setting.setShowLog(false); //讯飞设置，关闭日志
		JuheSDKInitializer.initialize(this); //初始化聚合数据SDK
		new Thread(){
			@Override
			public void run() {
				// The engine reads its files through this Configuration, which opens each named
				// file from the app assets; a file that cannot be opened is logged and yields
				// null.
				SdkSemanticParser.initSemanticEngine(new Configuration() {
					
					@Override
					public InputStream getInputStream(String fileName) {
						InputStream inputStream = null;
						try {
							inputStream = TwoMonkeyApplication.this.getResources().getAssets().open(fileName);
						} catch (Exception e) {
							e.printStackTrace();
						}
						return inputStream;
					}
				});
			}
		}.start();
		
		
	}
	
    public String getmRequestRootUrl() {
    	// Cached after the first non-null read; while preferences hold nothing the getter returns
    	// null and reads them again on each call.
    	if(mRequestRootUrl==null){
    		mRequestRootUrl = ShMrBaseSP.getString(this, "sh_url", null);
    	}
		return mRequestRootUrl;
	}


	private void setmRequestRootUrl(String mRequestRootUrl) {
		this.mRequestRootUrl = mRequestRootUrl;
		ShMrBaseSP.setString(this, "sh_url", mRequestRootUrl);
	}
	
	public String getmRequestRootIp() {
    	if(mRequestIp==null){
    		mRequestIp = ShMrBaseSP.getString(this, "sh_ip", null);
    	}
    	return mRequestIp;
	}

	private void setmRequestRootIp(String mRequestRootUrl) {
		this.mRequestIp = mRequestRootUrl;
		ShMrBaseSP.setString(this, "sh_ip", mRequestRootUrl);
	}
	
	public String getmSolorRootUrl() {
    	if(mSolorRootUrl==null){
    		mSolorRootUrl = ShMrBaseSP.getString(this, "sh_solor_url", null);
    	}
		return mSolorRootUrl;
	}

	private void setmSolorRootUrl(String mSolorRootUrl) {
		this.mSolorRootUrl = mSolorRootUrl;
		ShMrBaseSP.setString(this, "sh_solor_url", mSolorRootUrl);
	}

	public String getmSemanticRootUrl() {
		if(mSemanticRootUrl==null){
			mSemanticRootUrl = ShMrBaseSP.getString(this, "sh_semantic_url", null);
		}
		return mSemanticRootUrl;
	}

	private void setmSemanticRootUrl(String mSemanticRootUrl) {
		this.mSemanticRootUrl = mSemanticRootUrl;
		ShMrBaseSP.setString(this, "sh_semantic_url", mSemanticRootUrl);
	}
	
	public void setAllRootUrl(ServerHost terminalServer, ServerHost solorServer, ServerHost semanticServer){
		if(terminalServer!=null){
			setmRequestRootUrl(String.format("http://%s:%d", terminalServer.externalIp, terminalServer.externalPort));
			setmRequestRootIp(terminalServer.externalIp);
		}
		if(solorServer!=null){
			setmSolorRootUrl(String.format("http://%s:%d", solorServer.externalIp, solorServer.externalPort));
		}
		if(semanticServer!=null){
			setmSemanticRootUrl(String.format("http://%s:%d", semanticServer.externalIp, semanticServer.externalPort));
		}
	}	
}
