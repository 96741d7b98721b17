// Stand-in for the host app's library, which loads this plug-in and is not part of it.
package icg.android.external.plugin.provider;

import android.app.Activity;
import android.content.Intent;

import icg.android.device.printer.OnPrintManagementListener;
import icg.devices.cashdrawer.ICashDrawer;
import icg.devices.printersabstractionlayer.Locale;
import icg.devices.printersabstractionlayer.PrinterManager;
import icg.devices.scanners.IBarCodeScanner;
import icg.tpv.entities.devices.CashDrawerDevice;
import icg.tpv.entities.devices.PrinterDevice;
import icg.tpv.entities.devices.ScannerDevice;

/**
 * What the host asks of a devices plug-in.
 */
public interface IExternalDevicesProvider {

    void initialize(Activity activity, Intent intent);

    void setPrinterConfiguration(PrinterDevice printerDevice, Locale locale);

    PrinterManager getPrinter(OnPrintManagementListener listener);

    void setScannerConfiguration(ScannerDevice scannerDevice);

    IBarCodeScanner getScanner();

    void setCashdrawerConfiguration(CashDrawerDevice cashDrawerDevice);

    ICashDrawer getCashDrawer();

    void closeAllResources();
}
