/*
 * Converts between Date and text in the pattern yyyy-MM-dd'T'HH:mm:ss through one shared
 * SimpleDateFormat. Text that is missing or reads "null" is treated as having no date.
 */
package com.norbetro.discover.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DateUtils {
    /**
     * Arrays.asList accepts the null element, so contains(null) is true and null input maps to
     * null.
     */
    private static final List<String> nullStrings = Arrays.asList("", "null", null);
    private static final SimpleDateFormat isoFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);

    public static String formatDate(Date date) {
        if (date == null) return null;
        return isoFormat.format(date);
    }

    public static Date parseDate(String dateText) {


        Date date = null;
        dateText = nullIfEmpty(dateText);

        if (dateText != null) {

            // A trailing Z becomes +0000. parse(String) reads from the start of the text and stops
            // after the seconds field, so any characters after that point do not affect the
            // result.
            dateText = dateText.replaceAll("Z$", "+0000");

            try {


                date = isoFormat.parse(dateText);

            } catch (ParseException ignored) {
            }
        }

        return date;
    }


    public static String nullIfEmpty(String dateText) {
        return nullStrings.contains(dateText) ? null : dateText;
    }
}
