/*
 * Relays driver events to the one registered application callback through a single process-wide
 * instance. Each method forwards to the callback method of the same name, on the caller's thread,
 * and drops the event when no callback is set. PowaPOS sets the callback in its constructor, so a
 * second PowaPOS replaces the first one's callback.
 */
package com.calbelia.android.sdk.powapos.core.callbacks;

import com.calbelia.android.sdk.powapos.common.base.PowaEnums;
import com.calbelia.android.sdk.powapos.core.PowaPOSEnums;

/**
 * Holds the application's callback and hands it the events of the SDK's drivers.
 */
public class PowaPOSCallbackIntMgr {

    private static final PowaPOSCallbackIntMgr instance = new PowaPOSCallbackIntMgr();
    /**
     * Volatile so that a callback set on the application's thread is seen by driver threads such
     * as the scanner's reader thread.
     */
    private volatile PowaPOSCallback callback;

    public static PowaPOSCallbackIntMgr getInstance() {
        return instance;
    }

    public void setCallback(PowaPOSCallback callback) {
        this.callback = callback;
    }

    public void onMCUInitialized(PowaPOSEnums.InitializedResult result) {
        if (callback != null) callback.onMCUInitialized(result);
    }

    public void onScannerInitialized(PowaPOSEnums.InitializedResult result) {
        if (callback != null) callback.onScannerInitialized(result);
    }

    public void onScannerConnectionStateChanged(PowaEnums.ConnectionState newState) {
        if (callback != null) callback.onScannerConnectionStateChanged(newState);
    }

    public void onScannerRead(String data) {
        if (callback != null) callback.onScannerRead(data);
    }

    public void onHIDReceivedData(PowaPOSEnums.PowaHIDPort port, PowaPOSEnums.PowaHIDType type, byte[] data) {
        if (callback != null) callback.onHIDReceivedData(port, type, data);
    }

    public void onPrinterOutOfPaper() {
        if (callback != null) callback.onPrinterOutOfPaper();
    }

    public void onPrintJobResult(PowaPOSEnums.PrintJobResult result) {
        if (callback != null) callback.onPrintJobResult(result);
    }
}
