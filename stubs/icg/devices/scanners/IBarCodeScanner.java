// Stand-in for the host app's library, which loads this plug-in and is not part of it.
package icg.devices.scanners;

public interface IBarCodeScanner {

    boolean isInitialized();

    void setIsInitialized(boolean initialized);

    String getErrorMessage();

    void setErrorMessage(String errorMessage);

    /**
     * @return the last barcode read, or null
     */
    String getReadedSequence();
}
