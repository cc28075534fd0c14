package com.dalrolio.ram;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Build;
import android.provider.Settings;

import com.downjoy.Downjoy;

import java.util.Arrays;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

public class GameMainActivityTest extends GameSetup {
	@Test
	public void startSendsDeviceInfoToGame() {
		String info = game().get(0);
		assertTrue(info, info.startsWith("initData: {\"usrbind\":\"1\",\"osm\":"));
		String device = String.format("\"dn\":\"%s\",\"dv\":\"%s\",\"c\":\"%s\",\"l\":\"%s\",\"id\":\"%s\",", Build.MANUFACTURER,
				Build.VERSION.RELEASE, Locale.getDefault().getCountry(), Locale.getDefault().getLanguage(),
				Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID));
		assertTrue(info, info.contains(device));
		assertTrue(info, info.endsWith("\"vn\":\"1.0.3\",\"vc\":\"3\",\"ch\":\"downjoy\",\"url\":\"http://localhost:8080/\",\"name\":\"Battle Alert\"}"));
		send(444444);
		assertEquals(Arrays.asList(info, "initData: TESTDATA"), game());
	}

	@Test
	public void loginFailsBeforeInitThenGivesMemberId() {
		activity.initActivity();
		activity.handleInvoke(4201, null);
		Downjoy.setStatus(2000, "m42");
		send(4201);
		assertEquals(Arrays.asList("onDownjoyStatus: LOGIN, FAIL", "onDownjoyStatus: LOGIN, m42"), game().subList(1, 3));
	}

	@Test
	public void payOpensPaymentWithSplitPrivateInfo() {
		send(4202, "msg1", "100", "msg2", "1", "msg3", "o1", "msg4", "u1:x:y:s9");
		assertEquals("onDownjoyStatus: PAY, FAIL", game().get(1));
		assertEquals("payment 1 100绿币 o1 s9 u1", ShadowLog.getLogsForTag("Downjoy").get(0).msg);
	}

	@Test
	public void logoutSignsOutOfSdkAndRestartsGameOnce() {
		Application app = activity.getApplication();
		send(4203);
		assertEquals("logout", ShadowLog.getLogsForTag("Downjoy").get(0).msg);
		assertEquals(GameMainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void newInstanceStaysWhenFinishedOneIsDestroyed() {
		ActivityController<GameMainActivity> first = Robolectric.buildActivity(GameMainActivity.class).setup();
		GameMainActivity second = Robolectric.buildActivity(GameMainActivity.class).setup().get();
		assertTrue(first.get().isFinishing());
		first.destroy();
		assertSame(second, BattleAlert.getInstance());
		send(444444);
		assertEquals("initData: TESTDATA", game().get(game().size() - 1));
	}

	@Test
	public void backOpensExitDialogAndExitsOnlyWhenConfirmed() {
		activity.onBackPressed();
		idle();
		assertFalse(activity.isFinishing());
		Downjoy.setStatus(2000, null);
		activity.onBackPressed();
		idle();
		assertTrue(activity.isFinishing());
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}
}
