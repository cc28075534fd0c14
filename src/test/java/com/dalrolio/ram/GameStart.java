package com.dalrolio.ram;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The start command: runs the game shell and plays the game's part from the file -Dscript names. */
public class GameStart extends GameSetup {
	private int logged, sdkLogged, broadcasts;
	private Dialog dialog;
	private CharSequence toast;

	@Test
	public void play() throws Exception {
		report();
		for (String line : Files.readAllLines(Paths.get(System.getProperty("script")))) {
			String[] words = line.trim().split("\\s+");
			if (words[0].isEmpty() || words[0].startsWith("#")) {
				continue;
			}
			System.out.println("> " + line.trim());
			if (words[0].equals("back")) {
				activity.onBackPressed();
			} else if (words[0].equals("wait")) {
				ShadowLooper.idleMainLooper(Long.parseLong(words[1]), TimeUnit.SECONDS);
			} else {
				List<String> fields = new ArrayList<String>();
				for (int i = 1; i < words.length; i++) {
					fields.addAll(Arrays.asList(words[i].split("=", 2)));
				}
				send(Integer.parseInt(words[0]), fields.toArray(new String[0]));
			}
			for (int i = 0; i < 10; i++) {
				Thread.sleep(100);
				idle();
			}
			report();
		}
	}

	private void report() {
		List<String> game = game();
		for (; logged < game.size(); logged++) {
			System.out.println("  game: " + game.get(logged));
		}
		List<ShadowLog.LogItem> sdk = ShadowLog.getLogsForTag("Downjoy");
		for (; sdkLogged < sdk.size(); sdkLogged++) {
			System.out.println("  downjoy: " + sdk.get(sdkLogged).msg);
		}
		Dialog latest = ShadowDialog.getLatestDialog();
		if (latest != null && latest != dialog && latest.isShowing()) {
			dialog = latest;
			System.out.println("  dialog: " + shadowOf((AlertDialog) latest).getMessage());
		}
		if (ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast() != toast) {
			toast = ShadowToast.getTextOfLatestToast();
			System.out.println("  toast: " + toast);
		}
		ShadowApplication app = shadowOf(activity.getApplication());
		for (Intent started; (started = app.getNextStartedActivity()) != null;) {
			System.out.println("  started: " + started.toUri(0));
		}
		List<Intent> sent = app.getBroadcastIntents();
		for (; broadcasts < sent.size(); broadcasts++) {
			System.out.println("  broadcast: " + sent.get(broadcasts).toUri(0));
		}
	}
}
