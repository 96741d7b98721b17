/*
 * Builds one frame for the MCU link, a header with the type and the payload length followed by the
 * payload, and writes it in a single call. Sending is fire-and-forget: an IOException is logged
 * and, if a receiver was set, passed to its onError. Nothing is thrown to the caller. Subclasses
 * reach eventReceiver directly to pass answers on.
 */
package com.calbelia.android.sdk.powapos.common.communication;

import com.calbelia.android.sdk.powapos.common.base.PowaDriverConn;
import com.calbelia.android.sdk.powapos.common.base.PowaLog;
import com.calbelia.android.sdk.powapos.common.utils.ArrayUtils;

import java.io.IOException;

/**
 * One frame for the MCU: header and payload. A write that fails is reported to the event
 * receiver.
 */
public class PowaMsg {

    private static final String TAG = "PowaMsg";
    private final PowaDriverConn connection;
    private final PowaMsgHeader header;
    private final byte[] payload;
    protected Event eventReceiver;

    public PowaMsg(PowaDriverConn connection, byte type, byte[] payload) {
        this.connection = connection;
        // The header's length comes from the payload, so a null payload throws here.
        this.header = new PowaMsgHeader(type, payload.length);
        this.payload = payload;
    }

    public void setEventReceiver(Event eventReceiver) {
        this.eventReceiver = eventReceiver;
    }

    public PowaMsgHeader getHeader() {
        return header;
    }

    public void send() {
        try {
            // Example: type t with payload {0x41, 0x42} goes out as t 00 00 00 02 41 42.
            connection.write(ArrayUtils.concatAll(header.getBytes(), payload));
        } catch (IOException e) {
            PowaLog.getInstance().log(TAG, "Error sending message: " + e.getMessage());
            if (eventReceiver != null) {
                eventReceiver.onError(e.getMessage());
            }
        }
    }

    public interface Event {
        void onEvent(PowaMsgHeader header, byte[] data);
        void onError(String error);
    }
}
