// Stand-in for the RenderScript support library's RenderScript context: no native runtime; the Allocation and ScriptIntrinsicBlur stand-ins work in plain Java.
package android.support.v8.renderscript;

import android.content.Context;

public class RenderScript {
    private RenderScript() {
    }

    public static RenderScript create(Context context) {
        return new RenderScript();
    }

    /** There is no native context to free. */
    public void destroy() {
    }
}
