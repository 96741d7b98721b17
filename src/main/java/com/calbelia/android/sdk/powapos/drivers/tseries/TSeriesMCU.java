/*
 * Drives the MCU board over a USB accessory link. The constructor makes the connection with this
 * object as its receiver, builds the printer on that connection, starts the link and sends the
 * initialize request. Bytes from the link gather in pending and are cut into header-plus-payload
 * frames. Each frame is dispatched by type to the printer or to the shared callback manager.
 */
package com.calbelia.android.sdk.powapos.drivers.tseries;

import android.content.Context;
import android.os.ParcelFileDescriptor;

import com.calbelia.android.sdk.powapos.common.base.PowaDriverConn;
import com.calbelia.android.sdk.powapos.common.base.PowaLog;
import com.calbelia.android.sdk.powapos.common.communication.PowaMsg;
import com.calbelia.android.sdk.powapos.common.communication.PowaMsgHeader;
import com.calbelia.android.sdk.powapos.common.communication.PowaReqMsg;
import com.calbelia.android.sdk.powapos.common.utils.ArrayUtils;
import com.calbelia.android.sdk.powapos.core.PowaPOSEnums;
import com.calbelia.android.sdk.powapos.core.abstracts.PowaMCU;
import com.calbelia.android.sdk.powapos.core.abstracts.PowaPrinter;
import com.calbelia.android.sdk.powapos.core.callbacks.PowaPOSCallbackIntMgr;

import java.util.Arrays;

/**
 * The T Series MCU board on the USB accessory: starts its printer and splits what the board sends
 * into frames for the printer and the application.
 */
public class TSeriesMCU implements PowaMCU, PowaReqMsg.Receiver, TSeriesPrinter.PrintingImage {

    // Frame types of the MCU link
    public static final byte MCU_INITIALIZE = 0x01;
    public static final byte MCU_RESTART = 0x02;
    public static final byte CASH_DRAWER_OPEN = 0x03;
    /**
     * Of these types only MCU_INITIALIZE, PRINTER_STATUS and HID_DATA are handled when received;
     * the rest are only sent.
     */
    public static final byte PRINTER_DATA = 0x10;
    public static final byte PRINTER_STATUS_ENABLE = 0x11;
    public static final byte PRINTER_CLEAR_BUFFER = 0x12;
    public static final byte PRINTER_RESTART = 0x13;
    public static final byte PRINTER_STATUS = 0x14;
    public static final byte HID_DATA = 0x20;

    private static final String TAG = "TSeriesMCU";
    private final PowaDriverConn connection;
    private final TSeriesPrinter printer;
    /**
     * Bytes that do not yet make a whole frame; a frame split across two reads is finished by a
     * later onReceive.
     */
    private byte[] pending = new byte[0];

    public TSeriesMCU(Context context, ParcelFileDescriptor accessory) {
        connection = new PowaDriverConn(accessory, this);
        // Built before the link starts, so frames reaching onFrame find the printer set.
        printer = new TSeriesPrinter(connection, context, this, this, this);
        connection.start();
        new PowaReqMsg(connection, MCU_INITIALIZE, new byte[0]).send();
    }

    @Override
    public void onReceive(byte[] data) {
        pending = ArrayUtils.concatAll(pending, data);
        // One read may carry several frames, so this loops. Example: with a declared length of 3,
        // a frame needs SIZE + 3 bytes; with only SIZE + 1 present, the check below returns and
        // keeps them.
        while (pending.length >= PowaMsgHeader.SIZE) {
            PowaMsgHeader header = new PowaMsgHeader(pending);
            int end = PowaMsgHeader.SIZE + header.getLength();
            if (pending.length < end) {
                return;
            }
            byte[] payload = Arrays.copyOfRange(pending, PowaMsgHeader.SIZE, end);
            // Trimmed before dispatch, so frames are handled in arrival order.
            pending = Arrays.copyOfRange(pending, end, pending.length);
            onFrame(header.getType(), payload);
        }
    }

    private void onFrame(byte type, byte[] payload) {
        PowaPOSCallbackIntMgr callbacks = PowaPOSCallbackIntMgr.getInstance();
        switch (type) {
            case MCU_INITIALIZE:
                printer.enableStatus();
                // Needs at least one payload byte, the result code; printer status is enabled
                // before the application hears the result.
                callbacks.onMCUInitialized(PowaPOSEnums.InitializedResult.valueOf(payload[0]));
                break;
            case PRINTER_STATUS:
                printer.onEvent(payload);
                break;
            case HID_DATA:
                // Byte 0 is the port, byte 1 the device type and the rest the report, so a 10-byte
                // payload passes 8 bytes on.
                callbacks.onHIDReceivedData(PowaPOSEnums.PowaHIDPort.valueOf(payload[0]), PowaPOSEnums.PowaHIDType.valueOf(payload[1]),
                        Arrays.copyOfRange(payload, 2, payload.length));
                break;
            default:
                // Dropped after logging; its bytes have already left pending, so later frames
                // still parse.
                PowaLog.getInstance().logInternal(TAG, "Unknown frame type " + type);
        }
    }

    @Override
    public void restart() {
        PowaLog.getInstance().log(TAG, "Restarting the MCU");
        new PowaMsg(connection, MCU_RESTART, new byte[0]).send();
    }

    @Override
    public void openCashDrawer() {
        new PowaMsg(connection, CASH_DRAWER_OPEN, new byte[0]).send();
    }

    @Override
    public PowaPrinter getPrinter() {
        return printer;
    }

    @Override
    public void dispose() {
        printer.dispose();
        connection.close();
    }

    @Override
    public void startImagePrinting() {
        PowaLog.getInstance().logInternal(TAG, "Image printing started");
    }

    @Override
    public void stopImagePrinting() {
        PowaLog.getInstance().logInternal(TAG, "Image printing ended");
    }
}
