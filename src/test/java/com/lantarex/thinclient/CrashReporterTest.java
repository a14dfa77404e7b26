/*
 * Drives a logged-in session to check two reports. A usage report carrying the company, the i=scc
 * field and v=2.2 is posted when a session starts. An uncaught exception leaves exactly one
 * crashdump file in the app's files directory, which a CrashDumpSubmitter then posts and deletes.
 * Each test's Driver is finished after the test.
 */
package com.lantarex.thinclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import run.Driver;

@RunWith(RobolectricTestRunner.class)
public class CrashReporterTest {
  private final Driver driver = new Driver();

  @After
  public void tearDown() throws Exception {
    driver.finish();
  }

  @Test
  public void usageReportArrivesWhenASessionStarts() throws Exception {
    driver.loginByLink();
    String report = driver.expect("usage report ");
    assertTrue(report, report.contains("c=" + Driver.COMPANY) && report.contains("i=scc") && report.contains("v=2.2"));
  }

  @Test
  public void uncaughtExceptionWritesADumpThatTheNextStartPostsAndRemoves() throws Exception {
    Driver.appliance();
    Context app = RuntimeEnvironment.getApplication();
    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("broken"));
    // The filter keeps only files whose names start with crashdump., so one exception must produce
    // exactly one of them.
    File[] dumps = app.getFilesDir().listFiles((dir, name) -> name.startsWith("crashdump."));
    assertEquals(1, dumps.length);
    String dump = new String(Files.readAllBytes(dumps[0].toPath()), StandardCharsets.UTF_8);
    // The dump is multipart form text, where the ExceptionCode part holds the exception's toString
    // after a blank CRLF line.
    assertTrue(dump.contains("name=\"ExceptionCode\"\r\n\r\njava.lang.IllegalStateException: broken"));

    new CrashDumpSubmitter(app.getFilesDir()).start();
    String posted = driver.expect("crash dump of ");
    assertTrue(posted, posted.contains("ExceptionAddress") && posted.contains("ExceptionCode") && posted.contains("NSProduct"));
    // The file goes only after the post, so this polls for up to 5000 ms instead of checking at
    // once.
    driver.until(() -> !dumps[0].exists(), 5000);
  }
}
