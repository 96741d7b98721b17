// Stand-in for the host app's library, which loads this plug-in and is not part of it.
package icg.devices.utils;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * The printer definitions the host ships.
 */
public class ResourceGetter {

    public enum Printer {
        POWAPOS("PowaPOS");

        private final String name;

        Printer(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    private static final String POWAPOS_DEFINITION = "INIT=1B 40\n"
            + "CUT=1D 56 00\n"
            + "locale.en=1B 52 00\n"
            + "locale.es=1B 52 07\n"
            + "error.2=PrinterWithoutPaper\n";

    /**
     * The named printer's definition, or null when the host has none.
     */
    public static InputStream getPrinterDefinition(String printerName) {
        if (!Printer.POWAPOS.getName().equals(printerName)) {
            return null;
        }
        return new ByteArrayInputStream(POWAPOS_DEFINITION.getBytes(StandardCharsets.US_ASCII));
    }
}
