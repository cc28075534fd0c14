/*
 * Main Cocos2d-x activity that loads the "battlealert" native library and keeps a static reference
 * to the live instance. It owns the RamPluginHandler that the static sendMessage methods post
 * numbered requests to. On creation it finishes any older instance and passes a hand-built JSON
 * string of device, app and channel details to native initData. It then schedules a shortcut check
 * for 30 seconds later. Subclasses customise it through the initActivity, handleGameData,
 * handleInvoke and handleExit hooks. All static helpers dereference m_instance, so they work only
 * between onCreate and onDestroy.
 */
package com.dalrolio.ram;

import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.WindowManager;

import com.dalrolio.ext.DeviceHelper;
import com.dalrolio.ext.RamPluginHandler;
import com.dalrolio.ext.ShakeHelper;
import com.dalrolio.ext.UpdateHelper;
import com.dalrolio.inapp.DownjoyPurchase;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.security.SecureRandom;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.json.JSONObject;

public class BattleAlert extends Cocos2dxActivity {
	public static final String TAG = "debug";
	public static final SecureRandom RANDOM = new SecureRandom();
	public static String DialogType = null;
	/**
	 * Set in onCreate and onNewIntent; onDestroy clears it only while it still points at the
	 * activity being destroyed.
	 */
	private static BattleAlert m_instance = null;
	private RamPluginHandler theMsgHandler = null;
	private ShakeHelper shakeHelper = new ShakeHelper();
	
	static {
		// Runs when the class loads, so the library is in place before initData or any other
		// native method is called.
		System.loadLibrary("battlealert");
	}
	
	private Runnable runnable = new Runnable(){
		@Override
	    public void run() {
			// Drops any still-pending copy of itself, then posts code 1, which makes the handler
			// compare version names and possibly create the shortcut.
			theMsgHandler.removeCallbacks(this);
			theMsgHandler.sendEmptyMessage(1);
   	 	}
    };
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UpdateHelper.cancelUpdate = true;
		try
		{
	        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE); 		
	        notificationManager.cancel(20140403);
	        // Finishing an older live instance leaves one activity behind m_instance.
	        if(m_instance!=null&&!m_instance.isFinishing()){
	        	m_instance.finish();
	        }
		}
		catch(Exception e)
		{
			Log.e(TAG, e.getMessage());
		}
		// Must be set before initGameData runs, because getAppName and the other helpers read
		// m_instance.
		m_instance = this;
		//保持激活状态
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// Created inside onCreate, so the handler binds to the main looper and every request runs
		// on the UI thread; a sendMessage call before this line dereferences null.
		theMsgHandler = new RamPluginHandler();
		shakeHelper.setShaker(this.getApplicationContext());
        DeviceHelper.killOtherApp();
        initActivity();
        initGameData();
	}
	
	protected void initActivity() {
	}
	
	/**
	 * The builder already holds fields that each end in a comma, and "name" is appended after this
	 * hook, so any additions must use the same "key":value, form.
	 */
	protected void handleGameData(StringBuilder dataStr) {
	}
	
	public void handleInvoke(int nCode, Bundle args) {
	}
	
	/**
	 * Subclasses return true to consume the back press; false keeps the default behaviour.
	 */
	public boolean handleExit() {
		return false;
	}
	
	protected void reload() {
		DeviceHelper.restart();
	}
	
	@Override
	public void onBackPressed() {
		if (!handleExit()) {
			super.onBackPressed();
		}
	}
	
	private String sysMODEL = null;
	private String sysPRODUCT = null;
	private String sysFINGERPRINT = null;
	public RamPluginHandler getPluginHandler() {
		return theMsgHandler;
	}
	
	@Override
	public Cocos2dxGLSurfaceView onCreateView() {
		Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
		// Asks for an RGB565 surface with no alpha, a 16-bit depth buffer and an 8-bit stencil
		// buffer.
		glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
        return glSurfaceView;
	}
	
	public static BattleAlert getInstance() {
		return m_instance;
	}
	
    public static void sendMessage(int msgno,Object data) {
    	// Code 444444 skips the handler and calls initData directly on the caller's thread.
    	if(msgno == 444444){
    		//测试环境有效
    		m_instance.initData("TESTDATA");
    	}
    	else{
	    	// data becomes msg.obj, which handleMessage casts to a Bundle.
	    	Message msg = Message.obtain(m_instance.theMsgHandler, msgno, data);
	    	m_instance.theMsgHandler.sendMessage(msg);	
    	}
    }
    
    public static void sendMessage(int msgno) {
    	if(msgno == 444444){
    		//测试环境有效
    		m_instance.initData("TESTDATA");
    	}
    	else{
	    	m_instance.theMsgHandler.sendEmptyMessage(msgno);
    	}
    }
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
        // Sent on every resume, including the first one after onCreate.
        sendMessage(999999);
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.d(TAG,"----------------onDestroy-----------------");
		// Cancels the delayed shortcut check so it cannot fire after the activity is gone.
		theMsgHandler.removeCallbacks(runnable);
		// If a newer instance has already replaced m_instance, it is left in place.
		if(m_instance == this){
			m_instance = null;
		}
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Log.d(TAG,"----------------onNewIntent-----------------");
		UpdateHelper.cancelUpdate = true;
		// A relaunch that reuses this activity makes it the current instance again.
		m_instance = this;
	}
	
    public static void log(String msg)
    {
    	if(msg!=null){
    		Log.d(TAG,msg);
    	}
    }
    
    public static String getChannel(){
    	return DeviceHelper.getMetaData("RAM_CHANNEL");
    }
    
    public static int getAppIcon(){
    	// Throws NullPointerException if no instance is live.
    	return m_instance.getApplicationInfo().icon;
    }
    
    public static String getAppName(){
    	return m_instance.getResources().getString(m_instance.getApplicationInfo().labelRes);
    }
    
    private void initGameData(){
    	try{
			String strAppVersion = DeviceHelper.getVersionName();
			String push = DeviceHelper.registerPush();
			String strChannel = getChannel();
			String userBind = DeviceHelper.getMetaData("USER_BIND");
			ApplicationInfo appInfo = this.getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
			Bundle bundle = appInfo.metaData;
			initDownJoySdk(bundle);
			
			StringBuilder sb = new StringBuilder();
			sb.append("{");
			// The optional keys "push" and "usrbind" appear only when present. Model, product,
			// fingerprint, device name and app name pass through JSONObject.quote, while the other
			// values are inserted between literal quotes.
			if(push!=null&&push.length()>0){
				sb.append(String.format("\"%s\":\"%s\",","push",push));
			}
			if(userBind!=null&&userBind.equals("YES")){
				sb.append(String.format("\"%s\":\"%s\",","usrbind","1"));
			}
			// Fills the sys fields from build.prop; any field still null falls back to the
			// matching Build constant.
			checkSys();
			sb.append(String.format("\"%s\":%s,","osm",JSONObject.quote(sysMODEL==null?Build.MODEL:sysMODEL)));
			sb.append(String.format("\"%s\":%s,","osp",JSONObject.quote(sysPRODUCT==null?Build.PRODUCT:sysPRODUCT)));
			sb.append(String.format("\"%s\":%s,","osf",JSONObject.quote(sysFINGERPRINT==null?Build.FINGERPRINT:sysFINGERPRINT)));
			sb.append(String.format("\"%s\":%s,","dn",JSONObject.quote(DeviceHelper.getDeviceName())));
			sb.append(String.format("\"%s\":\"%s\",","dv",DeviceHelper.getDeviceVersion()));
			sb.append(String.format("\"%s\":\"%s\",","c",DeviceHelper.getCountry()));
			sb.append(String.format("\"%s\":\"%s\",","l",DeviceHelper.getLanguage()));
			sb.append(String.format("\"%s\":\"%s\",","id",DeviceHelper.getDeviceId()));
			sb.append(String.format("\"%s\":\"%s\",","vn",strAppVersion));
			// The version code goes in as a quoted string, so 12 yields "vc":"12".
			sb.append(String.format("\"%s\":\"%d\",","vc",DeviceHelper.getVersionCode()));
			sb.append(String.format("\"%s\":\"%s\",","ch",strChannel));
			sb.append(String.format("\"%s\":\"%s\",","url",DeviceHelper.getMetaData("SERVER_URL")));
			handleGameData(sb);
			// "name" is written last with no trailing comma, which closes the field list cleanly.
			sb.append(String.format("\"%s\":%s","name",JSONObject.quote(BattleAlert.getAppName())));
			sb.append("}");
			// Any exception thrown earlier skips both initData and the 30-second shortcut post.
			initData(sb.toString());
			
			//30秒后检查快捷方式
			theMsgHandler.postDelayed(runnable, 30000);
    	}
		catch(Exception e){}
    }
    
    /**
     * Scans /system/build.prop line by line. A later matching line overwrites an earlier one, and
     * continue stops a single line from setting more than one field.
     */
    private void checkSys(){
    	try{
	    	String encoding="ASCII";
		    File file=new File("/system/build.prop");
		    if(file.isFile() && file.exists()){
		        InputStreamReader read = new InputStreamReader(new FileInputStream(file),encoding);
		        BufferedReader bufferedReader = new BufferedReader(read);
		        String lineTxt = null;
		        while((lineTxt = bufferedReader.readLine()) != null){
		            // indexOf must be greater than 0, so the key needs a prefix:
		            // "ro.product.model=X1" yields "X1". The value is everything after the first
		            // "=".
		            if(lineTxt.indexOf(".product.model=")>0){
		            	sysMODEL=lineTxt.substring(lineTxt.indexOf("=")+1);
		            	continue;
		            }
		            if(lineTxt.indexOf(".build.fingerprint=")>0){
		            	sysFINGERPRINT=lineTxt.substring(lineTxt.indexOf("=")+1);
		            	continue;
		            }
		            if(lineTxt.indexOf(".product.name=")>0){
		            	sysPRODUCT=lineTxt.substring(lineTxt.indexOf("=")+1);
		            	continue;
		            }
		        }
		        bufferedReader.close();
		    }
    	}
    	catch(Exception e){
    		// A read failure discards partial results, so all three fields fall back to Build.
    		sysMODEL=null;
    		sysPRODUCT = null;
    		sysFINGERPRINT = null;
    	}
    }
    
    /**
     * Receives the startup JSON once per onCreate, or "TESTDATA" through code 444444.
     */
    private native void initData(String msg);
    
	private void initDownJoySdk(Bundle metaData)
	{
		try{
		    // Bundle.getInt returns 0 for a missing key. A null metaData throws here, the catch
		    // swallows it, and DownjoyPurchase is left uninitialised.
		    int djMerchantId = metaData.getInt("RAM_DJ_MERCHANT_ID");
		    int djAppId = metaData.getInt("RAM_DJ_APP_ID");
		    int djServerSeqNum = metaData.getInt("RAM_DJ_SERVER_SEQ_NUM");
		    String djAppKey = metaData.getString("RAM_DJ_APP_KEY");
		    log("init downjoy sdk");
		    // The numeric ids are passed as decimal strings, because initSDK takes strings.
		    DownjoyPurchase.initSDK(Integer.toString(djMerchantId),Integer.toString(djAppId),Integer.toString(djServerSeqNum),djAppKey);
		}
		catch(Exception e){
		}
	}
}
