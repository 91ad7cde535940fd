package com.mivorio.dev677622.app722177;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

/**
 * The largest bitmap the GPU can draw, as MaxTextureSizeLinearLayout records it; 0 while unknown.
 */
final class TextureLimits {
  static int maxWidth;
  static int maxHeight;

  /** Decodes a bitmap and scales it down, keeping its aspect, to fit the known limits. */
  static Bitmap decodeStream(InputStream in) {
    // Returns null when the stream can't be decoded.
    final Bitmap bitmap = BitmapFactory.decodeStream(in);
    if (bitmap == null) {
      return null;
    }
    float scale = 1f;
    // Width is checked first. For example, an 80x120 bitmap with limits 100x60 passes the width
    // check and keeps a scale of 1.
    if (maxWidth > 0 && bitmap.getWidth() > maxWidth) {
      scale = (float) maxWidth / bitmap.getWidth();
    }
    // Uses the width-scaled height. When this test passes, the height's own scale is the smaller
    // one, so both limits hold. For 80x120 it is 60/120 = 0.5, giving 40x60.
    if (maxHeight > 0 && bitmap.getHeight() * scale > maxHeight) {
      scale = (float) maxHeight / bitmap.getHeight();
    }
    // With both limits at 0, or a bitmap already within them, the decoded bitmap is returned
    // unchanged.
    if (scale == 1f) {
      return bitmap;
    }
    final Bitmap scaled = Bitmap.createScaledBitmap(bitmap,
        Math.max(1, (int) (bitmap.getWidth() * scale)), Math.max(1, (int) (bitmap.getHeight() * scale)), true);
    bitmap.recycle();
    return scaled;
  }
}
