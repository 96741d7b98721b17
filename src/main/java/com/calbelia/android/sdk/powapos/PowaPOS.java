package com.calbelia.android.sdk.powapos;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbAccessory;
import android.hardware.usb.UsbManager;
import android.os.ParcelFileDescriptor;

import com.calbelia.android.sdk.powapos.common.base.PowaLog;
import com.calbelia.android.sdk.powapos.common.dataobjects.PowaDeviceObject;
import com.calbelia.android.sdk.powapos.core.PowaPOSEnums;
import com.calbelia.android.sdk.powapos.core.abstracts.PowaMCU;
import com.calbelia.android.sdk.powapos.core.abstracts.PowaPrinter;
import com.calbelia.android.sdk.powapos.core.abstracts.PowaScanner;
import com.calbelia.android.sdk.powapos.core.callbacks.PowaPOSCallback;
import com.calbelia.android.sdk.powapos.core.callbacks.PowaPOSCallbackIntMgr;
import com.calbelia.android.sdk.powapos.drivers.scanner.BluetoothScanner;
import com.calbelia.android.sdk.powapos.drivers.tseries.TSeriesMCU;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Entry point of the SDK: the terminal's MCU (printer, cash drawer, HID ports) on the USB
 * accessory and the Bluetooth scanners. Events reach the callback given.
 */
public class PowaPOS {

    private static final String TAG = "PowaPOS";
    /**
     * The most recently constructed instance. onNewIntent opens accessories for it.
     */
    private static PowaPOS instance;
    private final Context context;
    private final PowaScanner scanner = new BluetoothScanner();
    private final List<PowaDeviceObject> availableScanners = new ArrayList<>();
    /**
     * Written under the lock in openAccessory, but read without it by getMCU, getPrinter and
     * dispose, hence volatile.
     */
    private volatile PowaMCU mcu;

    public PowaPOS(Context context, PowaPOSCallback callback) {
        this.context = context;
        // The callback is process-wide, so a new PowaPOS replaces any earlier instance's callback.
        PowaPOSCallbackIntMgr.getInstance().setCallback(callback);
        instance = this;
    }

    /**
     * With autoConnect, opens at once an attached MCU accessory the application may open. An
     * accessory handed to {@link #onNewIntent} is opened either way.
     */
    public void initializeMCU(boolean autoConnect) {
        if (autoConnect) {
            UsbManager usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
            UsbAccessory[] accessories = usbManager.getAccessoryList();
            if (accessories != null) {
                for (UsbAccessory accessory : accessories) {
                    // Only an accessory reporting manufacturer "powa" and model "mcu"
                    // (case-insensitive) that the app has permission for is opened. The first
                    // match wins.
                    if ("powa".equalsIgnoreCase(accessory.getManufacturer()) && "mcu".equalsIgnoreCase(accessory.getModel())
                            && usbManager.hasPermission(accessory)) {
                        openAccessory(usbManager, accessory);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Opens the accessory an intent carries (the activity started by the accessory's attachment)
     * for the running instance, unless it has the MCU open already.
     */
    public static void onNewIntent(Context context, Intent intent) {
        UsbAccessory accessory = intent.getParcelableExtra(UsbManager.EXTRA_ACCESSORY);
        PowaPOS powaPOS = instance;
        // Nothing happens when no instance exists or the intent carries no accessory.
        if (powaPOS != null && accessory != null) {
            powaPOS.openAccessory((UsbManager) context.getSystemService(Context.USB_SERVICE), accessory);
        }
    }

    private synchronized void openAccessory(UsbManager usbManager, UsbAccessory accessory) {
        // Once an MCU is open, later accessories are ignored. mcu is never reset here.
        if (mcu != null) {
            return;
        }
        // UsbManager.openAccessory returns null when the accessory can't be opened.
        ParcelFileDescriptor descriptor = usbManager.openAccessory(accessory);
        if (descriptor == null) {
            PowaLog.getInstance().log(TAG, "The MCU accessory could not be opened");
        } else {
            mcu = new TSeriesMCU(context, descriptor);
        }
    }

    /**
     * The paired Bluetooth devices become the available scanners when the adapter is there and
     * enabled.
     */
    public void initializeScanner() {
        // Cleared first so that repeated calls don't list a device twice.
        availableScanners.clear();
        // The result stays ERROR unless the adapter exists and is enabled. An empty pairing list
        // still counts as SUCCESSFUL.
        PowaPOSEnums.InitializedResult result = PowaPOSEnums.InitializedResult.ERROR;
        try {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            if (adapter != null && adapter.isEnabled()) {
                Set<BluetoothDevice> paired = adapter.getBondedDevices();
                if (paired != null) {
                    for (BluetoothDevice device : paired) {
                        availableScanners.add(new PowaDeviceObject(device.getName(), device.getAddress()));
                    }
                }
                result = PowaPOSEnums.InitializedResult.SUCCESSFUL;
            }
        } catch (SecurityException e) {
            PowaLog.getInstance().log(TAG, "Bluetooth permission missing: " + e.getMessage());
        }
        // Reported in every case, including a missing permission.
        PowaPOSCallbackIntMgr.getInstance().onScannerInitialized(result);
    }

    public List<PowaDeviceObject> getAvailableScanners() {
        // This is the live list, so a later initializeScanner empties and refills what callers
        // hold.
        return availableScanners;
    }

    public PowaScanner getScanner() {
        return scanner;
    }

    public PowaMCU getMCU() {
        return mcu;
    }

    public PowaPrinter getPrinter() {
        // Null until an MCU accessory has been opened.
        return mcu == null ? null : mcu.getPrinter();
    }

    /**
     * Stops the printer, closes the MCU link and the scanner's.
     */
    public void dispose() {
        if (mcu != null) {
            mcu.dispose();
        }
        scanner.dispose();
        // Only clears the registration if it is still this instance, so disposing an older
        // instance leaves a newer one reachable.
        if (instance == this) {
            instance = null;
        }
    }
}
