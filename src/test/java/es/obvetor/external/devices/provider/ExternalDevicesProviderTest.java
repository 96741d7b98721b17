/*
 * Robolectric tests of the device provider as the host drives it. start builds an activity,
 * optionally attaches a simulated MCU board and pairs a simulated Bluetooth scanner, and
 * initializes the provider with or without the accessory-attached intent. configure then sets
 * connection types for the printer, scanner and cash drawer. With the board and the intent, types
 * 5, 7 and 7 reach the PowaPOS printer, the scanners and the drawer, and the tests check what the
 * simulated devices receive. Without them, or with other types, each device reports a fixed error.
 */
package es.obvetor.external.devices.provider;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.hardware.usb.UsbAccessory;
import android.hardware.usb.UsbManager;

import icg.android.device.printer.OnPrintManagementListener;
import icg.devices.cashdrawer.ICashDrawer;
import icg.devices.printersabstractionlayer.Locale;
import icg.devices.printersabstractionlayer.PrinterManager;
import icg.devices.scanners.IBarCodeScanner;
import icg.tpv.entities.devices.CashDrawerDevice;
import icg.tpv.entities.devices.PrinterDevice;
import icg.tpv.entities.devices.ScannerDevice;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.Arrays;

import standin.BluetoothScannerDevice;
import standin.PowaMcuBoard;
import support.Await;
import support.FacadeState;

@RunWith(RobolectricTestRunner.class)
public class ExternalDevicesProviderTest {

	/**
	 * JUnit makes a fresh test instance for each test, so each test gets its own provider.
	 */
	private final ExternalDevicesProvider provider = new ExternalDevicesProvider();
	private Activity activity;
	/**
	 * Reads activity when called, so it returns the activity the latest start built, not the null
	 * that was there at construction.
	 */
	private final OnPrintManagementListener listener = () -> activity;
	private PowaMcuBoard board;
	private BluetoothScannerDevice bluetoothScanner;

	/**
	 * Starts the plug-in as the host does, the MCU board and a Bluetooth scanner attached or not.
	 */
	private void start(boolean attachDevices, boolean accessoryIntent) {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		Intent intent = new Intent();
		if (attachDevices) {
			board = PowaMcuBoard.attach(activity);
			bluetoothScanner = BluetoothScannerDevice.pair(activity, "Scanner", "00:11:22:33:44:55");
			// Without this intent the accessory is attached but never handed to the provider.
			if (accessoryIntent) {
				intent = new Intent(UsbManager.ACTION_USB_ACCESSORY_ATTACHED).putExtra(UsbManager.EXTRA_ACCESSORY, board.getAccessory());
			}
		}
		provider.initialize(activity, intent);
	}

	private void configure(int printer, int scanner, int cashDrawer) {
		PrinterDevice printerDevice = new PrinterDevice();
		printerDevice.connection = printer;
		printerDevice.numCols = 42;
		provider.setPrinterConfiguration(printerDevice, new Locale("es"));
		ScannerDevice scannerDevice = new ScannerDevice();
		scannerDevice.connection = scanner;
		provider.setScannerConfiguration(scannerDevice);
		CashDrawerDevice cashDrawerDevice = new CashDrawerDevice();
		cashDrawerDevice.connection = cashDrawer;
		provider.setCashdrawerConfiguration(cashDrawerDevice);
	}

	private void startOnTerminal() throws InterruptedException {
		start(true, true);
		configure(5, 7, 7);
		// Polling the printer's isInitialized waits for the MCU to come up before the test acts.
		Await.until("the MCU initialized", () -> provider.getPrinter(listener).isInitialized);
	}

	@After
	public void close() {
		// Also runs after a test that already closed everything, so a second call must pass
		// without error.
		provider.closeAllResources();
	}

	@Test
	public void startOpensTheMcuAndSelectsTheBluetoothScanner() throws Exception {
		startOnTerminal();
		// SHORT_3_BEEP_HIGH, then auto-scan off
		Await.until("the scanner's commands", () -> bluetoothScanner.getCommands().length == 6);
		// Two commands of three bytes, each ending in a carriage return.
		assertArrayEquals(new byte[] {'B', 0x02, '\r', 'A', 0x00, '\r'}, bluetoothScanner.getCommands());
	}

	@Test
	public void printsAReceiptOnTheMcuPrinter() throws Exception {
		startOnTerminal();
		assertTrue(provider.getPrinter(listener).print("TICKET 1\nCafe   1,50"));
		// The receipt text plus a final line feed; waiting for it first means the data is complete
		// before it is sliced below.
		Await.until("the receipt", () -> board.getPrintedText().equals("TICKET 1\nCafe   1,50\n"));
		Await.until("the job's result", () -> "SUCCESSFUL".equals(FacadeState.printJobResult(provider)));
		// INIT and the Spanish character set first, the cut last
		byte[] data = board.getPrintedData();
		assertArrayEquals(new byte[] {0x1B, 0x40, 0x1B, 0x52, 0x07, 'T'}, Arrays.copyOf(data, 6));
		assertArrayEquals(new byte[] {'\n', 0x1D, 0x56, 0x00}, Arrays.copyOfRange(data, data.length - 4, data.length));
	}

	@Test
	public void scannerGetsBluetoothAndHidScans() throws Exception {
		startOnTerminal();
		IBarCodeScanner scanner = provider.getScanner();
		assertTrue(scanner.isInitialized());
		bluetoothScanner.scan("8412345678905");
		Await.until("the Bluetooth scan", () -> "8412345678905".equals(scanner.getReadedSequence()));
		// The same scanner object serves both sources, and each scan replaces its sequence; the
		// HID read keeps the capital A.
		board.scanHid("Ab12");
		Await.until("the HID scan", () -> "Ab12".equals(scanner.getReadedSequence()));
	}

	@Test
	public void opensTheCashDrawerAtTheBoard() throws Exception {
		startOnTerminal();
		assertTrue(provider.getCashDrawer().open());
		// Exactly one opening reaches the board.
		Await.until("the drawer opening", () -> board.getDrawerOpenings() == 1);
	}

	@Test
	public void closeAllResourcesClosesTheLinks() throws Exception {
		startOnTerminal();
		// Waiting for the connection first makes the later not-connected check a real disconnect,
		// not a scanner that never connected.
		Await.until("the scanner connected", bluetoothScanner::isConnected);
		provider.closeAllResources();
		Await.until("the MCU link closed", board::isLinkClosed);
		assertFalse(bluetoothScanner.isConnected());
	}

	/**
	 * The fallback printer refuses to print and the fallback drawer refuses to open. The drawer's
	 * message differs between having no usable accessory and having an accessory on which the MCU
	 * never initialized.
	 */
	private static void assertFallback(PrinterManager printer, ICashDrawer cashDrawer, String cashDrawerError) {
		assertFalse(printer.isInitialized);
		assertEquals("Error connecting to the printer", printer.errorMessage);
		assertFalse(printer.print("lost"));
		assertFalse(cashDrawer.isInitialized());
		assertEquals(cashDrawerError, cashDrawer.getErrorMessage());
		assertFalse(cashDrawer.open());
	}

	private static void assertScannerFallback(IBarCodeScanner scanner) {
		assertFalse(scanner.isInitialized());
		assertEquals("Error connecting to the scanner", scanner.getErrorMessage());
	}

	@Test
	public void fallsBackWithoutThePowaPOSAccessory() {
		start(false, false);
		configure(5, 7, 7);
		assertFallback(provider.getPrinter(listener), provider.getCashDrawer(), "Error connecting to the cash drawer");
		// An accessory that sets no description or URI
		Shadows.shadowOf(activity.getSystemService(UsbManager.class)).setAttachedUsbAccessory(new UsbAccessory("powa", "mcu", null, "1.0", null, "MCU0002"));
		// The fallback stays the same once that accessory is attached, and the scanner falls back
		// as well.
		assertFallback(provider.getPrinter(listener), provider.getCashDrawer(), "Error connecting to the cash drawer");
		assertScannerFallback(provider.getScanner());
	}

	@Test
	public void fallsBackOnOtherConnectionTypes() throws Exception {
		startOnTerminal();
		// Reconfigured with types 1, 1 and 3 on a working board, every device still falls back.
		configure(1, 1, 3);
		assertFallback(provider.getPrinter(listener), provider.getCashDrawer(), "Error connecting to the cash drawer");
		assertScannerFallback(provider.getScanner());
	}

	@Test
	public void fallsBackWhileTheMcuIsNotInitialized() {
		// The accessory is attached, but the app may not open it and no intent hands it over.
		start(true, false);
		configure(5, 7, 7);
		// Here the drawer reports an opening error rather than a connection error, and the board
		// records no opening.
		assertFallback(provider.getPrinter(listener), provider.getCashDrawer(), "Error opening the cash drawer");
		assertEquals(0, board.getDrawerOpenings());
	}

	@Test
	public void reportsNoPaperUntilThePrinterIsReady() throws Exception {
		startOnTerminal();
		board.setOutOfPaper(true);
		// Running out of paper turns the printer uninitialized with its own message; the READY
		// result after the paper returns lets it print again.
		Await.until("the out-of-paper report", () -> !provider.getPrinter(listener).isInitialized);
		assertEquals("The printer is out of paper", provider.getPrinter(listener).errorMessage);
		board.setOutOfPaper(false);
		Await.until("the ready report", () -> "READY".equals(FacadeState.printJobResult(provider)));
		PrinterManager printer = provider.getPrinter(listener);
		assertTrue(printer.print("AGAIN"));
		Await.until("the print after the paper came back", () -> board.getPrintedText().contains("AGAIN"));
	}
}
