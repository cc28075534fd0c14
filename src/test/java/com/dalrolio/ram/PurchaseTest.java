package com.dalrolio.ram;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import com.dalrolio.inapp.DownjoyPurchase;
import com.downjoy.Downjoy;

import java.util.Arrays;

import org.junit.Test;

public class PurchaseTest extends GameSetup {
	@Test
	public void gameBillingInitsThenPaysThroughDownjoy() {
		send(337);
		send(337, "msg1", "p1", "msg2", "ext", "msg3", "10", "msg4", "6");
		Downjoy.setStatus(2000, null);
		send(337, "msg1", "p1", "msg2", "ext", "msg3", "10", "msg4", "6");
		assertEquals(Arrays.asList("onDownJoyStatus: PAY, FAIL", "onDownJoyStatus: PAY, SUCCESS"), game().subList(1, 3));
	}

	@Test
	public void loginGivesMemberIdOrFail() {
		send(2601);
		Downjoy.setStatus(2000, "m7");
		send(2601);
		assertEquals(Arrays.asList("onDownJoyStatus: LOGIN, FAIL", "onDownJoyStatus: LOGIN, m7"), game().subList(1, 3));
	}

	@Test
	public void channelWindowShowsWhilePaymentIsOpen() {
		Bundle data = new Bundle();
		data.putString("msg1", "p1");
		data.putString("msg2", "6");
		data.putString("msg3", "ext");
		idle();
		BattleAlert.sendMessage(2602, data);
		shadowOf(Looper.getMainLooper()).runOneTask();
		assertTrue(DownjoyPurchase.isChannelWinShow());
		idle();
		assertFalse(DownjoyPurchase.isChannelWinShow());
		assertEquals("onDownJoyStatus: PAY, FAIL", game().get(1));
	}
}
