/*
 * A printer request that may be held back. send transmits at once while available and otherwise
 * only marks the message held. setAvailability stores the new state and, when it turns true on a
 * held message, sends it again; reset clears the mark so no resend follows. available and held
 * change only under the object's lock, while transmit runs outside it.
 */
package com.calbelia.android.sdk.powapos.drivers.tseries;

import com.calbelia.android.sdk.powapos.common.base.PowaDriverConn;
import com.calbelia.android.sdk.powapos.common.communication.PowaReqMsg;

/**
 * A printer request. While the printer is unavailable a message sent is held, and it goes out
 * when availability returns.
 */
abstract class TSeriesPrinterMsg extends PowaReqMsg {

    enum PrintDataType {
        RESET,
        SET_CODE_PAGE,
        SET_FONT,
        SET_FORMAT,
        SET_PRINTER_SETTINGS,
        TEXT,
        DATA,
        IMAGE
    }

    interface PrintEvent {
        void onEnded();
    }

    boolean isLastMessage = false;
    PrintDataType printDataType;
    private int waitTime = 0;
    private boolean available = true;
    private boolean held = false;

    TSeriesPrinterMsg(PowaDriverConn connection, byte type, byte[] payload) {
        super(connection, type, payload);
    }

    void setWaitTime(int waitTime) {
        this.waitTime = waitTime;
    }

    int getWaitTime() {
        return waitTime;
    }

    @Override
    public void send() {
        synchronized (this) {
            if (!available) {
                held = true;
                return;
            }
            held = false;
        }
        // Outside the lock, so a slow transmit such as a data message's delay does not block
        // setAvailability on another thread.
        transmit();
    }

    /**
     * Writes the message to the MCU.
     */
    protected void transmit() {
        super.send();
    }

    void setAvailability(boolean available) {
        boolean resend;
        synchronized (this) {
            this.available = available;
            resend = available && held;
        }
        if (resend) {
            send();
        }
    }

    synchronized void reset() {
        held = false;
    }
}
