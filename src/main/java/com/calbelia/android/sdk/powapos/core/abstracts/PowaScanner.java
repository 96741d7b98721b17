package com.calbelia.android.sdk.powapos.core.abstracts;

import com.calbelia.android.sdk.powapos.common.dataobjects.PowaDeviceObject;
import com.calbelia.android.sdk.powapos.core.PowaPOSEnums;

/**
 * A barcode scanner the application selects among the available ones.
 */
public interface PowaScanner {

    /**
     * In BluetoothScanner, selecting a scanner first ends the link to the previous one.
     */
    void selectScanner(PowaDeviceObject device);

    void scannerBeep(PowaPOSEnums.PowaScannerBeep beep);

    void setScannerAutoScan(boolean autoScan);

    /**
     * After this call, no DISCONNECTED event follows for the ended link.
     */
    void dispose();
}
