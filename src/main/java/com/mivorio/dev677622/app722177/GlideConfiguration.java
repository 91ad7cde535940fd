package com.mivorio.dev677622.app722177;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;

public class GlideConfiguration implements com.bumptech.glide.d.a {
    @Override
    public final void a(GlideBuilder builder) {
        // ARGB_8888 takes 4 bytes per pixel, so a 1080x1920 bitmap is about 8 MB.
        builder.g = DecodeFormat.PREFER_ARGB_8888;
    }
}
