/*
 * Drives the crash-report flow against a local ReportServer on a free port. A handled incident or
 * an uncaught thread exception leaves a report file in the files dir; a later onCreate or
 * submitStackTraces posts those files. setUp resets G.isSet and registers before each test sets
 * G.URL, and tearDown stops the server. A post answered 202 removes its file, while a post to
 * another path gets 404 and the file stays.
 */
package com.syrafen.inspect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import reportserver.ReportServer;

@RunWith(RobolectricTestRunner.class)
public class ExceptionHandlerTest {
	private ReportServer server;
	private Application app;

	@Before
	public void setUp() throws Exception {
		// Port 0 lets the system pick a free port, which url() reads back.
		server = new ReportServer(0);
		app = RuntimeEnvironment.getApplication();
		// the files dir of this run, as the app's first start finds it
		G.isSet = false;
		ExceptionHandler.register(app, false, false);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private File[] reports() {
		return app.getFilesDir().listFiles((dir, name) -> name.endsWith(G.FILE_EXT));
	}

	/**
	 * Polls every 100 ms for at most 100 tries, about ten seconds, and returns quietly on timeout,
	 * so callers assert again afterwards.
	 */
	private void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
			Thread.sleep(100);
		}
	}

	@Test
	public void nextStartPostsEachReportAndDeletesTheAcceptedOnes() throws Exception {
		G.URL = server.url();
		ExceptionHandler.incident(new IllegalStateException("boom"));
		assertEquals(1, reports().length);

		// The post after onCreate may finish later, hence the wait for the file to vanish before
		// counting what the server received.
		app.onCreate();
		waitFor(() -> reports().length == 0);
		assertEquals(0, reports().length);
		assertEquals(1, server.reports().size());
		Report report = Report.fromJSON(server.reports().get(0), Report.class);
		assertTrue(report.body.contains("IllegalStateException: boom"));
		assertEquals(app.getPackageName(), report.app_pkg);
	}

	@Test
	public void aReportTheServerDoesNotAcceptStays() throws Exception {
		// "/elsewhere" matches no server context, so the upload gets 404 and the file must stay.
		G.URL = server.url().replace(ReportServer.PATH, "/elsewhere");
		// one process, one handler: drop those that other test sandboxes of this JVM installed
		Thread.setDefaultUncaughtExceptionHandler(null);
		app.onCreate();
		// Waits until onCreate has installed DefaultExceptionHandler, so the thread's uncaught
		// exception is written to a file.
		waitFor(() -> Thread.getDefaultUncaughtExceptionHandler() instanceof DefaultExceptionHandler);
		Thread crashing = new Thread(() -> {
			throw new IllegalStateException("uncaught");
		});
		crashing.start();
		// join returns only after the uncaught handler has run on that thread, so the file exists
		// before counting.
		crashing.join();
		assertEquals(1, reports().length);

		// The direct submit also meets 404: one file stays and the server has received nothing.
		ExceptionHandler.submitStackTraces();
		assertEquals(1, reports().length);
		assertEquals(0, server.reports().size());
	}
}
