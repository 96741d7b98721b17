/*
 * A request with the PRINTER_CLEAR_BUFFER type and an empty payload, sent on the given connection
 * the way any PowaReqMsg is.
 */
package com.calbelia.android.sdk.powapos.drivers.tseries;

import com.calbelia.android.sdk.powapos.common.base.PowaDriverConn;
import com.calbelia.android.sdk.powapos.common.communication.PowaReqMsg;

/**
 * Drops what the printer holds in its buffer.
 */
class TSeriesPrinterClearBufferMsg extends PowaReqMsg {

    TSeriesPrinterClearBufferMsg(PowaDriverConn connection) {
        super(connection, TSeriesMCU.PRINTER_CLEAR_BUFFER, new byte[0]);
    }
}
