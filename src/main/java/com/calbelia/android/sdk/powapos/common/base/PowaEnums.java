/*
 * Connection states the SDK reports to the callback, used for the scanner link.
 */
package com.calbelia.android.sdk.powapos.common.base;

public class PowaEnums {

    public enum ConnectionState {
        CONNECTED,
        DISCONNECTED
    }
}
