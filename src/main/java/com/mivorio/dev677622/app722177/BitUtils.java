/*
 * Tests the 0x08 bit of a mask: 12 gives true, 7 false.
 */
package com.mivorio.dev677622.app722177;

public final class BitUtils {

  public static boolean isBit8Set(final int mask) {
    return (mask & 0x08) != 0;
  }
}
