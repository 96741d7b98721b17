package com.calbelia.android.sdk.powapos.drivers.tseries;

import android.content.Context;

import com.calbelia.android.sdk.powapos.core.PowaPOSEnums;

import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;

/**
 * Picks the printer code page that holds each character: the default one (IBM437), else kanji
 * (Shift_JIS).
 */
class TSeriesCodePageManager {

    private final Charset defaultCharset;
    private final Charset kanjiCharset;
    private final CharsetEncoder defaultEncoder;
    /**
     * CharsetEncoder instances are not meant to be shared between threads, so one manager serves
     * one thread at a time.
     */
    private final CharsetEncoder kanjiEncoder;

    TSeriesCodePageManager(Context context) {
        // Both charsets must exist on the platform, or forName throws.
        defaultCharset = Charset.forName("IBM437");
        kanjiCharset = Charset.forName("Shift_JIS");
        defaultEncoder = defaultCharset.newEncoder();
        kanjiEncoder = kanjiCharset.newEncoder();
    }

    /**
     * Returns the code page for the character and its two bytes in it.
     */
    GetBytesReturn getBytes(char character) {
        GetBytesReturn result = new GetBytesReturn();
        String text = String.valueOf(character);
        if (defaultEncoder.canEncode(character)) {
            result.encode = PowaPOSEnums.PowaCodePage.CP_DEFAULT;
            // A zero byte pads the result so that every result has two bytes.
            result.bytes = new byte[] {text.getBytes(defaultCharset)[0], 0x00};
        } else {
            byte[] kanji = text.getBytes(kanjiCharset);
            // Only two-byte Shift_JIS counts as kanji. A single-byte character such as half-width
            // katakana falls back to '?'.
            boolean isKanji = kanjiEncoder.canEncode(character) && kanji.length == 2;
            result.encode = isKanji ? PowaPOSEnums.PowaCodePage.CP_KANJI : PowaPOSEnums.PowaCodePage.CP_DEFAULT;
            result.bytes = isKanji ? kanji : new byte[] {'?', 0x00};
        }
        return result;
    }

    /**
     * Returns the character's byte in the default code page, '?' when it holds none.
     */
    byte getBytesQR(char character, PowaPOSEnums.PowaCodePage codePage) {
        // codePage is not consulted. getBytes substitutes '?' for a character IBM437 lacks.
        return String.valueOf(character).getBytes(defaultCharset)[0];
    }

    static class GetBytesReturn {
        PowaPOSEnums.PowaCodePage encode;
        byte[] bytes;
    }
}
