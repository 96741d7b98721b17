/*
 * UPC-E expands to UPC-A with its check digit: the six- and eight-digit forms of one code give the
 * same twelve digits, and five digits give an empty string.
 */
package com.calbelia.android.sdk.powapos.common.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class BarcodeUtilsTest {

    @Test
    public void expandsUpcEToUpcAWithItsCheckDigit() {
        assertEquals("042100005264", BarcodeUtils.upcE2A("425261"));
        assertEquals("042100005264", BarcodeUtils.upcE2A("04252614"));
        assertEquals("012300000451", BarcodeUtils.upcE2A("123453"));
        assertEquals("", BarcodeUtils.upcE2A("12345"));
    }
}
