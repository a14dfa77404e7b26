/*
 * Checks the system-information listing in two ways. Through the agent, the appliance asks for the
 * category tree, a section's data and actions, and the reply lines are read back with
 * driver.expect. Directly, a Listing is built from a Group holding one table and its encoded data
 * is read. The encoding escapes separators with backslashes, and each expected string here is that
 * text as written in a Java literal.
 */
package com.lantarex.thinclient.android.listing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import java.util.Arrays;
import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
    // The doubled backslashes in the literal mean the reply itself carries action\\=process_kill,
    // an escape nested inside another level of encoding.
    assertTrue(categories, categories.contains("Overview") && categories.contains("General") && categories.contains("action\\\\=process_kill"));

    Locale locale = Locale.getDefault();
    // Turkish case rules treat the letter i differently, so repeating the request under tr-TR
    // checks that the category encoding does not follow the default locale. The finally block
    // restores the locale for the tests that run after.
    Locale.setDefault(new Locale("tr", "TR"));
    try {
      Driver.appliance().command("categories");
      assertTrue(driver.expect("categories: ").contains("General\\\\\\;=list"));
    } finally {
      Locale.setDefault(locale);
    }

    Driver.appliance().command("data Overview.General");
    String general = driver.expect("data Overview.General: ");
    assertTrue(general, general.contains("OS Version\\;=15") && general.contains("Build\\;=2.2"));

    // The package is installed into Robolectric's package manager asking for
    // RECEIVE_BOOT_COMPLETED, and the Installed Applications table must then list it together with
    // a Yes.
    PackageInfo starter = new PackageInfo();
    starter.packageName = "com.example.starter";
    starter.requestedPermissions = new String[] {Manifest.permission.RECEIVE_BOOT_COMPLETED};
    starter.applicationInfo = new ApplicationInfo();
    starter.applicationInfo.packageName = starter.packageName;
    shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(starter);
    Driver.appliance().command("data Applications.Installed Applications");
    String apps = driver.expect("data Applications.Installed Applications: ");
    assertTrue(apps, apps.contains("com.example.starter") && apps.contains("Yes"));

    // Killing a package that is not installed still answers with a quoted message, of which only
    // the part up to the opening quote is checked. An unknown action answers exactly Unknown
    // action.
    Driver.appliance().command("action kill com.example.gone");
    driver.expect("action kill com.example.gone: \"");
    Driver.appliance().command("action reboot now");
    driver.expect("action reboot now: \"Unknown action.\"");
  }

  @Test
  public void tableRowsShorterOrLongerThanTheHeadersKeepTheColumnsEven() {
    Group group = new Group("Apps");
    group.addItems(ListingItem.createTable(1, "Rows", new Table(new String[] {"Name", "Size"}, null,
        Arrays.asList(Arrays.asList("short"), Arrays.asList("long", "2", "extra"), Arrays.asList("last", "3")))));
    Listing listing = new Listing();
    listing.addPackages(group);
    // Each column encodes as index\;header\;= followed by its cells, each ending in \;, and a
    // plain ; separates the columns. The short first row leaves its Size cell empty, and the third
    // cell of the long row is dropped, so both columns hold three cells.
    assertEquals("1\\;Name\\;=short\\;long\\;last\\;;2\\;Size\\;=\\;2\\;3\\;", listing.getData("Apps.Rows"));
  }
}
