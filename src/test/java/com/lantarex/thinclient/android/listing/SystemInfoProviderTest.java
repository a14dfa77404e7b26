package com.lantarex.thinclient.android.listing;

import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import run.Driver;

@RunWith(RobolectricTestRunner.class)
public class SystemInfoProviderTest {
  private final Driver driver = new Driver();

  @After
  public void tearDown() throws Exception {
    driver.finish();
  }

  @Test
  public void agentReadsCategoriesSectionDataAndRunsActions() throws Exception {
    driver.loginByLink();
    Driver.appliance().command("categories");
    String categories = driver.expect("categories: ");
    assertTrue(categories, categories.contains("Overview") && categories.contains("General") && categories.contains("action\\\\=process_kill"));

    Driver.appliance().command("data Overview.General");
    String general = driver.expect("data Overview.General: ");
    assertTrue(general, general.contains("OS Version\\;=15") && general.contains("Build\\;=2.2"));

    Driver.appliance().command("action kill com.example.gone");
    driver.expect("action kill com.example.gone: \"");
    Driver.appliance().command("action reboot now");
    driver.expect("action reboot now: \"Unknown action.\"");
  }
}
