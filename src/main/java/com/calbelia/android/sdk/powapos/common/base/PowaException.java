package com.calbelia.android.sdk.powapos.common.base;

/**
 * Unchecked exception thrown by the SDK when a call gets a parameter it can't use.
 */
public class PowaException extends RuntimeException {

    public PowaException(String tag, String message) {
        // The message reads "tag: message".
        super(tag + ": " + message);
    }
}
