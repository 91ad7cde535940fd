/*
 * Colour helpers: state-attribute arrays, where a negated id means the state must be absent, plus
 * the CIEDE2000 difference between two CIELAB colours, an HSV darkening step and a
 * weighted-brightness dark test. All are independent static members that share no mutable state.
 */
package com.mivorio.dev677622.app722177;

import android.graphics.Color;

public final class ColorUtils {
  /**
   * A negated attribute id matches when that state is off, so this array matches a disabled view;
   * STATE_EMPTY below matches any state.
   */
  final static int[] STATE_DISABLED = new int[] { -android.R.attr.state_enabled };
  final static int[] STATE_FOCUSED  = new int[] { android.R.attr.state_focused };
  final static int[] STATE_ACTIVATED                 = new int[] { android.R.attr.state_activated};
  final static int[] STATE_PRESSED                   = new int[] { android.R.attr.state_pressed  };
  final static int[] STATE_CHECKED                   = new int[] { android.R.attr.state_checked  };
  final static int[] STATE_SELECTED                  = new int[] { android.R.attr.state_selected };
  final static int[] STATE_NOT_PRESSED_NOT_FOCUSED   = new int[] {-android.R.attr.state_pressed, -android.R.attr.state_focused};
  final static int[] STATE_EMPTY                     = new int[] {};
  final static int[] STATE_PRESSED_ENABLED           = new int[] { android.R.attr.state_pressed, android.R.attr.state_enabled };
  final static int[] STATE_FOCUSED_ENABLED           = new int[] { android.R.attr.state_focused, android.R.attr.state_enabled };
  final static int[] STATE_CHECKED_ENABLED           = new int[] { android.R.attr.state_checked, android.R.attr.state_enabled };
  final static int[] STATE_SELECTED_ENABLED          = new int[] { android.R.attr.state_selected, android.R.attr.state_enabled };

  /**
   * Takes two {L, a, b} arrays of at least three entries and returns their CIEDE2000 difference
   * with the weights kL, kC and kH fixed at 1; angles are handled in radians. Identical inputs
   * give 0, since every difference term is 0.
   */
  public static double deltaE2000(double[] lab1, double[] lab2) {
    double l1 = lab1[0];
    double a1 = lab1[1];
    double b1 = lab1[2];
    double l2 = lab2[0];
    double a2 = lab2[1];
    double b2 = lab2[2];
    double kL = 1;
    double kC = 1;
    double kH = 1;

    double deltaCPrime, deltaHPrime;
    double t, sL, sC, sH, dTheta, rT;

    double deltaL_ = l2 - l1;

    // Lightness. //
    double l_ = (l1 + l2) / 2.0;

    // Chroma. //
    double c1 = Math.sqrt(a1 * a1 + b1 * b1);
    double c2 = Math.sqrt(a2 * a2 + b2 * b2);

    double c_ = (c1 + c2) / 2.0;

    // Hue angle. //
    double gPrime = (1 - Math.sqrt(Math.pow(c_, 7.0) /
        (Math.pow(c_, 7.0) + Math.pow(25.0, 7.0)))) / 2.0;
    double a1Prime = a1 * (1.0 + gPrime);
    double a2Prime = a2 * (1.0 + gPrime);

    double c1Prime = Math.sqrt(a1Prime * a1Prime + b1 * b1);
    double c2Prime = Math.sqrt(a2Prime * a2Prime + b2 * b2);

    double cPrime_ = (c1Prime + c2Prime) / 2.0;

    // atan2 returns -pi..pi; adding 2pi to negative results maps each hue into 0..2pi.
    double h1Prime = (Math.atan2(b1, a1Prime) + ((Math.atan2(b1, a1Prime) < 0.0) ? 1 : 0) * 2.0 * Math.PI);
    double h2Prime = (Math.atan2(b2, a2Prime) + ((Math.atan2(b2, a2Prime) < 0.0) ? 1 : 0) * 2.0 * Math.PI);

    // Mean hue taken the short way round the circle: hues 350 and 10 degrees differ by more than
    // 180, so the mean is (350 + 10 + 360) / 2 = 360 degrees, the same as 0, rather than 180.
    double dHPrime_ = Math.abs(h1Prime - h2Prime) > Math.PI ?
        (h1Prime + h2Prime + 2.0 * Math.PI) / 2.0 :
        (h1Prime + h2Prime) / 2.0;

    t = 1.0 -
        0.17 * Math.cos(dHPrime_ -      Math.PI / 6.0) +
        0.24 * Math.cos(2 * dHPrime_) +
        0.32 * Math.cos(3 * dHPrime_ +  Math.PI / 30.0) -
        0.20 * Math.cos(4 * dHPrime_ -  63.0 * Math.PI / 180.0);

    // Difference between two hues. //
    dTheta = Math.abs(h1Prime - h2Prime) <= Math.PI ? h2Prime - h1Prime :
        h2Prime <= h1Prime ? (h2Prime - h1Prime) + 2.0 * Math.PI : (h2Prime - h1Prime) - 2.0 * Math.PI;
    dTheta = 2.0 * Math.sqrt(c1Prime * c2Prime) * Math.sin(dTheta / 2.0);

    deltaCPrime =    c2Prime - c1Prime;
    deltaHPrime =    dTheta;

    // Weighting functions. //
    sL = 1.0 + (0.015 * (l_ - 50.0) * (l_ - 50.0)) /
        Math.sqrt(20.0 + (l_ - 50.0) * (l_ - 50.0));
    sC = 1.0 + 0.045 * cPrime_;
    sH = 1.0 + 0.015 * cPrime_ * t;

    // Rotation term for blue region. //
    rT = -2.0 * Math.sqrt(Math.pow(cPrime_, 7.0) /
        (Math.pow(cPrime_, 7.0) + Math.pow(25.0, 7.0))) *
        Math.sin(2.0 * (Math.PI / 6.0) * Math.exp(-((180.0 / Math.PI * dHPrime_ - 275.0) / 25.0) * ((180.0 / Math.PI * dHPrime_ - 275.0) / 25.0)));

    // The CIE 2000 Color-Difference formula. //
    return Math.sqrt((deltaL_ / (kL * sL)) * (deltaL_ / (kL * sL)) +
        (deltaCPrime / (kC * sC)) * (deltaCPrime / (kC * sC)) +
        (deltaHPrime / (kH * sH)) * (deltaHPrime / (kH * sH)) +
        rT * (deltaCPrime / (kC * sC)) * (deltaHPrime / (kH * sH)));
  }

  /**
   * Scales the HSV value by 0.8, keeping hue and saturation: white (V = 1) becomes V = 0.8, about
   * 0xCC grey. HSVToColor(float[]) returns an opaque colour, so the input alpha is dropped.
   */
  public static int darken(int color) {
    float[] hsv = new float[3];
    Color.colorToHSV(color, hsv);
    hsv[2] *= 0.8f;
    return Color.HSVToColor(hsv);
  }

  /**
   * Weighted sum of squared channels compared with 130 squared (16900); the weights sum to 1, so
   * grey 128 gives 16384 and counts as dark while grey 131 gives 17161 and does not. Alpha is
   * ignored.
   */
  public static boolean isDark(int color) {
    int red = Color.red(color);
    int green = Color.green(color);
    int blue = Color.blue(color);
    double brightnessLevel = (0.241 * red*red + 0.691 * green*green + 0.068 * blue*blue);
    return (int)brightnessLevel < 130*130;
  }
}
