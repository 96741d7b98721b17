package com.calbelia.android.sdk.powapos.core.callbacks;

import com.calbelia.android.sdk.powapos.common.base.PowaEnums;
import com.calbelia.android.sdk.powapos.core.PowaPOSEnums;

/**
 * What the SDK tells the application. Override the events wanted; each is called on the thread
 * the event arrives on.
 */
public abstract class PowaPOSCallback {

    /**
     * Every default does nothing, so an event that isn't overridden is simply lost. Scanner events
     * arrive on the scanner's reader thread.
     */
    public void onMCUInitialized(PowaPOSEnums.InitializedResult result) {
    }

    public void onScannerInitialized(PowaPOSEnums.InitializedResult result) {
    }

    public void onScannerConnectionStateChanged(PowaEnums.ConnectionState newState) {
    }

    public void onScannerRead(String data) {
    }

    /**
     * data holds the bytes exactly as the HID port sent them.
     */
    public void onHIDReceivedData(PowaPOSEnums.PowaHIDPort port, PowaPOSEnums.PowaHIDType type, byte[] data) {
    }

    public void onPrinterOutOfPaper() {
    }

    public void onPrintJobResult(PowaPOSEnums.PrintJobResult result) {
    }
}
