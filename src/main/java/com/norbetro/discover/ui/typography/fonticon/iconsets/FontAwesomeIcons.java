package com.norbetro.discover.ui.typography.fonticon.iconsets;

import com.norbetro.discover.ui.typography.FontFace;
import com.norbetro.discover.ui.typography.fonticon.Icon;

/**
 * Icons drawn with the FontAwesome face. The bundled font file carries only standard Unicode
 * glyphs, so each icon is a Unicode symbol of the same look.
 */
public enum FontAwesomeIcons implements Icon {
    fa_angle_down('\u2304'),
    fa_check('\u2713'),
    fa_music('\u266B'),
    fa_play('\u25B6'),
    fa_user('\u263A');

    private final char[] chars;

    FontAwesomeIcons(char c) {
        this.chars = new char[]{c};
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
        return FontFace.FontAwesome;
    }

    @Override
    public boolean isSpinning() {
        return false;
    }
}
