/*
 * Runs numbered requests that BattleAlert.sendMessage posts, on the thread whose looper this
 * handler was created on. Each msg.what picks one action, and msg.obj carries a Bundle of string
 * arguments under keys such as "msg1" to "msg4". Any code not matched here goes to
 * BattleAlert.handleInvoke, so activity subclasses can add their own codes. Several branches read
 * the Bundle without a null check, so senders of those codes must attach one.
 */
package com.dalrolio.ext;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.dalrolio.inapp.DownjoyPurchase;
import com.dalrolio.inapp.ElexPurchase;
import com.dalrolio.ram.BattleAlert;

import java.util.ArrayList;

public class RamPluginHandler extends Handler{
	
	private ArrayList<String> ps = new ArrayList<String>();
	@Override
	public void handleMessage(Message msg) {
		// Messages sent with sendEmptyMessage leave data null, and an obj of any other type throws
		// ClassCastException here.
		Bundle data = (Bundle)msg.obj;
		BattleAlert.log("HandleMessage:"+Integer.toString(msg.what));
		// 更新快捷方式
		if (msg.what == 1) {
			try {
				String strOldVersion = DeviceHelper.getValue("ram_ba_ii");
				String strAppVersion = DeviceHelper.getVersionName();
				// The shortcut is created once per new version name: stored "1.0" with app "1.1"
				// stores "1.1" and creates it, and the next run finds them equal and skips it.
				if (!strAppVersion.equals(strOldVersion)) {
					DeviceHelper.setValue("ram_ba_ii", strAppVersion);
					DeviceHelper.createShortCut();
				}
			} catch (Exception e) {
			}
		}
		// 显示Loading
		else if (msg.what == 1000) {
			String strLoading = data.getString("msg");
			String strURL = data.getString("url");
			String strFlag = data.getString("flag");
			DeviceHelper.showDialog(strLoading, strURL,strFlag);
		}
		// 显示对话框
		else if (msg.what == 2100) {
			String strMsg = data.getString("msg1");
			String btnOK = data.getString("msg2");
			String btnCancel = data.getString("msg3");
			String strDlgCode = data.getString("msg4");
			DeviceHelper.showAlertDialog(strMsg, btnOK, btnCancel,strDlgCode);
		}
		// 网络不可用
		else if (msg.what == 11) {
			Context mContext = BattleAlert.getInstance();
			Toast toast = Toast.makeText(mContext, "网络连接失败，请检查您的网络。", Toast.LENGTH_LONG);
			toast.show();
		}
		// 版本更新
		else if (msg.what == 44) {
			if(null != data){
				String strURL = data.getString("msg1");
				if(null != strURL){
					strURL = strURL.trim();
					// A trimmed value that starts with "http" and ends in ".apk" is downloaded by
					// UpdateHelper. Any other non-empty text is opened as a URL and the app exits.
					// A missing Bundle or a missing or blank value falls through to a restart.
					if(strURL.startsWith("http") && strURL.endsWith(".apk")){
						UpdateHelper uh = new UpdateHelper(BattleAlert.getInstance(), strURL);
						uh.Update();
						return;
					}
					else if(strURL.length()>0){
						DeviceHelper.openUrl(strURL);
						DeviceHelper.exitApp();
						return;
					}
				}
			}
			DeviceHelper.restart();
		}
		// 初始化游戏计费
		else if (msg.what == 337) {
			// 初始化计费
			if (data == null || data.isEmpty()) {
				BattleAlert.log("init 337");
				ElexPurchase.init();
			}
			// 开启计费 
			else {
				BattleAlert.log("pay 337");
				String strPid = data.getString("msg1");
				String strExtInfo = data.getString("msg2");
				String strAmount = data.getString("msg3");
				String strMoney = data.getString("msg4");
				// parseInt throws NumberFormatException for null or non-numeric text, and nothing
				// here catches it.
				int nAmount = Integer.parseInt(strAmount, 10);
				int nMoney = Integer.parseInt(strMoney, 10);
				ElexPurchase.pay(strPid, nAmount, strExtInfo, nMoney);
			}
		}
		else if (msg.what == DownjoyPurchase.Code_DownJoy_Purchase_Login)
		{
			DownjoyPurchase.login();
		}
		else if (msg.what == DownjoyPurchase.Code_DownJoy_Purchase_Buy)
		{
			String pid = data.getString("msg1");
			String price = data.getString("msg2");
			// Float.parseFloat turns text such as "6.00" into 6.0f, and throws on null or
			// malformed input.
			float fPrice = Float.parseFloat(price);
			String expendDetail = data.getString("msg3");
			DownjoyPurchase.buy(pid, fPrice, expendDetail);
		}
		else {
			// This fallback also receives codes such as 999999, which onResume sends.
			BattleAlert.getInstance().handleInvoke(msg.what, data);
		}
	}
}
