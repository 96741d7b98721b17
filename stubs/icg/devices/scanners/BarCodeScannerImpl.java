// Stand-in for the host app's library, which loads this plug-in and is not part of it.
package icg.devices.scanners;

/**
 * The host's base scanner: a subclass sets readedSequence when it reads a barcode.
 */
public class BarCodeScannerImpl implements IBarCodeScanner {

    private boolean initialized = true;
    private String errorMessage;
    protected volatile String readedSequence;

    public boolean isInitialized() {
        return initialized;
    }

    public void setIsInitialized(boolean initialized) {
        this.initialized = initialized;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getReadedSequence() {
        return readedSequence;
    }
}
