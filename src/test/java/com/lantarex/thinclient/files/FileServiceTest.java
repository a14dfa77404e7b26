/*
 * Checks the file service that the agent reaches through appliance commands. Each command names
 * real paths in a fresh temporary directory. The reply line is read back with driver.expect, and
 * the test then checks the file system directly. The first test takes a file through listing,
 * reading, writing, making a directory, moving, truncating and removing. The second shows that
 * each command on a missing path answers error code 5.
 */
package com.lantarex.thinclient.files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import run.Driver;

@RunWith(RobolectricTestRunner.class)
public class FileServiceTest {
  private final Driver driver = new Driver();

  @After
  public void tearDown() throws Exception {
    driver.finish();
  }

  private static void command(String line) throws Exception {
    Driver.appliance().command(line);
  }

  @Test
  public void agentListsReadsWritesMakesRenamesTruncatesAndRemoves() throws Exception {
    driver.loginByLink();
    File dir = Files.createTempDirectory("device").toFile();
    Files.write(new File(dir, "notes.txt").toPath(), "first line".getBytes(StandardCharsets.UTF_8));

    command("ls " + dir);
    // notes.txt holds first line, which is 10 bytes, and it is listed with flags 3.
    assertTrue(driver.expect("ls " + dir + ":").contains(" notes.txt(flags 3, 10 bytes)"));
    command("get " + dir + "/notes.txt");
    // expect is given only a prefix, and the assertion checks the whole line it returns.
    assertEquals("get " + dir + "/notes.txt: first line", driver.expect("get " + dir));

    // put takes the path, then the rest of the line as the file's content. The reply error code 0
    // goes with a successful write.
    command("put " + dir + "/new.txt written by the agent");
    assertEquals("put " + dir + "/new.txt: error code 0", driver.expect("put " + dir));
    assertEquals("written by the agent", new String(Files.readAllBytes(new File(dir, "new.txt").toPath()), StandardCharsets.UTF_8));

    command("mkdir " + dir + "/sub");
    driver.expect("mkdir " + dir + "/sub: error code 0");
    assertTrue(new File(dir, "sub").isDirectory());

    command("mv " + dir + "/new.txt " + dir + "/sub/moved.txt");
    // Only the end of the reply is matched, because the line holds both full paths.
    driver.expect("/sub/moved.txt: error code 0");
    assertTrue(new File(dir, "sub/moved.txt").isFile());

    // Truncating to 7 bytes leaves written from written by the agent, so the file's length becomes
    // 7.
    command("truncate " + dir + "/sub/moved.txt 7");
    driver.expect("truncate " + dir + "/sub/moved.txt 7: error code 0");
    assertEquals(7, new File(dir, "sub/moved.txt").length());

    command("rm " + dir + "/sub/moved.txt");
    driver.expect("rm " + dir + "/sub/moved.txt: error code 0");
    assertFalse(new File(dir, "sub/moved.txt").exists());
  }

  @Test
  public void missingPathsAnswerAnErrorCode() throws Exception {
    driver.loginByLink();
    // gone is never created, so every command that needs it answers the same code. mv fails
    // because its source is missing.
    File gone = new File(Files.createTempDirectory("device").toFile(), "gone");
    command("ls " + gone);
    driver.expect("ls " + gone + ": error code 5");
    command("get " + gone);
    driver.expect("get " + gone + ": error code 5");
    command("rm " + gone);
    driver.expect("rm " + gone + ": error code 5");
    command("mv " + gone + " " + gone + "2");
    driver.expect("mv " + gone + " " + gone + "2: error code 5");
  }
}
