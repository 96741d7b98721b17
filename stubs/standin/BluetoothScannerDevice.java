// Stand-in for a paired Bluetooth barcode scanner, which this machine lacks: it pairs a device in
// Robolectric's Bluetooth adapter, "scans" by sending text and CR down the serial link the app
// connects, and keeps the commands the app sends it.
package standin;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothSocket;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.UUID;

public class BluetoothScannerDevice {

    private static final UUID SERIAL_PORT = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    private final BluetoothDevice device;
    private final ByteArrayOutputStream commands = new ByteArrayOutputStream();

    private BluetoothScannerDevice(BluetoothDevice device) {
        this.device = device;
    }

    /**
     * Turns Bluetooth on, lets the app connect, and pairs a scanner.
     */
    public static BluetoothScannerDevice pair(Context context, String name, String address) {
        ShadowApplication application = Shadow.extract((Application) context.getApplicationContext());
        application.grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        ShadowBluetoothAdapter shadowAdapter = Shadow.extract(adapter);
        shadowAdapter.setEnabled(true);
        BluetoothDevice device = adapter.getRemoteDevice(address);
        ShadowBluetoothDevice shadowDevice = Shadow.extract(device);
        shadowDevice.setName(name);
        shadowDevice.setBondState(BluetoothDevice.BOND_BONDED);
        shadowAdapter.setBondedDevices(Collections.singleton(device));
        return new BluetoothScannerDevice(device);
    }

    private BluetoothSocket socket() {
        try {
            return device.createRfcommSocketToServiceRecord(SERIAL_PORT);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private ShadowBluetoothSocket link() {
        return Shadow.extract(socket());
    }

    /**
     * Whether the app holds the link open.
     */
    public boolean isConnected() {
        return socket().isConnected();
    }

    /**
     * Reads a barcode: its text and CR go down the link.
     */
    public void scan(String barcode) throws IOException {
        link().getInputStreamFeeder().write((barcode + "\r").getBytes(StandardCharsets.US_ASCII));
        link().getInputStreamFeeder().flush();
    }

    /**
     * All the bytes the app has sent the scanner.
     */
    public byte[] getCommands() {
        InputStream sink = link().getOutputStreamSink();
        try {
            commands.writeBytes(sink.readNBytes(sink.available()));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return commands.toByteArray();
    }
}
