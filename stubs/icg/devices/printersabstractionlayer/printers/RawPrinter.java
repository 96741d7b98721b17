// Stand-in for the host app's library, which loads this plug-in and is not part of it.
package icg.devices.printersabstractionlayer.printers;

import icg.devices.printersabstractionlayer.Locale;
import icg.devices.printersabstractionlayer.raw.doc.builder.IPrinterSequencesBuilder;

import java.util.Map;

/**
 * A printer that takes raw bytes: it builds each document with the printer's sequences and hands
 * the bytes to sendData.
 */
public abstract class RawPrinter {

    private final Locale locale;
    private final Map<String, byte[]> escapeCodes;
    private final Map<Integer, String> errorCodes;
    private final Map<String, byte[]> locales;
    private final IPrinterSequencesBuilder builder;

    protected RawPrinter(Locale locale, Map<String, byte[]> escapeCodes, Map<Integer, String> errorCodes,
                         Map<String, byte[]> locales, IPrinterSequencesBuilder builder) {
        this.locale = locale;
        this.escapeCodes = escapeCodes;
        this.errorCodes = errorCodes;
        this.locales = locales;
        this.builder = builder;
    }

    public void print(String document) {
        byte[] localeSequence = locale == null ? null : locales.get(locale.getCode());
        sendData(builder.build(document, escapeCodes, localeSequence));
    }

    protected abstract void sendData(byte[] data);
}
