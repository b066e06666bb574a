// Stand-in for Fresco's com.facebook.drawee.drawable.ScalingUtils under its obfuscated name n; its ScaleType is n.a_2.
package com.facebook.drawee.d;

import com.facebook.drawee.drawable.ScalingUtils;

public class n extends ScalingUtils {
    /** ScalingUtils.ScaleType: each constant carries the real one. */
    public static final class a_2 {
        public static final a_2 CENTER_CROP = new a_2(ScaleType.CENTER_CROP);
        public static final a_2 FOCUS_CROP = new a_2(ScaleType.FOCUS_CROP);

        public final ScaleType real;

        private a_2(ScaleType real) {
            this.real = real;
        }
    }
}
