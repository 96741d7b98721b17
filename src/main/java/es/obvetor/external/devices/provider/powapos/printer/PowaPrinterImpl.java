/*
 * Host raw printer. RawPrinter formats output from the locale, escape codes, error codes, locale
 * tables and sequence builder given to the constructor. The finished bytes leave through sendData,
 * which passes them as they are to the PowaPOS printer connection and from there to the printer's
 * printData.
 */
package es.obvetor.external.devices.provider.powapos.printer;

import icg.devices.printersabstractionlayer.Locale;
import icg.devices.printersabstractionlayer.printers.RawPrinter;
import icg.devices.printersabstractionlayer.raw.doc.builder.IPrinterSequencesBuilder;

import java.util.Map;

/**
 * The host's raw printer, printing on the PowaPOS printer.
 */
public class PowaPrinterImpl extends RawPrinter {

	private final PowaPOSPrinterConnection connection;

	public PowaPrinterImpl(PowaPOSPrinterConnection connection, Locale locale, Map<String, byte[]> escapeCodes,
						   Map<Integer, String> errorCodes, Map<String, byte[]> locales, IPrinterSequencesBuilder builder) {
		super(locale, escapeCodes, errorCodes, locales, builder);
		this.connection = connection;
	}

	@Override
	protected void sendData(byte[] data) {
		connection.write(data);
	}
}
