/*
 * Wraps the Downjoy SDK for login and payment, reporting every outcome to native code as a tag
 * ("LOGIN" or "PAY") plus a result (a member id, "SUCCESS" or "FAIL"). initSDK must run before
 * login or buy, because both dereference the static downjoy instance; BattleAlert calls it during
 * startup with manifest meta-data. RamPluginHandler calls login for code 2601 and buy for code
 * 2602. m_isChannelWinShow stays true from a buy call until one of its callbacks fires.
 */
package com.dalrolio.inapp;

import android.app.Activity;
import android.os.Bundle;

import com.downjoy.CallbackListener;
import com.downjoy.Downjoy;
import com.downjoy.DownjoyError;
import com.dalrolio.ram.BattleAlert;

public class DownjoyPurchase {
	public static final String MyName = "DownjoyPurchase";
	public static final int Code_DownJoy_Purchase_InitSDK = 2600;
	public static final int Code_DownJoy_Purchase_Login = 2601;
	public static final int Code_DownJoy_Purchase_Buy = 2602;
	private static boolean m_isChannelWinShow = false;
	/**
	 * Read once, when the class is first initialised, so it keeps whichever activity getInstance
	 * returned at that moment and never sees later changes.
	 */
	static Activity act = BattleAlert.getInstance();
	private static Downjoy downjoy;
	
	/**
	 * Single exit point for SDK results: it logs them and forwards the pair to the native
	 * onDownJoyStatus.
	 */
	public static final void callC(String Tag, String Msg) {
		BattleAlert.log("DownJoyPurchase.call Tag="+Tag+"; Msg="+Msg);
		DownjoyPurchase.onDownJoyStatus(Tag, Msg);
	}
	public static void initSDK(String merchantId, String appId, String serverSeqNum,String APPKEY)
	{
		downjoy = Downjoy.getInstance(act,merchantId,appId,serverSeqNum,APPKEY);
		//显示悬浮按钮 true
		downjoy.showDownjoyIconAfterLogined(true);
	}
	
	/**
	 * 打开SDK登录窗口函数
	 * */
	public static void login()
	{
		BattleAlert.log("DownJoyPurchase :call login");
		//默认游戏启动时显示悬浮窗，可以在登陆界面后再显示
		downjoy.showDownjoyIconAfterLogined(false);
		downjoy.openLoginDialog(act, new CallbackListener() {
			@Override
			public void onLoginSuccess(Bundle bundle) {
				// The member id from "dj_mid" becomes the LOGIN result; all three failure paths
				// report "FAIL" instead.
				String memberId = bundle.getString("dj_mid");
				callC("LOGIN",memberId);
			}
			@Override
			public void onLoginError(DownjoyError error) {
				int errorCode = error.getMErrorCode();
				String errorMsg = error.getMErrorMessage();
				BattleAlert.log("onLoginError:"+errorCode+"|"+errorMsg);
				callC("LOGIN","FAIL");
			}
	        @Override
	        public void onError(Error error) {
	        	String errorMessage = error.getMessage();
	        	BattleAlert.log("onError:"+errorMessage);
	        	callC("LOGIN","FAIL");
	        }
	    });
	}
	
	/**
	 * 打开SDK携带订单参数窗口函数
	 * */
	public static void buy(String pid,final float price,String extInfo) {
		
		// Set before the dialog opens; each of the three callbacks clears it, whatever the
		// outcome.
		m_isChannelWinShow = true;
		BattleAlert.log("DownJoyPurchase : call pay!");
		BattleAlert.log("DownJoyPurchase :"+pid+":"+Float.toString(price)+":"+extInfo);
		downjoy.openPaymentDialog(act,price,pid,extInfo, new CallbackListener() {
			@Override
			public void onPaymentSuccess(String orderNo) {
				//计费SDK对接，充值成功，可以跟新道具，给游戏币之类的操作
				callC("PAY","SUCCESS");
				m_isChannelWinShow = false;
			}
			@Override
			public void onPaymentError(DownjoyError error,String orderNo) {
				int errorCode = error.getMErrorCode();
				String errorMsg = error.getMErrorMessage();
				BattleAlert.log("onPaymentError:"+errorCode+"|"+errorMsg+"\n orderNo:"+orderNo);
				callC("PAY","FAIL");
				m_isChannelWinShow = false;
			}
	        @Override
	        public void onError(Error error) {
	        	BattleAlert.log("onError:"+error.getMessage());
	        	callC("PAY","FAIL");
				m_isChannelWinShow = false;
	        }
	    });
	}
	
	/**
	 * Tells callers whether a payment dialog is still awaiting its result.
	 */
	public static boolean isChannelWinShow()
	{
		return m_isChannelWinShow;
	}
	
	// 当具体游戏层监听到返回消息时候调用到引擎中去。
	public static native void onDownJoyStatus(String source, String errorInfo);
}
