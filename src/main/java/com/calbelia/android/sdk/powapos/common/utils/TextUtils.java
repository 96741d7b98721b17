/*
 * Checks that text consists only of ASCII digits.
 */
package com.calbelia.android.sdk.powapos.common.utils;

public class TextUtils {

    public static boolean hasOnlyNumbers(String text) {
        // Empty text gives false, because the pattern needs at least one digit.
        return text.matches("[0-9]+");
    }
}
