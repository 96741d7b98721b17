package com.calbelia.android.sdk.powapos.common.communication;

import com.calbelia.android.sdk.powapos.common.base.PowaDriverConn;

/**
 * A message the MCU answers: the answer goes to the event receiver.
 */
public class PowaReqMsg extends PowaMsg {

    public PowaReqMsg(PowaDriverConn connection, byte type, byte[] payload) {
        super(connection, type, payload);
    }

    /**
     * The answer comes with this request's own header, not one parsed from the data.
     */
    public void onReceive(byte[] data) {
        if (eventReceiver != null) {
            eventReceiver.onEvent(getHeader(), data);
        }
    }

    public interface Receiver {
        /**
         * PowaDriverConn's reader calls this with each raw chunk.
         */
        void onReceive(byte[] data);
    }
}
