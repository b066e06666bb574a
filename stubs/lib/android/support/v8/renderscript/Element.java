// Stand-in for the RenderScript support library's Element: only U8_4 (ARGB bytes), the one the code asks for.
package android.support.v8.renderscript;

public class Element {
    private Element() {
    }

    public static Element U8_4(RenderScript rs) {
        return new Element();
    }
}
