/*
 * Expands a 6-, 7- or 8-character UPC-E string into its 12-digit UPC-A form: upcE2A picks the
 * number system and six data digits, rebuilds the manufacturer and item parts from the last data
 * digit, and calcCheckDigit supplies the final digit. For example "123453" becomes "01230000045"
 * plus check digit 1, giving "012300000451".
 */
package com.calbelia.android.sdk.powapos.common.utils;

public class BarcodeUtils {
    public static String upcE2A(String upce) {
        String upc_e;
        String numberSystem = "0";
        // Any other length returns ""; with 7 or 8 characters the last one is dropped, so an
        // incoming check digit is ignored and recomputed.
        switch (upce.length()) {
            case 6:
                upc_e = upce;
                break;
            case 7:
                upc_e = upce.substring(0, 6);
                break;
            case 8:
                numberSystem = upce.substring(0, 1);
                upc_e = upce.substring(1, 7);
                break;
            default:
                return "";
        }

        String d0 = upc_e.substring(0, 1);
        String d1 = upc_e.substring(1, 2);
        String d2 = upc_e.substring(2, 3);
        String d3 = upc_e.substring(3, 4);
        String d4 = upc_e.substring(4, 5);
        String d5 = upc_e.substring(5, 6);

        String manufacturerNumber;
        String itemNumber;

        // A non-digit here throws NumberFormatException; 5 through 9 all take the default branch.
        switch (Integer.valueOf(d5)) {
            case 0:
            case 1:
            case 2:
                manufacturerNumber = d0 + d1 + d5 + "00";
                itemNumber = "00" + d2 + d3 + d4;
                break;
            case 3:
                manufacturerNumber = d0 + d1 + d2 + "00";
                itemNumber = "000" + d3 + d4;
                break;
            case 4:
                manufacturerNumber = d0 + d1 + d2 + d3 + "0";
                itemNumber = "0000" + d4;
                break;
            default:
                manufacturerNumber = d0 + d1 + d2 + d3 + d4;
                itemNumber = "0000" + d5;
                break;
        }

        String msg = numberSystem + manufacturerNumber + itemNumber;

        return msg + calcCheckDigit(msg);
    }

    private static String calcCheckDigit(String strMsg) {
        String digit;
        int check = 0;
        // Weights 7 and 9 are -3 and -1 modulo 10, so the sum modulo 10 is already the UPC-A check
        // digit with no subtraction from 10.
        for (int position = 1; position <= 11; position++) {
            digit = strMsg.substring(position - 1, position);
            if (position % 2 != 0) {
                check += Integer.valueOf(digit) * 7;
            } else {
                check += Integer.valueOf(digit) * 9;
            }
        }
        // Adding 48 turns 0 to 9 into the characters '0' to '9'.
        check = (check % 10) + 48;
        return new String(Character.toChars(check));
    }


}
