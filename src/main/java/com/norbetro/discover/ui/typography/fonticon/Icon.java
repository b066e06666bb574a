/*
 * A glyph's characters and text, its font face, and whether it rotates.
 */
package com.norbetro.discover.ui.typography.fonticon;

import com.norbetro.discover.ui.typography.FontFace;

public interface Icon {
    public char[] getChars();
    public String getIconText();

    public FontFace getTypeface();

    public boolean isSpinning();
}
