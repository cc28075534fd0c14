/*
 * Connects native C++ game code to the Downjoy SDK. The native side sends numeric codes into
 * handleInvoke, which starts login, payment or logout. SDK callbacks send their results back
 * through callC to the native onDownjoyStatus. initActivity must run first, because it creates the
 * SDK instance, and its init listener sets m_isInit, which doLogin checks.
 */
package com.dalrolio.ram;

import android.os.Bundle;

import com.downjoy.CallbackListener;
import com.downjoy.Downjoy;
import com.downjoy.InitListener;
import com.downjoy.LoginInfo;
import com.downjoy.LogoutListener;
import com.dalrolio.ext.DeviceHelper;

public class GameMainActivity extends BattleAlert {

	//call Downjoy
	private Downjoy downjoy;
 	final String merchantId  = "YOUR_MERCHANT_ID";   //商户号
	final String appId  = "YOUR_APP_ID";      //应用编号
	final String appKey   = "YOUR_APP_KEY";  //应用通讯密钥
	final String serverSeqNum   = "1";  //游戏服务器编号
	/**
	 * Set only by the SDK init callback, so login requests made before that callback fail at once.
	 */
	private boolean m_isInit = false;
	private boolean m_bInFirstLogin = true;

	@Override
	protected void initActivity() {
	 	m_isInit = false;
		// The init listener can fire after getInstance returns, so m_isInit is cleared first and
		// only turns true later.
		downjoy = Downjoy.getInstance(this,merchantId, appId, serverSeqNum,appKey,new InitListener() {
			@Override
			public void onInitComplete() {
				m_isInit = true;
			}
		});	
		downjoy.showDownjoyIconAfterLogined(true);
		downjoy.setInitLocation(4);
		
		//注销回调
		downjoy.setLogoutListener(new LogoutListener() {
			@Override
			public void onLogoutSuccess() {
				reload();
			}
			
			@Override
			public void onLogoutError(String arg0) {
			}
		});	    
	}

	@Override
	protected void handleGameData(StringBuilder dataStr) {
		// reserve data from game server
	}

	//C++ 回调函数
	public static final void callC(String strTag,String strMsg){
		// Each result reaches native code as a tag and message pair, such as ("LOGIN", uid) or
		// ("PAY", "FAIL").
		log("Downjoy.call, " + strTag + "=" + strMsg);
		onDownjoyStatus(strTag, strMsg);
	}

	//C++代理函数
	@Override
	public void handleInvoke(int nCode, Bundle args) {		
		if (nCode == 4201) { // login
			doLogin();
		}
		else if (nCode == 4202) { // pay
			String coin = args.getString("msg1");
			String price = args.getString("msg2");
			String exorderno = args.getString("msg3");
			String cpprivateinfo = args.getString("msg4");	
			
			// Coin and price arrive as strings in msg1 and msg2, and a non-numeric value throws
			// NumberFormatException here.
			doPay(Integer.parseInt(coin), Integer.parseInt(price) , exorderno, cpprivateinfo);
		}
		else if (nCode == 4203) { // logout			      
		    log("call Downjoy.logout");
		    downjoy.logout(this);
		}
		else if(nCode == 4210){
			log("call Downjoy.loginUser");
			if(m_bInFirstLogin)
				m_bInFirstLogin = false;	
		}
	}

	@Override
	public boolean handleExit() {
		downjoy.openExitDialog(this, new CallbackListener<String>() {
			@Override
			public void callback(int status, String data) {
				// Only status 2000 exits the app; any other status leaves the game running.
				if (2000 == status) {
					DeviceHelper.exitApp();
				}				
			}
		});

		return true;
	}

	public void doLogin(){
		log("call Downjoy.login");
		if (!m_isInit)
		{
			callC("LOGIN", "FAIL");
		}
		else
		{
			downjoy.openLoginDialog(this,new CallbackListener<LoginInfo>(){
				@Override
				public void callback(int nCode,LoginInfo loginInfo){
					// Status 2000 sends the user's umid as the login message, and 2001 or 2002
					// sends FAIL. Any other code, or a null loginInfo, sends nothing back.
					if ((nCode == 2000) && (null != loginInfo)){
						String uid = loginInfo.getUmid();
						//返回给C++ UID参数
						callC("LOGIN", uid);		
					}else if ((nCode == 2001) && (null != loginInfo)){
						callC("LOGIN", "FAIL");			
					}else if ((nCode == 2002) && (null != loginInfo)){
						callC("LOGIN", "FAIL");		
					}
				}
			});
		}
	}
	
	public void doPay(int coin, int price,String exorderno,String cpprivateinfo){
		log("call Downjoy.pay");

		// cpprivateinfo needs at least four colon-separated fields. For example, "Ann:x:y:S1"
		// gives player Ann and server S1, while fewer fields throw ArrayIndexOutOfBoundsException.
		String[] data = cpprivateinfo.split(":");
		String playerName = data[0];
		String serverName = data[3];
			
		// For example, coin 60 gives "60绿币", which is also used as the body.
		String productName = coin + "绿币";
		String body = productName;
		// The game's order number goes to the SDK as the transaction number.
		String transNo = exorderno;
		downjoy.openPaymentDialog(this,price, productName, body, transNo, serverName, playerName,
				new CallbackListener<String>() {
					@Override
					public void callback(int nCode, String s) {
						// Only codes 2000 and 2001 produce a PAY message to native code.
						if (nCode == 2000) {
							//返回给C++ 成功参数
							callC("PAY", "SUCCESS");
						}	
						else if (nCode == 2001){
							// 支付失败
							callC("PAY", "FAIL");
						}
				}
		});		
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		if(downjoy != null){
			downjoy.resume(this);
		}
	}
	
	@Override
	protected void onPause(){
		super.onPause();
		if(downjoy != null){
			downjoy.pause();
		}
	}

	@Override
	public void onDestroy() {	
	    super.onDestroy();
		if(downjoy != null){
			downjoy.destroy();
			// Once the field is cleared, the null checks in onResume and onPause skip the SDK.
			downjoy = null;
		}
	}

	public static native void onDownjoyStatus(String strTag, String strMsg);
}
