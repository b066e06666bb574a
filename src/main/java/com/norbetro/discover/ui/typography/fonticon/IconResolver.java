/*
 * Resolves an icon name by trying FontAwesomeIcons first, then IconSetSecondary; an empty or null
 * name yields null.
 */
package com.norbetro.discover.ui.typography.fonticon;

import android.text.TextUtils;

import com.norbetro.discover.ui.typography.fonticon.iconsets.FontAwesomeIcons;
import com.norbetro.discover.ui.typography.fonticon.iconsets.IconSetSecondary;

public class IconResolver {

    public static Icon fromName(String name) {
        Icon ret = null;
        if (!TextUtils.isEmpty(name)) {
            try {
                // Any exception from this lookup, such as an unknown name, is swallowed so the
                // second set is tried.
                ret = FontAwesomeIcons.valueOf(name);
            } catch (Exception e) {
            }
            // Fall back to the second icon set
            if (ret == null) {
                ret = IconSetSecondary.valueOf(name);
            }

        }
        return ret;
    }


}
