/*
 * Decides whether printer, scanner and cash drawer requests are served by the PowaPOS facade or by
 * placeholder devices that are marked uninitialized and carry a localized error. Each
 * set...Configuration call stores the device entity and forwards it to the facade. Each get...
 * call later reads the stored entity together with a USB accessory check to pick the source.
 * initialize must run first, because it stores the activity used by the scanner and drawer checks
 * and sets up the facade.
 */
package es.obvetor.external.devices.provider;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbAccessory;
import android.hardware.usb.UsbManager;
import android.os.Build;

import es.obvetor.external.devices.provider.powapos.PowaPOSFacade;

import icg.android.device.printer.OnPrintManagementListener;
import icg.android.external.plugin.provider.IExternalDevicesProvider;
import icg.cloud.messages.MsgCloud;
import icg.devices.cashdrawer.CashDrawer;
import icg.devices.cashdrawer.ICashDrawer;
import icg.devices.printersabstractionlayer.Locale;
import icg.devices.printersabstractionlayer.PrinterManager;
import icg.devices.scanners.BarCodeScannerImpl;
import icg.devices.scanners.IBarCodeScanner;
import icg.tpv.entities.devices.CashDrawerDevice;
import icg.tpv.entities.devices.PrinterDevice;
import icg.tpv.entities.devices.ScannerDevice;

public class ExternalDevicesProvider implements IExternalDevicesProvider{
	
	/**
	 * Created once per provider and shared by every device request; all configuration is mirrored
	 * into it.
	 */
	private final PowaPOSFacade powaPOSFacade;
	private CashDrawerDevice cashDrawerDevice;
	private PrinterDevice printerDevice;
	private ScannerDevice scannerDevice;
	/**
	 * Set by initialize and null until then, which makes isWorkingOnPowaPOS return false for
	 * scanner and drawer requests.
	 */
	private Activity activity;
	
	public ExternalDevicesProvider(){
		this.powaPOSFacade = new PowaPOSFacade();
	}

	@Override
	public void initialize(Activity activity, Intent intent) {
		this.activity = activity;
		powaPOSFacade.initialize(activity, intent);
	}
	
	@Override
	public void setPrinterConfiguration(PrinterDevice printerDevice, Locale locale) {
		this.printerDevice = printerDevice;
		powaPOSFacade.setPrinterConfiguration(printerDevice, locale);
	}

	/**
	 * The accessory check here uses the listener's context rather than the stored activity.
	 * Example: with no printer configured, the fallback manager gets 42 columns and reports
	 * ErrorConnectingPrinter.
	 */
	@Override
	public PrinterManager getPrinter(OnPrintManagementListener listener) {
		PrinterManager printerManager;
		
		// Connection type 5: PowaPOS printer
		if(printerDevice != null && printerDevice.connection == 5 && isWorkingOnPowaPOS(listener.getContext())){
			printerManager = powaPOSFacade.getPrinter();
			
		}else{
			// The fallback still keeps the configured column count when a printer entity exists,
			// and uses 42 otherwise.
			int numCols = printerDevice == null ? 42 : printerDevice.numCols;
			printerManager = new PrinterManager(numCols);
			printerManager.isInitialized = false;
			printerManager.errorMessage = MsgCloud.getMessage("ErrorConnectingPrinter");
		}
		
		return printerManager;
	}

	@Override
	public void setScannerConfiguration(ScannerDevice scannerDevice) {
		this.scannerDevice = scannerDevice;
		powaPOSFacade.setBarcodeScannerConfiguration(scannerDevice);
	}
	
	@Override
	public IBarCodeScanner getScanner() {
		
		IBarCodeScanner barCodeScanner;
		
		// Unlike the printer and drawer, the connection type is not checked here; the facade's
		// getBarcodeScanner applies its own connection rules.
		if(scannerDevice != null && isWorkingOnPowaPOS(activity)){
			barCodeScanner = powaPOSFacade.getBarcodeScanner();
		}
		else{
			barCodeScanner = new BarCodeScannerImpl();
			barCodeScanner.setIsInitialized(false);
			barCodeScanner.setErrorMessage(MsgCloud.getMessage("ErrorConnectingScanner"));
		}
		
		return barCodeScanner;
	}
	
	@Override
	public void setCashdrawerConfiguration(CashDrawerDevice cashDrawerDevice) {
		this.cashDrawerDevice = cashDrawerDevice;
		powaPOSFacade.setCashdrawerConfiguration(cashDrawerDevice);
	}

	@Override
	public ICashDrawer getCashDrawer() {
		ICashDrawer cashDrawer;
		
		// Connection type 7: PowaPOS cash drawer
		if(cashDrawerDevice != null && cashDrawerDevice.connection == 7 && isWorkingOnPowaPOS(activity)){
			cashDrawer = powaPOSFacade.getCashdrawer();
		}
		else{
			cashDrawer = new CashDrawer();
			cashDrawer.setIsInitialized(false);
			cashDrawer.setErrorMessage(MsgCloud.getMessage("CashdrawerConnectionError"));
		}
		
		return cashDrawer;
	}

	/**
	 * Any exception from disposing the PowaPOS instance is swallowed so that shutdown continues.
	 */
	@Override
	public void closeAllResources() {
		try {
			powaPOSFacade.closeResources();
		} catch (Exception e) {
			// Errors while closing are ignored
		}
	}
	
	/**
	 * Controla via el API de Android si la aplicacion esta instalada en uno de los dispositivos de POWA Technologies o no.
	 */
	private boolean isWorkingOnPowaPOS(final Context context) {
		
		// Returns true as soon as one attached accessory matches all four identity strings
		// (manufacturer, model, description and URI) without regard to case. A null context, a
		// null or empty accessory list, or an API level below Honeycomb MR1 leaves the result
		// false.
		UsbAccessory accessories[];
		boolean employingPowaPOS = false;
		
		try{
			if (context != null) {
	        	UsbManager mUsbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);

		        // getAccessoryList is only reached on API levels that provide the USB accessory
		        // API.
		        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
		        	
	                accessories = mUsbManager.getAccessoryList();

					if(accessories!= null && accessories.length > 0){
						for (int i = 0; i < accessories.length; i++) {
							
							final UsbAccessory usbAccessory = accessories[i];
							
							if (usbAccessory != null) {
								if (usbAccessory.getManufacturer().equalsIgnoreCase("powa") &&
									usbAccessory.getModel().equalsIgnoreCase("mcu") &&
									"powa".equalsIgnoreCase(usbAccessory.getDescription()) &&
									"http://www.powa.com".equalsIgnoreCase(usbAccessory.getUri())) {
										employingPowaPOS = true;
										break;
								}
		            		}
		            	}
					}
		        }
	        }
		}
		catch(Error e){
			e.printStackTrace();
		}
		
		return employingPowaPOS;
	}
}
