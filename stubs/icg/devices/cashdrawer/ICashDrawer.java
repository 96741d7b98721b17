// Stand-in for the host app's library, which loads this plug-in and is not part of it.
package icg.devices.cashdrawer;

public interface ICashDrawer {

    boolean isInitialized();

    void setIsInitialized(boolean initialized);

    String getErrorMessage();

    void setErrorMessage(String errorMessage);

    /**
     * @return whether the drawer was told to open
     */
    boolean open();
}
