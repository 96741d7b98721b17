/*
 * Drives one Bluetooth barcode scanner at a time over an RFCOMM socket. selectScanner disposes any
 * current link and starts a daemon thread that connects and reports CONNECTED. That thread then
 * splits the incoming bytes into lines and reports each non-empty line as a read. Beep and
 * auto-scan commands are written to the same socket from the caller's thread. The reader field
 * tells the thread whether it is still current, so a link ended by dispose reports no
 * DISCONNECTED, while one that drops on its own does.
 */
package com.calbelia.android.sdk.powapos.drivers.scanner;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;

import com.calbelia.android.sdk.powapos.common.base.PowaEnums;
import com.calbelia.android.sdk.powapos.common.base.PowaLog;
import com.calbelia.android.sdk.powapos.common.dataobjects.PowaDeviceObject;
import com.calbelia.android.sdk.powapos.core.PowaPOSEnums;
import com.calbelia.android.sdk.powapos.core.abstracts.PowaScanner;
import com.calbelia.android.sdk.powapos.core.callbacks.PowaPOSCallbackIntMgr;

import java.io.IOException;
import java.io.InputStream;
import java.util.UUID;

/**
 * Bluetooth barcode scanner on a serial port profile link. Each line it sends, ended by CR or LF,
 * is a read.
 */
public class BluetoothScanner implements PowaScanner {

    private static final String TAG = "BluetoothScanner";
    /**
     * The standard serial port profile service UUID.
     */
    private static final UUID SERIAL_PORT = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    /**
     * Each command is a letter, one argument byte and a CR.
     */
    private static final byte COMMAND_BEEP = 'B';
    private static final byte COMMAND_AUTO_SCAN = 'A';
    /**
     * Volatile because the reader thread sets the socket while write and dispose read it from
     * other threads.
     */
    private volatile BluetoothSocket socket;
    private volatile Thread reader;

    @Override
    public void selectScanner(final PowaDeviceObject device) {
        // Disposing first closes the old link and stops counting the old thread as current, so
        // that thread reports no DISCONNECTED.
        dispose();
        reader = new Thread(new Runnable() {
            public void run() {
                connectAndRead(device);
            }
        }, TAG);
        reader.setDaemon(true);
        reader.start();
    }

    private void connectAndRead(PowaDeviceObject device) {
        PowaPOSCallbackIntMgr callbacks = PowaPOSCallbackIntMgr.getInstance();
        boolean connected = false;
        try {
            // A missing adapter or an invalid address throws a RuntimeException, which is caught
            // below and only logged, since connected is still false.
            BluetoothSocket link = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(device.getAddress()).createRfcommSocketToServiceRecord(SERIAL_PORT);
            // The socket is stored before the blocking connect so that dispose can close it while
            // the connect is still under way.
            socket = link;
            link.connect();
            connected = true;
            callbacks.onScannerConnectionStateChanged(PowaEnums.ConnectionState.CONNECTED);
            InputStream input = link.getInputStream();
            StringBuilder line = new StringBuilder();
            int character;
            // Example: the bytes 1 2 3 CR LF give one read "123", and the LF meets an empty line,
            // so no empty read follows. Each byte is cast to a char on its own, so only
            // single-byte characters come through unchanged.
            while ((character = input.read()) != -1) {
                if (character == '\r' || character == '\n') {
                    if (line.length() > 0) {
                        callbacks.onScannerRead(line.toString());
                        line.setLength(0);
                    }
                } else {
                    line.append((char) character);
                }
            }
        } catch (IOException | RuntimeException e) {
            PowaLog.getInstance().log(TAG, "Scanner link ended: " + e);
        }
        // A link that was up and ends without dispose() is lost.
        if (connected && reader == Thread.currentThread()) {
            close();
            callbacks.onScannerConnectionStateChanged(PowaEnums.ConnectionState.DISCONNECTED);
        }
    }

    @Override
    public void scannerBeep(PowaPOSEnums.PowaScannerBeep beep) {
        // Example: a beep value v goes out as {'B', v, CR}.
        write(new byte[] {COMMAND_BEEP, beep.getValue(), '\r'});
    }

    @Override
    public void setScannerAutoScan(boolean autoScan) {
        // true goes out as {'A', 1, CR}, false as {'A', 0, CR}.
        write(new byte[] {COMMAND_AUTO_SCAN, (byte) (autoScan ? 1 : 0), '\r'});
    }

    private void write(byte[] command) {
        try {
            // With no link yet, the missing socket is logged like a failed write and nothing is
            // thrown.
            if (socket == null) {
                throw new IOException("no scanner selected");
            }
            socket.getOutputStream().write(command);
        } catch (IOException e) {
            PowaLog.getInstance().log(TAG, "Error sending a command to the scanner: " + e.getMessage());
        }
    }

    @Override
    public void dispose() {
        // reader is cleared before the socket is closed, so when the thread's read fails it finds
        // it is no longer current and skips DISCONNECTED.
        Thread ending = reader;
        reader = null;
        close();
        if (ending != null) {
            ending.interrupt();
        }
    }

    private void close() {
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (IOException e) {
            PowaLog.getInstance().log(TAG, "Error closing the scanner link: " + e.getMessage());
        }
    }
}
