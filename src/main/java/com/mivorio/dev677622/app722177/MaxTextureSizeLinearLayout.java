/*
 * LinearLayout that, on its first draw with a hardware-accelerated canvas on API 14 and later,
 * stores the canvas's maximum bitmap width and height in TextureLimits. The constructors enable
 * drawing, because a ViewGroup skips onDraw by default.
 */
package com.mivorio.dev677622.app722177;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class MaxTextureSizeLinearLayout extends LinearLayout {
	public MaxTextureSizeLinearLayout (Context context, AttributeSet attrs, int defStyle) {
	    super (context, attrs, defStyle);
	    setWillNotDraw (false);
	}

	public MaxTextureSizeLinearLayout (Context context, AttributeSet attrs) {
	    super (context, attrs);
	    setWillNotDraw (false);
	}

	@Override
	public void onDraw (Canvas canvas) {
	    super.onDraw (canvas);

	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
	        if (canvas.isHardwareAccelerated ()) {
	            TextureLimits.maxWidth = canvas.getMaximumBitmapWidth ();
	            TextureLimits.maxHeight = canvas
	                    .getMaximumBitmapHeight ();

	        }
	    }
	    // Turns drawing back off after the first pass so the limits are read only once.
	    setWillNotDraw (true);
	}
}
