package support;

import es.obvetor.external.devices.provider.ExternalDevicesProvider;

import java.lang.reflect.Field;

public final class FacadeState {

    /**
     * What the SDK last told the plug-in of its print jobs: the host has no call for it.
     */
    public static String printJobResult(ExternalDevicesProvider provider) {
        try {
            // The private fields are looked up by name, so renaming either one fails here at run
            // time, not at compile time.
            Field facadeField = ExternalDevicesProvider.class.getDeclaredField("powaPOSFacade");
            facadeField.setAccessible(true);
            Object facade = facadeField.get(provider);
            Field status = facade.getClass().getDeclaredField("currentPrinterStatus");
            status.setAccessible(true);
            // Gives "null" until the facade has stored a status.
            return String.valueOf(status.get(facade));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
