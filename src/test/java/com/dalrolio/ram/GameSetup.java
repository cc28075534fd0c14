package com.dalrolio.ram;

import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import com.downjoy.Downjoy;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** Starts GameMainActivity as the launcher does and plays the game's part. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameSetup {
	protected GameMainActivity activity;

	@Before
	public void startGame() {
		activity = Robolectric.buildActivity(GameMainActivity.class).setup().get();
	}

	@After
	public void resetDownjoy() {
		Downjoy.setStatus(2001, null);
	}

	/** Sends a code with its fields (key, value, ...) as the game does, and lets the main looper run. */
	protected static void send(int code, String... fields) {
		Bundle data = null;
		if (fields.length > 0) {
			data = new Bundle();
			for (int i = 0; i < fields.length; i += 2) {
				data.putString(fields[i], fields[i + 1]);
			}
		}
		BattleAlert.sendMessage(code, data);
		idle();
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** What reached the game's native core. */
	protected static List<String> game() {
		List<String> lines = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("battlealert")) {
			lines.add(item.msg);
		}
		return lines;
	}
}
