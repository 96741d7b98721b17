/*
 * Concatenates byte arrays into one new array, in argument order.
 */
package com.calbelia.android.sdk.powapos.common.utils;

public class ArrayUtils {

    public static byte[] concatAll(byte[] first, byte[]... rest) {
        int length = first.length;
        for (byte[] array : rest) {
            length += array.length;
        }
        // copyOf sizes the result to the total and already holds first; the rest follow at a
        // running offset, so {1,2} and {3} give {1,2,3}.
        byte[] result = java.util.Arrays.copyOf(first, length);
        int offset = first.length;
        for (byte[] array : rest) {
            System.arraycopy(array, 0, result, offset, array.length);
            offset += array.length;
        }
        return result;
    }
}
