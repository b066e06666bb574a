// Stand-in for Fresco's com.facebook.drawee.drawable.DrawableUtils under its obfuscated name d_2: hands each call on to the real class.
package com.facebook.drawee.d;

import com.facebook.drawee.drawable.DrawableUtils;

public class d_2 extends DrawableUtils {
    /** multiplyColorAlpha(int, int) */
    public static int a(int color, int alpha) {
        return multiplyColorAlpha(color, alpha);
    }
}
