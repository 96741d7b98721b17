package es.obvetor.external.devices.provider.powapos.scanner;

import icg.devices.scanners.BarCodeScannerImpl;

/**
 * The host's barcode scanner, fed with the PowaPOS scanners' reads.
 */
public class ICGPowaScanner extends BarCodeScannerImpl {

	/**
	 * Without an error message the scanner counts as initialized.
	 */
	public ICGPowaScanner() {
		setIsInitialized(true);
	}

	public ICGPowaScanner(String errorMessage) {
		setIsInitialized(false);
		setErrorMessage(errorMessage);
	}

	/**
	 * Writes the base class field directly.
	 */
	public void setReadedSequence(String sequence) {
		readedSequence = sequence;
	}
}
