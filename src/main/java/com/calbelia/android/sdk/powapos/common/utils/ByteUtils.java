package com.calbelia.android.sdk.powapos.common.utils;

public class ByteUtils {

    /**
     * Packs a number two decimal digits a byte, high digits first: 1234 gives {0x12, 0x34}.
     */
    public static byte[] intToBCDArray(int value) {
        String digits = Integer.toString(value);
        // An odd digit count gets a leading zero: 123 becomes "0123", giving {0x01, 0x23}.
        if (digits.length() % 2 != 0) {
            digits = "0" + digits;
        }
        byte[] bcd = new byte[digits.length() / 2];
        for (int i = 0; i < bcd.length; i++) {
            bcd[i] = (byte) (((digits.charAt(2 * i) - '0') << 4) | (digits.charAt(2 * i + 1) - '0'));
        }
        return bcd;
    }
}
