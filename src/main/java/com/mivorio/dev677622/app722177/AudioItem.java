/*
 * Carries one URI string across a Parcel. writeToParcel and CREATOR must write and read the same
 * fields in the same order.
 */
package com.mivorio.dev677622.app722177;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The audio that was playing, as the audio service broadcasts it.
 */
final class AudioItem implements Parcelable {
  /**
   * May be null, since writeString and readString carry null through.
   */
  final String uri;

  AudioItem(String uri) {
    this.uri = uri;
  }

  @Override
  public int describeContents() {
    // No file descriptors are written, hence 0.
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(uri);
  }

  public static final Parcelable.Creator<AudioItem> CREATOR = new Parcelable.Creator<AudioItem>() {
    @Override
    public AudioItem createFromParcel(Parcel source) {
      return new AudioItem(source.readString());
    }

    @Override
    public AudioItem[] newArray(int size) {
      return new AudioItem[size];
    }
  };
}
