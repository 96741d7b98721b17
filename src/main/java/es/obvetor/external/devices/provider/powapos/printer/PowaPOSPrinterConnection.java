package es.obvetor.external.devices.provider.powapos.printer;

import com.calbelia.android.sdk.powapos.PowaPOS;

/**
 * Sends raw printer data to the PowaPOS printer.
 */
public class PowaPOSPrinterConnection {

	private final PowaPOS powaPOS;

	public PowaPOSPrinterConnection(PowaPOS powaPOS) {
		this.powaPOS = powaPOS;
	}

	/**
	 * The bytes go to the SDK printer's printData unchanged.
	 */
	public void write(byte[] data) {
		powaPOS.getPrinter().printData(data);
	}
}
