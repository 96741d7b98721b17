package com.calbelia.android.sdk.powapos.common.dataobjects;

/**
 * A scanner the SDK found: its name and Bluetooth address.
 */
public class PowaDeviceObject {

    private final String name;
    private final String address;

    /**
     * From initializeScanner, the name is BluetoothDevice.getName and may be null. selectScanner
     * connects by address.
     */
    public PowaDeviceObject(String name, String address) {
        this.name = name;
        this.address = address;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }
}
