// Stand-in for the host app's library, which loads this plug-in and is not part of it.
package icg.devices.printersabstractionlayer;

import icg.devices.printersabstractionlayer.printers.RawPrinter;

/**
 * What the host prints through: a printer and its line width, or an error message.
 */
public class PrinterManager {

    public boolean isInitialized = true;
    public String errorMessage;
    public final int numCols;
    private final RawPrinter printer;

    public PrinterManager(int numCols) {
        this(numCols, null);
    }

    public PrinterManager(int numCols, RawPrinter printer) {
        this.numCols = numCols;
        this.printer = printer;
    }

    /**
     * @return whether the document went to a printer
     */
    public boolean print(String document) {
        if (!isInitialized || printer == null) {
            return false;
        }
        printer.print(document);
        return true;
    }
}
