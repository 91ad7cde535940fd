/*
 * Holds one instance, built when Holder is first initialized; the constructor is private.
 */
package com.mivorio.dev677622.app722177;

public final class InstanceHolder {

  private InstanceHolder() {

  }

  static final class Holder {
    public static final InstanceHolder INSTANCE = new InstanceHolder();
  }
}
