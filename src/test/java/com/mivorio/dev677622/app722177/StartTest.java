/*
 * Renders the started index's whole window into target/screen.png and prints its title and
 * thumbnail count. It then checks the action bar title, one square thumbnail per expected colour
 * with that colour at its centre, and a hidden ad layout.
 */
package com.mivorio.dev677622.app722177;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/** The README's start command: the app's start, saved as target/screen.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {
  /**
   * Centre colour of each thumbnail by adapter position; the array's length also fixes the
   * expected thumbnail count.
   */
  private static final int[] PHOTO_COLOURS = {0xFFD32F2F, 0xFF388E3C, 0xFF1976D2, 0xFFF57C00};

  @Test
  public void startShowsTheTitleAndASquareThumbnailOfEachPhoto() throws Exception {
    final Gallery119329 index = App.startIndex();
    final int count = index.recyclerView.getChildCount();

    final View window = index.getWindow().getDecorView();
    final Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
    window.draw(new Canvas(screen));
    // Creating target first keeps FileOutputStream from failing when the folder is absent; mkdirs
    // returning false for an existing folder is harmless.
    new File("target").mkdirs();
    try (OutputStream out = new FileOutputStream("target/screen.png")) {
      screen.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    System.out.println("Title: " + index.getTitle());
    System.out.println("Thumbnails: " + count);

    assertEquals("Wallpaper Gallery", index.getSupportActionBar().getTitle().toString());
    // getChildCount counts only attached rows, so all four thumbnails must be laid out on screen
    // for this to hold.
    assertEquals(PHOTO_COLOURS.length, count);
    for (int i = 0; i < count; i++) {
      final ImageView thumbnail = App.thumbnail(index, i);
      assertTrue(thumbnail.getWidth() > 0);
      assertEquals(thumbnail.getWidth(), thumbnail.getHeight());
      final Bitmap bitmap = ((BitmapDrawable) thumbnail.getDrawable()).getBitmap();
      assertColour(PHOTO_COLOURS[i], bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2));
    }
    assertEquals(View.GONE, index.findViewById(R.id.contentAdLayout).getVisibility());
  }

  static void assertColour(int expected, int actual) {
    // Each RGB channel may differ by at most 7 and alpha is ignored, so an expected green channel
    // of 0x8E (142) accepts 135 to 149. The failure message is the actual colour in hex.
    assertTrue(Integer.toHexString(actual), Math.abs(Color.red(expected) - Color.red(actual)) < 8
        && Math.abs(Color.green(expected) - Color.green(actual)) < 8
        && Math.abs(Color.blue(expected) - Color.blue(actual)) < 8);
  }
}
