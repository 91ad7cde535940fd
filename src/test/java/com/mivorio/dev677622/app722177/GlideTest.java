/*
 * Checks ColorMatrixImageTarget. A real Glide load through it shows a greyed photo decoded as
 * ARGB_8888. A fake animated drawable shows that it reapplies its colour filter and passes
 * lifecycle starts and stops on. NATIVE graphics mode makes bitmaps and canvases hold real pixels.
 */
package com.mivorio.dev677622.app722177;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.PixelFormat;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GlideTest {

  /** An animated drawable that counts its starts and stops. */
  static final class Animated extends GlideDrawable {
    int starts;
    int stops;
    int loopCount;
    ColorFilter filter;

    @Override
    public boolean isAnimated() {
      return true;
    }

    @Override
    public void setLoopCount(int loopCount) {
      this.loopCount = loopCount;
    }

    @Override
    public void start() {
      starts++;
    }

    @Override
    public void stop() {
      stops++;
    }

    @Override
    public boolean isRunning() {
      // Running while starts outnumber stops, so one stop after one start reads as stopped.
      return starts > stops;
    }

    @Override
    public void draw(Canvas canvas) {
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
      // Kept so the test can see which filter the target applied.
      filter = colorFilter;
    }

    @Override
    public int getOpacity() {
      return PixelFormat.OPAQUE;
    }
  }

  private static int centre(ImageView view) {
    // Draws the laid-out view into a fresh bitmap and samples its middle pixel, which is (30, 45)
    // for a 60x90 view.
    final Bitmap shown = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
    view.draw(new Canvas(shown));
    return shown.getPixel(view.getWidth() / 2, view.getHeight() / 2);
  }

  @Test
  public void aPhotoLoadsIntoTheTargetThroughItsColourMatrix() throws Exception {
    final Context context = RuntimeEnvironment.getApplication();
    final ImageView view = new ImageView(context);
    view.setLayoutParams(new ViewGroup.LayoutParams(60, 90));
    // An explicit layout gives the view its size without a parent, which the drawing in centre
    // needs.
    view.layout(0, 0, 60, 90);
    final ColorMatrix grey = new ColorMatrix();
    // Saturation 0 turns colours grey, so red, green and blue should come out nearly equal.
    grey.setSaturation(0);
    Glide.with(context).load("file:///android_asset/Gallery119329/gallery_722177_677622_119329/red.jpg")
        .dontAnimate().into(new ColorMatrixImageTarget(view, grey));
    // Polled, because Glide decodes off the main thread.
    App.idleUntil(() -> view.getDrawable() instanceof GlideBitmapDrawable);

    // The app's module asked for ARGB_8888; Glide's default decodes a JPEG as RGB_565.
    assertEquals(Bitmap.Config.ARGB_8888, ((GlideBitmapDrawable) view.getDrawable()).getBitmap().getConfig());
    final int shown = centre(view);
    // A tolerance of 2 levels allows for rounding in the matrix and in JPEG decoding.
    assertEquals(Color.red(shown), Color.green(shown), 2);
    assertEquals(Color.red(shown), Color.blue(shown), 2);
  }

  @Test
  public void theTargetReappliesItsFilterAndPassesStartAndStopOn() {
    final ImageView view = new ImageView(RuntimeEnvironment.getApplication());
    final ColorMatrixImageTarget target = new ColorMatrixImageTarget(view, null);
    final Animated animated = new Animated();
    // Hands the drawable over directly, as Glide would on load, with no animation.
    target.onResourceReady(animated, null);
    assertEquals(animated, view.getDrawable());
    // A drawable that is ready is started at once.
    assertTrue(animated.isRunning());
    final int starts = animated.starts;
    // Stands in for the lifecycle calls that Glide forwards: the drawable is stopped once, then
    // started once more.
    target.onStop();
    target.onStart();
    assertEquals(1, animated.stops);
    assertEquals(starts + 1, animated.starts);
    // -1 is GlideDrawable.LOOP_FOREVER, so the animation repeats without end.
    assertEquals(-1, animated.loopCount);

    // Another drawable is put into the view behind the target's back.
    view.setImageDrawable(new Animated());
    target.setColorMatrix(new ColorMatrix());
    // setColorMatrix puts back the drawable the target holds.
    assertEquals(animated, view.getDrawable());
    // The matrix reaches that drawable as a ColorMatrixColorFilter.
    assertTrue(animated.filter instanceof ColorMatrixColorFilter);
  }
}
