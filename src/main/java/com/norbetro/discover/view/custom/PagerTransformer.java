package com.norbetro.discover.view.custom;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Player pager pages overlap their neighbours (negative page margin); pages fade to half alpha
 * as they move one page away from the centre.
 */
public class PagerTransformer implements ViewPager.PageTransformer {
    @Override
    public void transformPage(View page, float position) {
        float distance = Math.min(1f, Math.abs(position));
        page.setAlpha(1f - 0.5f * distance);
    }
}
