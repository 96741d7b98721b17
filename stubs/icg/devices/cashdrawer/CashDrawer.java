// Stand-in for the host app's library, which loads this plug-in and is not part of it.
package icg.devices.cashdrawer;

/**
 * The host's base cash drawer: it has no device, so it opens nothing.
 */
public class CashDrawer implements ICashDrawer {

    private boolean initialized = true;
    private String errorMessage;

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

    public boolean open() {
        return false;
    }
}
