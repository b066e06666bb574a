package com.norbetro.discover.ui.typography.fonticon.iconsets;

import com.norbetro.discover.ui.typography.FontFace;
import com.norbetro.discover.ui.typography.fonticon.Icon;

/**
 * Icons drawn with the Ion face. The bundled font file carries only standard Unicode glyphs, so
 * each icon is a Unicode symbol of the same look. ion_load_c is the loading spinner.
 */
public enum IconSetSecondary implements Icon {
    ion_load_c('\u21BB', true);

    private final char[] chars;
    private final boolean spinning;

    IconSetSecondary(char c, boolean spinning) {
        this.chars = new char[]{c};
        this.spinning = spinning;
    }

    @Override
    public char[] getChars() {
        return chars;
    }

    @Override
    public String getIconText() {
        return new String(chars);
    }

    @Override
    public FontFace getTypeface() {
        return FontFace.Ion;
    }

    @Override
    public boolean isSpinning() {
        return spinning;
    }
}
