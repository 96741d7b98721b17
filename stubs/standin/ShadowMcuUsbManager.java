// Stand-in for the terminal's USB accessory port, which this machine lacks: a Robolectric shadow of
// UsbManager whose openAccessory hands the app its end of the link to the attached PowaMcuBoard.
package standin;

import android.hardware.usb.UsbAccessory;
import android.hardware.usb.UsbManager;
import android.os.ParcelFileDescriptor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowUsbManager;

@Implements(UsbManager.class)
public class ShadowMcuUsbManager extends ShadowUsbManager {

    static volatile PowaMcuBoard board;

    @Implementation
    @Override
    protected ParcelFileDescriptor openAccessory(UsbAccessory accessory) {
        PowaMcuBoard attached = board;
        return attached != null && attached.getAccessory().equals(accessory) ? attached.open() : null;
    }
}
