// Stand-in for the host app's library, which loads this plug-in and is not part of it.
package icg.devices.printersabstractionlayer;

/**
 * The language a document is printed in, as a code such as "es".
 */
public class Locale {

    private final String code;

    public Locale(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
