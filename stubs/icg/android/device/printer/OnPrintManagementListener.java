// Stand-in for the host app's library, which loads this plug-in and is not part of it.
package icg.android.device.printer;

import android.content.Context;

/**
 * The host's screen that asks for a printer.
 */
public interface OnPrintManagementListener {

    Context getContext();
}
