package com.calrolin.android.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;

import com.calrolin.android.model.Params;
import com.dalrolio.ram.BattleAlert;
import com.dalrolio.ram.GameSetup;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class HttpTest extends GameSetup {
	private static final byte[] APK = {'P', 'K', 3, 4, 0, 7};
	private HttpServer server;
	private String base;
	private final List<String> answers = new ArrayList<String>();
	private final HttpUtil.StringCallback strings = new HttpUtil.StringCallback() {
		@Override
		public void onSuccess(String body) {
			answers.add(body);
		}

		@Override
		public void onFailure(Throwable error, String body) {
			answers.add("failed: " + body);
		}
	};

	/** Serves game.apk, answers 404 without a body under /missing, and echoes anything else. */
	@Before
	public void startServer() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			byte[] body = path.equals("/game.apk") ? APK : (exchange.getRequestMethod() + " "
					+ exchange.getRequestURI().getQuery() + " " + new String(exchange.getRequestBody().readAllBytes())).getBytes();
			boolean missing = path.startsWith("/missing");
			exchange.sendResponseHeaders(missing ? 404 : 200, missing ? -1 : body.length);
			exchange.getResponseBody().write(missing ? new byte[0] : body);
			exchange.close();
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	private Intent awaitAnswers(int count) throws InterruptedException {
		Intent started = null;
		for (int i = 0; i < 200 && answers.size() < count && started == null; i++) {
			Thread.sleep(25);
			idle();
			started = shadowOf(activity.getApplication()).getNextStartedActivity();
		}
		return started;
	}

	@Test
	public void getAndPostDeliverBodies() throws Exception {
		Params params = new Params();
		params.put("a", "1");
		HttpUtil.get(base + "/echo", params, strings);
		awaitAnswers(1);
		HttpUtil.post(base + "/echo", params, strings);
		awaitAnswers(2);
		assertEquals(List.of("GET a=1 ", "POST null a=1"), answers);
	}

	@Test
	public void failureGivesEmptyBodyAndIsReported() throws Exception {
		HttpUtil.get(base + "/missing", null, strings);
		awaitAnswers(1);
		assertEquals(List.of("failed: "), answers);
		assertEquals("request failed: " + base + "/missing", ShadowLog.getLogsForTag("ErrorReporter").get(0).msg);
	}

	private static void update(String url) {
		Bundle data = new Bundle();
		data.putString("msg1", url);
		BattleAlert.sendMessage(44, data);
	}

	@Test
	public void updateDownloadsApkAndStartsInstaller() throws Exception {
		update(base + "/game.apk");
		Intent installer = awaitAnswers(1);
		assertEquals("application/vnd.android.package-archive", installer.getType());
		File apk = new File(installer.getData().getPath());
		assertEquals(new File(activity.getExternalFilesDir(null), "game.apk"), apk);
		assertArrayEquals(APK, Files.readAllBytes(apk.toPath()));
	}

	@Test
	public void failedUpdateOpensBrowser() throws Exception {
		update(base + "/missing.apk");
		Intent browser = awaitAnswers(1);
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals(base + "/missing.apk", browser.getDataString());
	}
}
