// Stand-in for the host app's library, which loads this plug-in and is not part of it.
package icg.devices.printersabstractionlayer.raw.doc.builder;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.util.Map;

public class PrinterSequencesBuilderFactory {

    /**
     * A builder for the named printer: INIT, the locale's sequence, the text in IBM437 with a
     * line feed after each line, CUT.
     */
    public static IPrinterSequencesBuilder createBuilder(String printerName) {
        return new IPrinterSequencesBuilder() {
            public byte[] build(String document, Map<String, byte[]> escapeCodes, byte[] localeSequence) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                out.writeBytes(escapeCodes.getOrDefault("INIT", new byte[0]));
                out.writeBytes(localeSequence == null ? new byte[0] : localeSequence);
                for (String line : document.split("\\r?\\n")) {
                    out.writeBytes(line.getBytes(Charset.forName("IBM437")));
                    out.write('\n');
                }
                out.writeBytes(escapeCodes.getOrDefault("CUT", new byte[0]));
                return out.toByteArray();
            }
        };
    }
}
