// Stand-in for the host app's library, which loads this plug-in and is not part of it.
package icg.cloud.messages;

import java.util.HashMap;
import java.util.Map;

/**
 * The host's translated messages, here in English only.
 */
public class MsgCloud {

    private static final Map<String, String> messages = new HashMap<>();

    static {
        messages.put("ErrorConnectingPrinter", "Error connecting to the printer");
        messages.put("ErrorConnectingScanner", "Error connecting to the scanner");
        messages.put("CashdrawerConnectionError", "Error connecting to the cash drawer");
        messages.put("ErrorOpeningCashdrawer", "Error opening the cash drawer");
        messages.put("PrinterWithoutPaper", "The printer is out of paper");
        messages.put("ErrorReadingPrinterConfig", "Error reading the printer configuration");
    }

    /**
     * The message's text, or the key itself when there is none.
     */
    public static String getMessage(String key) {
        return messages.getOrDefault(key, key);
    }
}
