package example;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbManager;

import es.obvetor.external.devices.provider.ExternalDevicesProvider;

import icg.android.device.printer.OnPrintManagementListener;
import icg.devices.printersabstractionlayer.Locale;
import icg.devices.printersabstractionlayer.PrinterManager;
import icg.devices.scanners.IBarCodeScanner;
import icg.tpv.entities.devices.CashDrawerDevice;
import icg.tpv.entities.devices.PrinterDevice;
import icg.tpv.entities.devices.ScannerDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.HexFormat;
import java.util.function.BooleanSupplier;

import standin.BluetoothScannerDevice;
import standin.PowaMcuBoard;

/**
 * The host app's part: it loads the plug-in on a terminal (the stand-ins play the MCU board and a
 * Bluetooth scanner) and uses each device once. Run with mvn -B test -Dtest=HostExample.
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {

    @Test
    public void run() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        PowaMcuBoard board = PowaMcuBoard.attach(activity);
        BluetoothScannerDevice bluetoothScanner = BluetoothScannerDevice.pair(activity, "Scanner", "00:11:22:33:44:55");
        Intent attached = new Intent(UsbManager.ACTION_USB_ACCESSORY_ATTACHED).putExtra(UsbManager.EXTRA_ACCESSORY, board.getAccessory());
        activity = Robolectric.buildActivity(Activity.class, attached).setup().get();
        final Context context = activity;
        OnPrintManagementListener listener = () -> context;

        ExternalDevicesProvider provider = new ExternalDevicesProvider();
        provider.initialize(activity, attached);
        PrinterDevice printerDevice = new PrinterDevice();
        printerDevice.connection = 5;
        printerDevice.numCols = 48;
        provider.setPrinterConfiguration(printerDevice, new Locale("en"));
        await("the MCU initialized", () -> provider.getPrinter(listener).isInitialized);
        System.out.println("MCU initialized: printer available");

        PrinterManager printer = provider.getPrinter(listener);
        System.out.println("print(receipt) returned " + printer.print("ACME STORE\nCoffee      1.50\nTOTAL       1.50"));
        await("the receipt printed", () -> board.getPrintedText().contains("TOTAL"));
        await("the job's result", () -> "SUCCESSFUL".equals(printJobResult(provider)));
        System.out.println("The board printed:\n" + board.getPrintedText());
        System.out.println("Print job result: " + printJobResult(provider));

        ScannerDevice scannerDevice = new ScannerDevice();
        scannerDevice.connection = 7;
        provider.setScannerConfiguration(scannerDevice);
        IBarCodeScanner scanner = provider.getScanner();
        bluetoothScanner.scan("8412345678905");
        await("the Bluetooth scan", () -> "8412345678905".equals(scanner.getReadedSequence()));
        System.out.println("Bluetooth scan read: " + scanner.getReadedSequence());
        board.scanHid("Abc123");
        await("the HID scan", () -> "Abc123".equals(scanner.getReadedSequence()));
        System.out.println("HID scan read: " + scanner.getReadedSequence());
        System.out.println("Commands the Bluetooth scanner got: " + HexFormat.ofDelimiter(" ").formatHex(bluetoothScanner.getCommands()));

        CashDrawerDevice cashDrawerDevice = new CashDrawerDevice();
        cashDrawerDevice.connection = 7;
        provider.setCashdrawerConfiguration(cashDrawerDevice);
        System.out.println("open() returned " + provider.getCashDrawer().open());
        await("the drawer opening", () -> board.getDrawerOpenings() == 1);
        System.out.println("Drawer openings at the board: " + board.getDrawerOpenings());

        board.setOutOfPaper(true);
        await("the out-of-paper report", () -> !provider.getPrinter(listener).isInitialized);
        System.out.println("Out of paper, getPrinter says: " + provider.getPrinter(listener).errorMessage);
        board.setOutOfPaper(false);
        await("the paper back", () -> provider.getPrinter(listener).isInitialized);
        provider.getPrinter(listener).print("PAPER BACK");
        await("the print after the paper came back", () -> board.getPrintedText().contains("PAPER BACK"));
        System.out.println("Paper back, the printer works again: " + printJobResult(provider));

        provider.closeAllResources();
        await("the link closed", board::isLinkClosed);
        System.out.println("Closed: the board saw the link close");
    }

    /**
     * What the SDK last told the plug-in of its print jobs (the host has no call for it).
     */
    private static String printJobResult(ExternalDevicesProvider provider) {
        try {
            Field facadeField = ExternalDevicesProvider.class.getDeclaredField("powaPOSFacade");
            facadeField.setAccessible(true);
            Object facade = facadeField.get(provider);
            Field status = facade.getClass().getDeclaredField("currentPrinterStatus");
            status.setAccessible(true);
            return String.valueOf(status.get(facade));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void await(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("Timed out waiting for " + what);
            }
            Thread.sleep(20);
        }
    }
}
