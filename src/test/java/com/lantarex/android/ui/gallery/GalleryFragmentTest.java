/*
 * Feeds the gallery tab a fake media store: temporary PNG files are listed by the Images provider
 * registered under MediaStore.AUTHORITY, and thumbnails come from a stub bitmap. After login the
 * pager moves to page 2 and the test waits for the grid to load. It then checks the single entry,
 * opens a preview by clicking it and closes the preview with back.
 */
package com.lantarex.android.ui.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.lantarex.android.ui.ViewPagerEx;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaStore;

import run.Driver;

@RunWith(RobolectricTestRunner.class)
public class GalleryFragmentTest {
  private final Driver driver = new Driver();
  /**
   * Static so that the provider instance, which Robolectric creates itself, can read the files the
   * test wrote.
   */
  static File[] images;

  /** The device's media store, holding one picture. */
  public static class Images extends ContentProvider {
    @Override
    public boolean onCreate() {
      return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
      // Projection, selection and order are ignored, so every file comes back, in array order.
      MatrixCursor rows = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID});
      for (int i = 0; i < images.length; i++) {
        // IDs start at 1, so the only image here has ID 1.
        rows.addRow(new Object[] {images[i].getPath(), i + 1});
      }
      return rows;
    }

    @Override
    public String getType(Uri uri) {
      return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
      return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
      return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
      return 0;
    }
  }

  @After
  public void tearDown() throws Exception {
    driver.finish();
  }

  @Test
  public void galleryListsTheDeviceImagesAndPreviewsOne() throws Exception {
    // Growing this array means the expected grid count of 1 below must grow with it.
    images = new File[1];
    for (int i = 0; i < images.length; i++) {
      images[i] = File.createTempFile("photo", ".png");
      // Each file holds a real 40 by 30 PNG, so decoding it can succeed.
      ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", images[i]);
    }
    Robolectric.setupContentProvider(Images.class, MediaStore.AUTHORITY);
    ShadowMediaStore.setStubBitmapForThumbnails(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));

    FragmentActivity main = (FragmentActivity) driver.loginByLink();
    ViewPagerEx pager = (ViewPagerEx) main.findViewById(com.lantarex.thinscc.android.ViewIds.pager);
    pager.setCurrentItem(2);
    driver.step();
    GalleryFragment gallery = (GalleryFragment) main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + pager.getId() + ":2");
    // The grid fills in the background, so the test polls gallery.loaded with 10000 as the limit.
    driver.until(() -> gallery.loaded, 10000);
    assertEquals(1, gallery.gridView.getAdapter().getCount());
    assertEquals(images[0].getPath(), gallery.thumbnailAdapter.getPath(0));

    // Clicking the first cell opens the preview and hides the grid.
    shadowOf(gallery.gridView).performItemClick(0);
    assertTrue(gallery.getPreviewing());
    assertEquals(View.GONE, gallery.gridView.getVisibility());
    // Back is taken by the preview, which closes and shows the grid again.
    main.onBackPressed();
    assertEquals(View.VISIBLE, gallery.gridView.getVisibility());
  }
}
