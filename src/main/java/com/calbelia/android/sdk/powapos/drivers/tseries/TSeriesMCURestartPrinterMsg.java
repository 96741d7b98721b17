/*
 * A request with the PRINTER_RESTART type and an empty payload, sent on the given connection the
 * way any PowaReqMsg is.
 */
package com.calbelia.android.sdk.powapos.drivers.tseries;

import com.calbelia.android.sdk.powapos.common.base.PowaDriverConn;
import com.calbelia.android.sdk.powapos.common.communication.PowaReqMsg;

/**
 * Asks the MCU to restart the printer.
 */
class TSeriesMCURestartPrinterMsg extends PowaReqMsg {

    TSeriesMCURestartPrinterMsg(PowaDriverConn connection) {
        super(connection, TSeriesMCU.PRINTER_RESTART, new byte[0]);
    }
}
