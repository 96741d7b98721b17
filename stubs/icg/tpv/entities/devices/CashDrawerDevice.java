// Stand-in for the host app's library, which loads this plug-in and is not part of it.
package icg.tpv.entities.devices;

/**
 * A device as the host's configuration holds it.
 */
public class CashDrawerDevice {

    public int connection;
}
