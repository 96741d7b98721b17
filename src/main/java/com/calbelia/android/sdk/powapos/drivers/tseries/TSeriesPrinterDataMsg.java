/*
 * A PRINTER_DATA frame whose transmit sleeps for delay milliseconds, writes the frame through
 * TSeriesPrinterMsg and then calls the print event's onEnded; a held message goes through the same
 * steps when it is resent.
 */
package com.calbelia.android.sdk.powapos.drivers.tseries;

import com.calbelia.android.sdk.powapos.common.base.PowaDriverConn;

/**
 * Print data: written after the given delay, then the print event is told it ended.
 */
class TSeriesPrinterDataMsg extends TSeriesPrinterMsg {

    private final PrintEvent printEvent;
    private final int delay;

    TSeriesPrinterDataMsg(PowaDriverConn connection, PrintEvent printEvent, byte[] data, int delay) {
        super(connection, TSeriesMCU.PRINTER_DATA, data);
        this.printEvent = printEvent;
        this.delay = delay;
    }

    @Override
    protected void transmit() {
        try {
            Thread.sleep(delay);
        } catch (InterruptedException e) {
            // An interrupt only shortens the wait: the data still goes out, and the interrupt flag
            // is restored for the caller.
            Thread.currentThread().interrupt();
        }
        super.transmit();
        printEvent.onEnded();
    }
}
