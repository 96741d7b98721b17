// Stand-in for the host app's library, which loads this plug-in and is not part of it.
package icg.devices.printersabstractionlayer.printers;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Reads a printer definition: lines NAME=hex bytes (escape codes), locale.XX=hex bytes and
 * error.N=message key.
 */
public class PrinterParser {

    private final Map<String, byte[]> escapeCodes = new HashMap<>();
    private final Map<Integer, String> errorCodes = new HashMap<>();
    private final Map<String, byte[]> locales = new HashMap<>();

    public void parseFile(InputStream definition) throws ParsePrinterException {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(definition, StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.isBlank()) {
                    continue;
                }
                int equals = line.indexOf('=');
                if (equals < 1) {
                    throw new ParsePrinterException("Not a definition: " + line);
                }
                String name = line.substring(0, equals).trim();
                String value = line.substring(equals + 1).trim();
                if (name.startsWith("error.")) {
                    errorCodes.put(Integer.parseInt(name.substring(6)), value);
                } else if (name.startsWith("locale.")) {
                    locales.put(name.substring(7), hexBytes(value));
                } else {
                    escapeCodes.put(name, hexBytes(value));
                }
            }
        } catch (IOException | NumberFormatException e) {
            throw new ParsePrinterException(e.getMessage());
        }
    }

    private static byte[] hexBytes(String value) {
        String[] hex = value.split("\\s+");
        byte[] bytes = new byte[hex.length];
        for (int i = 0; i < hex.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex[i], 16);
        }
        return bytes;
    }

    public Map<String, byte[]> getEscapeCodes() {
        return escapeCodes;
    }

    public Map<Integer, String> getErrorCodes() {
        return errorCodes;
    }

    public Map<String, byte[]> getLocales() {
        return locales;
    }
}
