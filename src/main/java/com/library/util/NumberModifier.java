/*
 * Turns a count string into a short display form with one decimal and a unit letter.
 */
package com.library.util;

import java.util.Locale;

/**
 * Shortens counts for display: 999 stays "999", 1500 becomes "1.5K", 2300000 becomes "2.3M".
 */
public class NumberModifier {

    public String getFormatedNumber(String count) {
        long number = Long.parseLong(count.trim());
        if (number < 1000) {
            return String.valueOf(number);
        }
        // exp counts whole thousands: for 2300000, log base 1000 is about 2.12, so exp is 2 and
        // charAt(1) gives 'M'.
        int exp = (int) (Math.log(number) / Math.log(1000));
        return String.format(Locale.US, "%.1f%c", number / Math.pow(1000, exp), "KMGTPE".charAt(exp - 1));
    }
}
