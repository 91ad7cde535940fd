/*
 * Tests the set-as-wallpaper flow from the index long press and from the viewer's menu and page
 * long press. With storage permission the photo is copied into Pictures, its MediaStore row is
 * inserted or found, and an attach-data chooser is started for that row. Without permission, code
 * 2 is requested, preceded by a rationale dialog when one is due. When no chooser can start, the
 * system picker is used, or WallpaperManager where no picker exists. Wallpaper-changed broadcasts
 * give a toast only after the app's own set.
 */
package com.mivorio.dev677622.app722177;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = WallpaperTest.WallpaperManagerShadow.class)
public class WallpaperTest {
  private static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

  /**
   * Keeps the wallpaper set, or fails when full. Robolectric's own shadow of WallpaperManager
   * needs a class that SDK 35 lacks.
   */
  @Implements(WallpaperManager.class)
  public static class WallpaperManagerShadow {
    /**
     * Bytes of the last successful set; null means nothing was set. It is reset before each test
     * because static fields outlive a single test.
     */
    static byte[] wallpaper;
    /**
     * When true, every setStream throws IOException, as if the device had no space.
     */
    static boolean full;

    @Implementation
    protected int setStream(InputStream data, Rect visibleCropHint, boolean allowBackup, int which)
        throws IOException {
      if (full) {
        throw new IOException("no space");
      }
      // Reading through ShareTest.read also closes the app's stream.
      wallpaper = ShareTest.read(data);
      return 1;
    }
  }

  @Before
  public void noWallpaper() {
    WallpaperManagerShadow.wallpaper = null;
    WallpaperManagerShadow.full = false;
  }

  private static void setFromIndex(Gallery119329 index) {
    final View second = index.recyclerView.findViewHolderForAdapterPosition(1).itemView;
    // Group 1 is the set-as-wallpaper entry; position 1 is the second thumbnail, green.jpg.
    index.onContextItemSelected(ShareTest.longPressItem(index, second, 1));
  }

  /** The copy of the asset that the app inserted into MediaStore first. */
  private static File firstCopy(Activity activity) {
    // Insert statements are recorded in call order, so index 0 is the first copy, and its DATA
    // column holds the copied file's path.
    final List<ShadowContentResolver.InsertStatement> inserts =
        shadowOf(activity.getContentResolver()).getInsertStatements();
    return new File(inserts.get(0).getContentValues().getAsString(MediaStore.Images.Media.DATA));
  }

  /** The copy of the asset in the folder of Pictures that the app writes to. */
  private static void assertCopied(Activity activity, File copy, String asset) throws IOException {
    // Only the folder prefix is checked, so the copy may sit in a subfolder of Pictures.
    assertTrue(copy.getParent().startsWith(
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath()));
    assertArrayEquals(ShareTest.read(activity.getAssets().open("Gallery119329/gallery_722177_677622_119329/" + asset)),
        ShareTest.read(new FileInputStream(copy)));
  }

  /** Sets the second photo from the index on an Android that has no system picker. */
  private static void setWithoutPicker(Gallery119329 index) {
    final int sdk = Build.VERSION.SDK_INT;
    // SDK_INT is a static final field, so reflection overwrites it to make the app take its API 18
    // branch. The finally restores the real value even when setting throws; otherwise later tests
    // would run as API 18.
    ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.JELLY_BEAN_MR2);
    try {
      setFromIndex(index);
    } finally {
      ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
    }
  }

  /** The activity started the set-as chooser for the given MediaStore row. */
  private static void assertChooser(Activity activity, Uri row) {
    // Pops the oldest unconsumed started activity, pairing each check with one set action.
    final Intent chooser = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    final Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
    assertEquals("image/*", attach.getType());
    assertEquals(row, attach.getData());
  }

  @Test
  public void eachEntryCopiesThePhotoFindsItsRowAndOffersTheChooser() throws Exception {
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE);
    final Gallery119329 index = App.startIndex();
    setFromIndex(index);
    final File copy = firstCopy(index);
    // The first copy is wallpaper.jpg, and later copies into the same folder become wallpaper1.jpg
    // and wallpaper2.jpg, so no copy replaces an earlier one.
    assertEquals("wallpaper.jpg", copy.getName());
    assertCopied(index, copy, "green.jpg");
    assertChooser(index, Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1"));

    final Gallery119329_Content viewer = App.openPhoto(index, 2).get();
    // This cursor answers every images query with id 7 in column 0. The viewer therefore finds an
    // existing row, and both of its choosers carry row 7 rather than a newly inserted row like the
    // index's row 1.
    shadowOf(viewer.getContentResolver()).setCursor(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new BaseCursor() {
      @Override
      public boolean moveToFirst() {
        return true;
      }

      @Override
      public int getColumnIndex(String column) {
        return 0;
      }

      @Override
      public int getInt(int column) {
        return 7;
      }

      // Closing does nothing, so the app may close the cursor after the first set and the same
      // cursor still answers the second query.
      @Override
      public void close() {
      }
    });
    shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
    assertCopied(viewer, new File(copy.getParent(), "wallpaper1.jpg"), "blue.jpg");
    assertChooser(viewer, Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/7"));
    viewer.onContextItemSelected(ShareTest.longPressItem(viewer, ViewerTest.page(viewer, 2).findViewById(R.id.photo), 1));
    assertCopied(viewer, new File(copy.getParent(), "wallpaper2.jpg"), "blue.jpg");
    assertChooser(viewer, Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/7"));
  }

  @Test
  public void withoutPermissionItIsAskedForFirst() throws Exception {
    shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(WRITE);
    final Gallery119329 index = App.startIndex();
    setFromIndex(index);
    // The request uses code 2, the code that onRequestPermissionsResult is called back with below.
    assertEquals(2, shadowOf(index).getLastRequestedPermission().requestCode);
    // Clearing earlier starts lets the null check prove that a denial starts nothing.
    shadowOf(index).clearNextStartedActivities();
    index.onRequestPermissionsResult(2, new String[] {WRITE}, new int[] {PackageManager.PERMISSION_DENIED});
    assertNull(shadowOf(index).getNextStartedActivity());
    // A grant resumes the pending set for the same photo, so green.jpg is copied without another
    // tap.
    index.onRequestPermissionsResult(2, new String[] {WRITE}, new int[] {PackageManager.PERMISSION_GRANTED});
    assertCopied(index, firstCopy(index), "green.jpg");

    final Gallery119329_Content viewer = App.openPhoto(index, 0).get();
    // With a rationale due, the app first shows an explanation dialog and requests nothing until
    // the dialog's positive button is pressed.
    shadowOf(viewer.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE, true);
    shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
    final Dialog dialog = ShadowDialog.getLatestDialog();
    assertEquals(viewer.getString(R.string.file_save_permission_request),
        ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    assertNull(shadowOf(viewer).getLastRequestedPermission());
    ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    App.idle();
    assertEquals(2, shadowOf(viewer).getLastRequestedPermission().requestCode);
  }

  @Test
  public void withoutAChooserThePickerOrWallpaperManagerSetsIt() throws Exception {
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE);
    // With activity checking on, an intent that no registered activity resolves cannot be started,
    // so the app must fall back from the chooser.
    shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
    // Registers a picker that resolves ACTION_SET_WALLPAPER in the default category, so the picker
    // fallback has a target.
    final ComponentName picker = new ComponentName("android.wallpaper", "Picker");
    shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(picker);
    final IntentFilter pick = new IntentFilter(Intent.ACTION_SET_WALLPAPER);
    pick.addCategory(Intent.CATEGORY_DEFAULT);
    shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(picker, pick);
    final Gallery119329 index = App.startIndex();
    final Gallery119329_Content viewer = App.openPhoto(index, 0).get();
    shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
    assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(viewer).getNextStartedActivity().getAction());

    // A wallpaper change by another app shows nothing; this app's own change shows one toast.
    index.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
    App.idle();
    assertEquals(0, ShadowToast.shownToastCount());
    setWithoutPicker(index);
    assertArrayEquals(ShareTest.read(index.getAssets().open("Gallery119329/gallery_722177_677622_119329/green.jpg")),
        WallpaperManagerShadow.wallpaper);
    // Two broadcasts after a single own set still give one toast, so only the first change after a
    // set is acknowledged.
    index.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
    index.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
    App.idle();
    assertTrue(ShadowToast.showedToast(index.getString(R.string.wallpaper_set_successfully)));
    assertEquals(1, ShadowToast.shownToastCount());
  }

  @Test
  public void aFailedSetShowsTheFailureToastAndNoSuccess() throws Exception {
    // Set before starting, so the very first setStream throws.
    WallpaperManagerShadow.full = true;
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE);
    shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
    final Gallery119329 index = App.startIndex();
    setWithoutPicker(index);
    assertTrue(ShadowToast.showedToast(index.getString(R.string.failed_to_set_wallpaper)));
    // After a failed set, a wallpaper-changed broadcast adds no success toast, and the only toast
    // remains the failure one.
    index.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
    App.idle();
    assertEquals(1, ShadowToast.shownToastCount());
  }
}
