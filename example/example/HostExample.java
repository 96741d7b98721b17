/*
 * Runs the plug-in through one session of a terminal under Robolectric. It attaches the MCU board
 * and pairs a Bluetooth scanner. It then starts an activity from the accessory-attached intent and
 * initializes the provider with that activity and intent. Each device is configured through the
 * provider before it is fetched: first the printer, then the scanner, then the cash drawer.
 * Results show up asynchronously, so every step polls with Await.until for its effect at the board
 * or in the provider's state. It ends by checking recovery from running out of paper and that
 * closeAllResources closes the board's link.
 */
package example;

import android.app.Activity;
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
import org.robolectric.RuntimeEnvironment;

import java.util.HexFormat;

import standin.BluetoothScannerDevice;
import standin.PowaMcuBoard;
import support.Await;
import support.FacadeState;

/**
 * The host app's part: it loads the plug-in on a terminal (the stand-ins play the MCU board and a
 * Bluetooth scanner) and uses each device once. Run with mvn -B test -Dtest=HostExample.
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {

    @Test
    public void run() throws Exception {
        // The board is attached first because the intent built below carries its accessory.
        PowaMcuBoard board = PowaMcuBoard.attach(RuntimeEnvironment.getApplication());
        BluetoothScannerDevice bluetoothScanner = BluetoothScannerDevice.pair(RuntimeEnvironment.getApplication(), "Scanner", "00:11:22:33:44:55");
        Intent attached = new Intent(UsbManager.ACTION_USB_ACCESSORY_ATTACHED).putExtra(UsbManager.EXTRA_ACCESSORY, board.getAccessory());
        // The activity is started by the attached intent, the way an accessory attachment starts
        // one.
        Activity activity = Robolectric.buildActivity(Activity.class, attached).setup().get();
        // The listener only hands back the activity.
        OnPrintManagementListener listener = () -> activity;

        ExternalDevicesProvider provider = new ExternalDevicesProvider();
        // The same attached intent goes to the provider, so it sees the accessory the intent
        // carries.
        provider.initialize(activity, attached);
        PrinterDevice printerDevice = new PrinterDevice();
        printerDevice.connection = 5;
        printerDevice.numCols = 48;
        provider.setPrinterConfiguration(printerDevice, new Locale("en"));
        // Polls until getPrinter reports initialized, which needs the MCU link to be up.
        Await.until("the MCU initialized", () -> provider.getPrinter(listener).isInitialized);
        System.out.println("MCU initialized: printer available");

        PrinterManager printer = provider.getPrinter(listener);
        // Only the return value of print is shown here; whether the receipt arrived is checked at
        // the board next.
        System.out.println("print(receipt) returned " + printer.print("ACME STORE\nCoffee      1.50\nTOTAL       1.50"));
        Await.until("the receipt printed", () -> board.getPrintedText().contains("TOTAL"));
        // The job's result is read from the provider's state separately from the printed text, so
        // each gets its own wait.
        Await.until("the job's result", () -> "SUCCESSFUL".equals(FacadeState.printJobResult(provider)));
        System.out.println("The board printed:\n" + board.getPrintedText());
        System.out.println("Print job result: " + FacadeState.printJobResult(provider));

        ScannerDevice scannerDevice = new ScannerDevice();
        scannerDevice.connection = 7;
        provider.setScannerConfiguration(scannerDevice);
        IBarCodeScanner scanner = provider.getScanner();
        // Both scans land in the same scanner's read sequence, so each wait checks the latest
        // value: first the Bluetooth code, then the HID text from the board.
        bluetoothScanner.scan("8412345678905");
        Await.until("the Bluetooth scan", () -> "8412345678905".equals(scanner.getReadedSequence()));
        System.out.println("Bluetooth scan read: " + scanner.getReadedSequence());
        board.scanHid("Abc123");
        Await.until("the HID scan", () -> "Abc123".equals(scanner.getReadedSequence()));
        System.out.println("HID scan read: " + scanner.getReadedSequence());
        // These are the bytes the provider sent to the Bluetooth scanner, shown as space-separated
        // hex.
        System.out.println("Commands the Bluetooth scanner got: " + HexFormat.ofDelimiter(" ").formatHex(bluetoothScanner.getCommands()));

        CashDrawerDevice cashDrawerDevice = new CashDrawerDevice();
        cashDrawerDevice.connection = 7;
        provider.setCashdrawerConfiguration(cashDrawerDevice);
        System.out.println("open() returned " + provider.getCashDrawer().open());
        // open() is called once, so exactly one opening is expected at the board.
        Await.until("the drawer opening", () -> board.getDrawerOpenings() == 1);
        System.out.println("Drawer openings at the board: " + board.getDrawerOpenings());

        board.setOutOfPaper(true);
        // Out of paper makes isInitialized false, and errorMessage then holds the reason.
        Await.until("the out-of-paper report", () -> !provider.getPrinter(listener).isInitialized);
        System.out.println("Out of paper, getPrinter says: " + provider.getPrinter(listener).errorMessage);
        board.setOutOfPaper(false);
        Await.until("the paper back", () -> provider.getPrinter(listener).isInitialized);
        // A new print after the paper returns shows the printer accepts jobs again.
        provider.getPrinter(listener).print("PAPER BACK");
        Await.until("the print after the paper came back", () -> board.getPrintedText().contains("PAPER BACK"));
        Await.until("its result", () -> "SUCCESSFUL".equals(FacadeState.printJobResult(provider)));
        System.out.println("Paper back, the printer works again: " + FacadeState.printJobResult(provider));

        provider.closeAllResources();
        // Closing is confirmed on the board's side: it must see the link closed.
        Await.until("the link closed", board::isLinkClosed);
        System.out.println("Closed: the board saw the link close");
    }
}
