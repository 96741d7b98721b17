package com.calbelia.android.sdk.powapos.common.utils;

public class BarcodeUtils {
    public static String upcE2A(String upce) {
        String upc_e;
        String numberSystem = "0";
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

        String NSC = upc_e.substring(0, 1);
        String d1 = upc_e.substring(1, 2);
        String d2 = upc_e.substring(2, 3);
        String d3 = upc_e.substring(3, 4);
        String d4 = upc_e.substring(4, 5);
        String d5 = upc_e.substring(5, 6);

        String manufacturerNumber;
        String itemNumber;

        switch (Integer.valueOf(d5)) {
            case 0:
            case 1:
            case 2:
                manufacturerNumber = NSC + d1 + d5 + "00";
                itemNumber = "00" + d2 + d3 + d4;
                break;
            case 3:
                manufacturerNumber = NSC + d1 + d2 + "00";
                itemNumber = "000" + d3 + d4;
                break;
            case 4:
                manufacturerNumber = NSC + d1 + d2 + d3 + "0";
                itemNumber = "0000" + d4;
                break;
            default:
                manufacturerNumber = NSC + d1 + d2 + d3 + d4;
                itemNumber = "0000" + d5;
                break;
        }

        String msg = numberSystem + manufacturerNumber + itemNumber;

        String checkChar = calcCheckDigit(msg);
        msg = msg + checkChar;

        return msg;
    }

    private static String calcCheckDigit(String strMsg) {
        String test;
        int check = 0;
        for (int X = 1; X <= 11; X++) {
            test = strMsg.substring(X - 1, X);
            if (X % 2 != 0) {
                check += Integer.valueOf(test) * 7;
            } else {
                check += Integer.valueOf(test) * 9;
            }
        }
        check = (check % 10) + 48;
        return new String(Character.toChars(check));
    }


}
