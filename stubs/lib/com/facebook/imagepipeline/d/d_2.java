// Stand-in for Fresco's com.facebook.imagepipeline.common.ResizeOptions under its obfuscated name d_2: hands each call on to the real class.
package com.facebook.imagepipeline.d;

import com.facebook.imagepipeline.common.ResizeOptions;

public class d_2 extends ResizeOptions {
    public d_2(int width, int height) {
        super(width, height);
    }
}
