// Stand-in for the host app's library, which loads this plug-in and is not part of it.
package icg.devices.printersabstractionlayer.raw.doc.builder;

import java.util.Map;

/**
 * Turns a document into the bytes a printer takes.
 */
public interface IPrinterSequencesBuilder {

    byte[] build(String document, Map<String, byte[]> escapeCodes, byte[] localeSequence);
}
