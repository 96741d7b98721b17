package com.calbelia.android.sdk.powapos.drivers.tseries;

import com.calbelia.android.sdk.powapos.common.base.PowaDriverConn;
import com.calbelia.android.sdk.powapos.common.communication.PowaReqMsg;

/**
 * Turns the printer's status reports on (0x01) or off (0x00).
 */
class TSeriesPrinterStatusMsg extends PowaReqMsg {

    /**
     * The payload is the single enable byte.
     */
    TSeriesPrinterStatusMsg(PowaDriverConn connection, byte enable) {
        super(connection, TSeriesMCU.PRINTER_STATUS_ENABLE, new byte[] {enable});
    }
}
