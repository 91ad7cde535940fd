/*
 * Pins the colour and bit helpers to fixed examples: colour differences checked in both argument
 * orders, darken's effect in HSV, the cut between dark and light, and one bit test.
 */
package com.mivorio.dev677622.app722177;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

  @Test
  public void deltaE2000MatchesThePublishedTestPairs() {
    // L, a, b of both colours and the difference, from Sharma, Wu and Dalal's CIEDE2000 test data.
    final double[][] pairs = {
        {50.0000, 2.6772, -79.7751, 50.0000, 0.0000, -82.7485, 2.0425},
        {50.0000, 0.0000, 0.0000, 50.0000, -1.0000, 2.0000, 2.3669},
        {50.0000, 2.4900, -0.0010, 50.0000, -2.4900, 0.0011, 7.2195},
        {50.0000, 2.5000, 0.0000, 73.0000, 25.0000, -18.0000, 27.1492},
        {60.2574, -34.0099, 36.2677, 60.4626, -34.1751, 39.4387, 1.2644},
        {2.0776, 0.0795, -1.1350, 0.9033, -0.0636, -0.5514, 0.9082},
    };
    for (double[] p : pairs) {
      final double[] lab1 = {p[0], p[1], p[2]};
      final double[] lab2 = {p[3], p[4], p[5]};
      // The tolerance of 1e-4 fits the four decimals of the expected values.
      assertEquals(p[6], ColorUtils.deltaE2000(lab1, lab2), 1e-4);
      // The same value with the colours swapped shows the difference is symmetric.
      assertEquals(p[6], ColorUtils.deltaE2000(lab2, lab1), 1e-4);
    }
  }

  @Test
  public void darkenScalesTheValueAndKeepsTheHue() {
    final float[] before = new float[3];
    final float[] after = new float[3];
    Color.colorToHSV(Color.rgb(200, 100, 50), before);
    Color.colorToHSV(ColorUtils.darken(Color.rgb(200, 100, 50)), after);
    // A tolerance of 1 degree in hue and 0.01 in saturation allows for 8-bit rounding of the
    // darkened channels.
    assertEquals(before[0], after[0], 1f);
    assertEquals(before[1], after[1], 0.01f);
    // Value is scaled by 0.8: for rgb(200, 100, 50), V is 200/255, about 0.784, so the darkened
    // colour's V should be about 0.627.
    assertEquals(before[2] * 0.8f, after[2], 0.01f);
  }

  @Test
  public void isDarkCutsAtPerceivedBrightness130() {
    assertTrue(ColorUtils.isDark(Color.BLACK));
    // Grey 129 is dark and grey 130 is not, so the cut lies at brightness 130 on the 0 to 255
    // scale.
    assertTrue(ColorUtils.isDark(Color.rgb(129, 129, 129)));
    assertFalse(ColorUtils.isDark(Color.rgb(130, 130, 130)));
    // Pure blue counts as dark but pure green as light, though both average 85, so the channels
    // are weighted rather than averaged.
    assertTrue(ColorUtils.isDark(Color.BLUE));
    assertFalse(ColorUtils.isDark(Color.GREEN));
  }

  @Test
  public void isBit8SetReadsOnlyTheValue8Bit() {
    // 0x0C has the bit of value 8 set and 0x07 lacks it.
    assertTrue(BitUtils.isBit8Set(0x0C));
    assertFalse(BitUtils.isBit8Set(0x07));
    // 0xF7 has every bit except that one, which shows the other bits are ignored.
    assertFalse(BitUtils.isBit8Set(0xF7));
  }
}
