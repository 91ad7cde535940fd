/*
 * Checks that every share entry (the index thumbnail's long press, and the viewer's toolbar item
 * and page long press) starts a chooser around an image/jpeg send. The send's stream URI, opened
 * through the content resolver, must yield exactly the bytes of the bundled asset. The provider
 * must answer an unknown asset with FileNotFoundException.
 */
package com.mivorio.dev677622.app722177;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.MenuItem;
import android.view.View;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

  /** The long-press menu of a view, and its item of the given group. */
  static MenuItem longPressItem(Activity activity, View view, int group) {
    // Building a fresh context menu through the view runs the view's own long-press menu creation
    // without any touch event.
    final ContextMenuBuilder menu = new ContextMenuBuilder(activity);
    view.createContextMenu(menu);
    // The first item of the group wins; the tests pass group 3 for share and group 1 for
    // wallpaper.
    for (int i = 0; i < menu.size(); i++) {
      if (menu.getItem(i).getGroupId() == group) {
        return menu.getItem(i);
      }
    }
    throw new AssertionError("no item of group " + group);
  }

  static byte[] read(InputStream in) throws IOException {
    // The stream is closed here even when a read throws, so callers hand over a freshly opened
    // stream and must not use it afterwards.
    try (InputStream stream = in) {
      final ByteArrayOutputStream out = new ByteArrayOutputStream();
      final byte[] buffer = new byte[4096];
      // A 10000-byte asset is read as 4096, 4096 and 1808 bytes before -1 ends the loop.
      for (int n; (n = stream.read(buffer)) != -1; ) {
        out.write(buffer, 0, n);
      }
      return out.toByteArray();
    }
  }

  /** The activity started a chooser for a JPEG whose stream reads the asset's bytes. */
  static void assertShared(Activity activity, String asset) throws IOException {
    // Each call consumes the oldest started activity, so consecutive checks see consecutive share
    // actions.
    final Intent chooser = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    final Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_SEND, send.getAction());
    assertEquals("image/jpeg", send.getType());
    final Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
    assertArrayEquals(read(activity.getAssets().open("Gallery119329/gallery_722177_677622_119329/" + asset)),
        read(activity.getContentResolver().openInputStream(stream)));
  }

  @Test
  public void eachShareActionSendsThePhotoThroughTheProvider() throws Exception {
    final Gallery119329 index = App.startIndex();
    // Adapter position 1 is the second thumbnail, whose asset is green.jpg.
    final View second = index.recyclerView.findViewHolderForAdapterPosition(1).itemView;
    index.onContextItemSelected(longPressItem(index, second, 3));
    assertShared(index, "green.jpg");

    final Gallery119329_Content viewer = App.openPhoto(index, 2).get();
    shadowOf(viewer).clickMenuItem(R.id.share);
    assertShared(viewer, "blue.jpg");
    viewer.onContextItemSelected(longPressItem(viewer, ViewerTest.page(viewer, 2).findViewById(R.id.photo), 3));
    assertShared(viewer, "blue.jpg");
  }

  @Test
  public void aMissingAssetIsNotFound() throws Exception {
    final Activity index = App.start().get();
    try {
      index.getContentResolver().openInputStream(Uri.parse(
          "content://com.mivorio.dev677622.app722177.provider.FileAssetProvider/Gallery119329/none.jpg"));
      fail();
    } catch (FileNotFoundException expected) {
    }
  }
}
