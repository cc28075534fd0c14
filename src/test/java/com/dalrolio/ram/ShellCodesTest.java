package com.dalrolio.ram;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

public class ShellCodesTest extends GameSetup {
	private List<Intent> broadcasts() {
		return shadowOf(activity.getApplication()).getBroadcastIntents();
	}

	private Intent nextStarted() {
		return shadowOf(activity.getApplication()).getNextStartedActivity();
	}

	@Test
	public void shortcutIsPutOnceForEachVersionThirtySecondsAfterStart() {
		ShadowLooper.idleMainLooper(29, TimeUnit.SECONDS);
		assertTrue(broadcasts().isEmpty());
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		Intent shortcut = broadcasts().get(0);
		assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", shortcut.getAction());
		assertEquals("Battle Alert", shortcut.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
		Intent launch = shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
		assertEquals(GameMainActivity.class.getName(), launch.getComponent().getClassName());
		send(1);
		assertEquals(1, broadcasts().size());
	}

	@Test
	public void loadingDialogShowsTextAndFlagZeroHidesIt() {
		send(1000, "msg", "Loading...", "url", "", "flag", "1");
		Dialog loading = ShadowDialog.getLatestDialog();
		assertTrue(loading instanceof ProgressDialog && loading.isShowing());
		assertEquals("Loading...", shadowOf((ProgressDialog) loading).getMessage());
		send(1000, "msg", "", "url", "", "flag", "0");
		assertFalse(loading.isShowing());
	}

	@Test
	public void alertDialogHoldsItsCodeWhileShown() {
		send(2100, "msg1", "Retry?", "msg2", "OK", "msg3", "Cancel", "msg4", "7");
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Retry?", shadowOf(alert).getMessage());
		assertEquals("Cancel", alert.getButton(DialogInterface.BUTTON_NEGATIVE).getText());
		assertEquals("7", BattleAlert.DialogType);
		alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertNull(BattleAlert.DialogType);
		send(2100, "msg1", "Done", "msg2", "OK", "msg3", "", "msg4", "8");
		alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("OK", alert.getButton(DialogInterface.BUTTON_POSITIVE).getText());
		assertEquals(View.GONE, alert.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
	}

	@Test
	public void networkFailureShowsToast() {
		send(11);
		assertEquals("网络连接失败，请检查您的网络。", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void updateWithPageUrlOpensBrowserAndExits() {
		send(44, "msg1", " http://localhost/news ");
		Intent browser = nextStarted();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://localhost/news", browser.getDataString());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void updateWithoutUrlRestartsGame() {
		send(44);
		assertEquals(GameMainActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertFalse(activity.isFinishing());
	}
}
