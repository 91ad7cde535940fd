/*
 * Covers the photo index from a tap to the viewer's intent, the path check in ImageLoadTask when a
 * thumbnail is rebound, and TextureLimits from recording to scaling. The limits are static and are
 * reset after each test, so one test's values don't shrink another test's bitmaps.
 */
package com.mivorio.dev677622.app722177;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IndexTest {
  private static final String PHOTOS = "Gallery119329/gallery_722177_677622_119329/";

  @After
  public void forgetLimits() {
    TextureLimits.maxWidth = 0;
    TextureLimits.maxHeight = 0;
  }

  @Test
  public void aTapOnTheSecondThumbnailStartsTheViewerAtIt() throws Exception {
    final Gallery119329 index = App.startIndex();
    index.recyclerView.findViewHolderForAdapterPosition(1).itemView.performClick();
    final Intent started = shadowOf(index).getNextStartedActivity();
    assertEquals(Gallery119329_Content.class.getName(), started.getComponent().getClassName());
    // The tapped position travels as the index_position extra; the default of -1 would show that
    // the extra is missing.
    assertEquals(1, started.getIntExtra("index_position", -1));
    // A tap starts only one activity.
    assertNull(shadowOf(index).getNextStartedActivity());
  }

  @Test
  public void aRecycledThumbnailKeepsTheBitmapOfItsNewerPath() throws Exception {
    final String red = PHOTOS + "red.jpg";
    final String blue = PHOTOS + "blue.jpg";
    final ImageLoader loader = ImageLoader.create(RuntimeEnvironment.getApplication());
    // Blue is loaded first with no callback, so it is cached before the view asks for it.
    loader.load(blue, null);
    App.idleUntil(() -> loader.cache.contains(blue));

    // Bound to red, then rebound to the cached blue before red is in, as the index binds.
    final ImageView view = new ImageView(RuntimeEnvironment.getApplication());
    view.setTag(red);
    // Red isn't cached yet, so load returns null and the task waits for it.
    assertNull(loader.load(red, new ImageLoadTask(view, red)));
    view.setTag(blue);
    // Blue comes from the cache at once.
    view.setImageDrawable(loader.load(blue, new ImageLoadTask(view, blue)));
    // With the tag cleared, red's late callback finds no matching tag.
    view.setTag(null);
    App.idleUntil(() -> loader.cache.contains(red));
    // Gives red's result time to be posted before the last idle runs it.
    Thread.sleep(100);
    App.idle();

    final Bitmap shown = ((BitmapDrawable) view.getDrawable()).getBitmap();
    // The view still shows the blue path's bitmap, so red's late result was dropped.
    StartTest.assertColour(0xFF1976D2, shown.getPixel(0, 0));
  }

  @Test
  public void decodeStreamScalesDownToTheRecordedLimits() throws Exception {
    final MaxTextureSizeLinearLayout layout = new MaxTextureSizeLinearLayout(RuntimeEnvironment.getApplication(), null);
    // A canvas that claims hardware acceleration with 100x60 limits lets onDraw record them.
    layout.onDraw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)) {
      @Override
      public boolean isHardwareAccelerated() {
        return true;
      }

      @Override
      public int getMaximumBitmapWidth() {
        return 100;
      }

      @Override
      public int getMaximumBitmapHeight() {
        return 60;
      }
    });
    assertEquals(100, TextureLimits.maxWidth);
    assertEquals(60, TextureLimits.maxHeight);
    // Once the limits are recorded, the layout no longer draws.
    assertTrue(layout.willNotDraw());

    try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(PHOTOS + "red.jpg")) {
      final Bitmap bitmap = TextureLimits.decodeStream(in);
      // With 40x60, the height limit binds and width stays under 100, scaled with the asset's
      // aspect.
      assertEquals(40, bitmap.getWidth());
      assertEquals(60, bitmap.getHeight());
    }
  }
}
