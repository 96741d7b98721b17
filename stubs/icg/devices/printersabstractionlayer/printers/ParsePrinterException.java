// Stand-in for the host app's library, which loads this plug-in and is not part of it.
package icg.devices.printersabstractionlayer.printers;

public class ParsePrinterException extends Exception {

    public ParsePrinterException(String message) {
        super(message);
    }
}
