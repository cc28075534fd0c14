package com.dalrolio.inapp;

import com.dalrolio.ext.DeviceHelper;

// Game billing of this Downjoy build: it goes through DownjoyPurchase.
public class ElexPurchase {
	public static void init() {
		DownjoyPurchase.initSDK(DeviceHelper.getMetaData("RAM_DJ_MERCHANT_ID"), DeviceHelper.getMetaData("RAM_DJ_APP_ID"),
				DeviceHelper.getMetaData("RAM_DJ_SERVER_SEQ_NUM"), DeviceHelper.getMetaData("RAM_DJ_APP_KEY"));
	}

	public static void pay(String pid, int amount, String extInfo, int money) {
		DownjoyPurchase.buy(pid, money, extInfo);
	}
}
