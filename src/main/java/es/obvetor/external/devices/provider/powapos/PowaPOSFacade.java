/*
 * Wraps one PowaPOS SDK instance and turns its asynchronous callbacks into state that the printer,
 * scanner and cash drawer getters read. initialize creates the SDK object, starts MCU and scanner
 * initialization and builds the HID decoder. The SDK later calls back to set the initialized
 * flags, record the latest print job result and deliver scanned data. Getters called before those
 * callbacks arrive do not wait; they return devices flagged with an error. Shared fields are
 * guarded by synchronized blocks on this object.
 */
package es.obvetor.external.devices.provider.powapos;

import android.app.Activity;
import android.content.Intent;
import android.hardware.usb.UsbManager;

import com.calbelia.android.sdk.powapos.PowaPOS;
import com.calbelia.android.sdk.powapos.common.base.PowaEnums;
import com.calbelia.android.sdk.powapos.core.PowaPOSEnums;
import com.calbelia.android.sdk.powapos.core.callbacks.PowaPOSCallback;

import es.obvetor.external.devices.provider.powapos.cashdrawer.ICGPowaCashdrawer;
import es.obvetor.external.devices.provider.powapos.printer.PowaPOSPrinterConnection;
import es.obvetor.external.devices.provider.powapos.printer.PowaPrinterImpl;
import es.obvetor.external.devices.provider.powapos.scanner.ICGPowaScanner;
import es.obvetor.external.devices.provider.powapos.scanner.PowaHidKeyDecoder;
import es.obvetor.external.devices.provider.powapos.scanner.PowaHidScanner;

import icg.cloud.messages.MsgCloud;
import icg.devices.cashdrawer.ICashDrawer;
import icg.devices.printersabstractionlayer.Locale;
import icg.devices.printersabstractionlayer.PrinterManager;
import icg.devices.printersabstractionlayer.printers.ParsePrinterException;
import icg.devices.printersabstractionlayer.printers.PrinterParser;
import icg.devices.printersabstractionlayer.raw.doc.builder.IPrinterSequencesBuilder;
import icg.devices.printersabstractionlayer.raw.doc.builder.PrinterSequencesBuilderFactory;
import icg.devices.scanners.IBarCodeScanner;
import icg.devices.utils.ResourceGetter;
import icg.tpv.entities.devices.CashDrawerDevice;
import icg.tpv.entities.devices.PrinterDevice;
import icg.tpv.entities.devices.ScannerDevice;

import java.io.InputStream;

public class PowaPOSFacade extends PowaPOSCallback {
	private PowaPOS powaPOS;
	private Activity activity;
	/**
	 * Decodes raw HID reports passed in by onHIDReceivedData into barcodes. It stays null until
	 * initialize gets that far, and HID data arriving earlier is dropped.
	 */
	private PowaHidScanner usbScannerProcessor;
	private boolean mcuInitialized = false;
	/**
	 * Set by onScannerInitialized, and also set directly by setBarcodeScannerConfiguration for
	 * connection types 3 and 9.
	 */
	private boolean scannerInitialized = false;
	/**
	 * The last scanner handed out by getBarcodeScanner. Only this scanner receives read data, so a
	 * previously returned scanner stops getting barcodes.
	 */
	private ICGPowaScanner currentScanner;
	private PowaPrinterImpl currentPrinter;
	/**
	 * Latest print job result from the SDK; null means no result has arrived yet, and getPrinter
	 * treats that as usable.
	 */
	private PowaPOSEnums.PrintJobResult currentPrinterStatus;
	private PrinterDevice printerDevice;
	private Locale locale;
	private ScannerDevice scannerDevice;
	private CashDrawerDevice cashDrawerDevice;
	
	//----------- PowaPOS Initialization --------------
	public void initialize(Activity activity, Intent intent) {
		// Setup runs under the monitor, so the synchronized callbacks wait until it has finished.
		synchronized(this){
			if (activity != null) {
				try {
					this.activity = activity;
					powaPOS = new PowaPOS(activity.getApplicationContext(), this);
					powaPOS.initializeMCU(true);
					powaPOS.initializeScanner();
					// The first available scanner is selected; when there is none, no scanner is
					// selected.
					if (powaPOS.getAvailableScanners().size() > 0) {
						powaPOS.getScanner().selectScanner(powaPOS.getAvailableScanners().get(0));
					}
					
					// Only an intent that carries the USB accessory extra is forwarded to the SDK.
					if (intent != null && intent.hasExtra(UsbManager.EXTRA_ACCESSORY)) {
						PowaPOS.onNewIntent(activity.getApplicationContext(), intent);
					}
					// Get USB HID scanner processor object
					usbScannerProcessor = new PowaHidScanner(hidScannerCallback);
				} catch (Error e) {
					System.out.println("Exception initializing Powa POS: " + e.getClass() +" "+ e.getMessage());
				}
			}
		}
	}
	
	public PowaPOSFacade(){
		super();
	}
	
	@Override
	public void onMCUInitialized(PowaPOSEnums.InitializedResult value) {
		synchronized(this){
			mcuInitialized = true;
		}
	}
	
	@Override
	public void onScannerInitialized(PowaPOSEnums.InitializedResult value) {
		synchronized(this){
			scannerInitialized = true;
		}
	}
	
	@Override
	public void onScannerConnectionStateChanged(PowaEnums.ConnectionState newState) {
		synchronized(this){
			if (newState.equals(PowaEnums.ConnectionState.CONNECTED)) {
				powaPOS.getScanner().scannerBeep(PowaPOSEnums.PowaScannerBeep.SHORT_3_BEEP_HIGH);
				powaPOS.getScanner().setScannerAutoScan(false);
			}
	
			if (newState.equals(PowaEnums.ConnectionState.DISCONNECTED)) {
				powaPOS.initializeScanner();
				if (powaPOS.getAvailableScanners().size() > 0) {
					powaPOS.getScanner().selectScanner(powaPOS.getAvailableScanners().get(0));
				}
			}
		}
	}
	
	@Override
	public void onScannerRead(String data) {
		synchronized(this){
			if(currentScanner != null){
				currentScanner.setReadedSequence(data);
			}
		}
	}
	
	// Callback code for USB HID scanner
	private final PowaHidScanner.Callback hidScannerCallback = new PowaHidScanner.Callback() {

		@Override
		public void onScanFinishedDecoding(final byte[] outBytes) {
			if(currentScanner != null){
				currentScanner.setReadedSequence(new String(outBytes));
			}
		}

		@Override
		public void onScanStartDecoding() {
		}

		@Override
		public void onControlKeyScanned(PowaHidKeyDecoder.CONTROL_KEY key) {
		}

		@Override
		public void onScannerReady() {
		}

		@Override
		public void onScannerDetached() {
		}
		
	};
	
	@Override
	public void onHIDReceivedData(PowaPOSEnums.PowaHIDPort powaHIDPortType, PowaPOSEnums.PowaHIDType powaHIDType, byte[] data) {
		if (usbScannerProcessor != null) {
			// HID scanner mode read data
			// Route all our incoming HID data to our USB scanner barcode HID
			// class
			usbScannerProcessor.decode(powaHIDPortType, powaHIDType, data);
		}
	}
	
	@Override
	public void onPrinterOutOfPaper() {
		synchronized(this){
			// Stored as the ERROR_OUT_OF_PAPER job status, so getPrinter reports it with the
			// PrinterWithoutPaper message until a later job result replaces it.
			currentPrinterStatus = PowaPOSEnums.PrintJobResult.ERROR_OUT_OF_PAPER;
		}
	}
	
	@Override
	public void onPrintJobResult(PowaPOSEnums.PrintJobResult result) {
		synchronized(this){
			currentPrinterStatus = result;
		}
	}
	
	//----------- Printer Abstraction Layer --------------
	public void setPrinterConfiguration(PrinterDevice printerDevice, Locale locale) {
		this.printerDevice = printerDevice;
		this.locale = locale;
	}
	
	/**
	 * Returns early with an error manager while the MCU callback has not arrived, or while the
	 * last job result is anything other than READY or SUCCESSFUL. ERROR_OUT_OF_PAPER gets its own
	 * message, and every other failing status gets the generic one. Otherwise it loads the POWAPOS
	 * printer definition, builds a printer over the SDK connection and keeps it as currentPrinter.
	 */
	public PrinterManager getPrinter() {
		int numCols = printerDevice == null ? 42 : printerDevice.numCols; 
		PrinterManager printer = new PrinterManager(numCols);
		
		synchronized(this){
			if(!mcuInitialized){
				printer.isInitialized = false;
				printer.errorMessage = MsgCloud.getMessage("ErrorConnectingPrinter");
				return printer;
			}
			
			if(currentPrinterStatus != null && currentPrinterStatus != PowaPOSEnums.PrintJobResult.READY && currentPrinterStatus != PowaPOSEnums.PrintJobResult.SUCCESSFUL){
				printer.isInitialized = false;
				
				switch (currentPrinterStatus) {
				case ERROR_OUT_OF_PAPER:
					printer.errorMessage = MsgCloud.getMessage("PrinterWithoutPaper");
					break;

				default:
					printer.errorMessage = MsgCloud.getMessage("ErrorConnectingPrinter");
					break;
				}
				return printer;
			}
		}
		
		try{
			String devName = ResourceGetter.Printer.POWAPOS.getName();
			InputStream printerDefinition = ResourceGetter.getPrinterDefinition(devName);
			PrinterParser printerParser = new PrinterParser();
			
			// Without a definition stream the parser is left unparsed, and its escape codes, error
			// codes and locales are passed on as they stand.
			if (printerDefinition != null) {
				printerParser.parseFile(printerDefinition);
			}
	
			IPrinterSequencesBuilder printerSeqsBuilder = PrinterSequencesBuilderFactory.createBuilder(devName);
			
			PowaPOSPrinterConnection powaPOSConnection = new PowaPOSPrinterConnection(powaPOS);
			currentPrinter = new PowaPrinterImpl(powaPOSConnection, locale, printerParser.getEscapeCodes(), printerParser.getErrorCodes(), printerParser.getLocales(), printerSeqsBuilder);
			// The working manager is built with 48 columns; numCols only sizes the error managers.
			printer = new PrinterManager(48, currentPrinter);
			
		}catch(ParsePrinterException e){
			printer.isInitialized = false;
			printer.errorMessage = MsgCloud.getMessage("ErrorReadingPrinterConfig");
			
		}catch(Throwable t){
			printer.isInitialized = false;
			printer.errorMessage = "PowaPOS Printer unkown error: " + t.getClass() +" "+ t.getMessage();
		}
		
		return printer;
	}

	//----------- Barcode Scanner --------------
	public void setBarcodeScannerConfiguration(ScannerDevice scannerDevice) {
		// Connection types 3 and 9 count as ready at once, without waiting for
		// onScannerInitialized. Type 7 and all others depend on that callback.
		synchronized(this){
			this.scannerDevice = scannerDevice;
	
			if(scannerDevice != null){
				if(scannerDevice.connection == 3 || scannerDevice.connection == 9){
					scannerInitialized = true;
				}
			}
		}
	}

	/**
	 * Each call replaces currentScanner. Example: with connection 7 configured but no
	 * onScannerInitialized yet, the scanner is built with the ErrorConnectingScanner message. A
	 * null scannerDevice gives the same result.
	 */
	public IBarCodeScanner getBarcodeScanner() {
		synchronized(this){
			if (scannerInitialized && scannerDevice != null && 
				(scannerDevice.connection == 7 || scannerDevice.connection == 3 || scannerDevice.connection == 9)){
				currentScanner = new ICGPowaScanner();
			}
			else{
				currentScanner = new ICGPowaScanner(MsgCloud.getMessage("ErrorConnectingScanner"));
			}
		
			return currentScanner;
		}
	}
	
	//----------- Cashdrawer --------------
	public void setCashdrawerConfiguration(CashDrawerDevice cashDrawerDevice){
		this.cashDrawerDevice = cashDrawerDevice;
	}
	
	/**
	 * Uses the same monitor as the blocks above. Before onMCUInitialized, the drawer gets a null
	 * SDK reference and is flagged uninitialized with ErrorOpeningCashdrawer.
	 */
	public synchronized ICashDrawer getCashdrawer(){
		ICashDrawer icgPowaCashdrawer;
		
		if(!mcuInitialized){
			icgPowaCashdrawer = new ICGPowaCashdrawer(null);
			icgPowaCashdrawer.setIsInitialized(false);
			icgPowaCashdrawer.setErrorMessage(MsgCloud.getMessage("ErrorOpeningCashdrawer"));
		}
		else{
			icgPowaCashdrawer = new ICGPowaCashdrawer(powaPOS);
			icgPowaCashdrawer.setIsInitialized(true);
		}
		
		return icgPowaCashdrawer;
	}
	
	//----------- Common --------------
	public void closeResources(){
		try {
			if(powaPOS != null){
				powaPOS.dispose();
			}
		} catch (Exception e) {
			// Errors while disposing are ignored
		}
	}
}
