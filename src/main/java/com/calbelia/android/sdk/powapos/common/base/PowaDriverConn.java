/*
 * Wraps an opened accessory descriptor as one input stream and one output stream over the same
 * descriptor. Incoming bytes reach the receiver only after start() has been called. Writes may
 * come from any thread and are serialized.
 */
package com.calbelia.android.sdk.powapos.common.base;

import android.os.ParcelFileDescriptor;

import com.calbelia.android.sdk.powapos.common.communication.PowaReqMsg;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

/**
 * Byte link to the MCU over the opened USB accessory. A reader thread hands whatever arrives to
 * the receiver.
 */
public class PowaDriverConn {

    private static final String TAG = "PowaDriverConn";
    private final ParcelFileDescriptor accessory;
    private final FileInputStream input;
    private final FileOutputStream output;
    private final PowaReqMsg.Receiver receiver;

    public PowaDriverConn(ParcelFileDescriptor accessory, PowaReqMsg.Receiver receiver) {
        this.accessory = accessory;
        this.input = new FileInputStream(accessory.getFileDescriptor());
        this.output = new FileOutputStream(accessory.getFileDescriptor());
        this.receiver = receiver;
    }

    /**
     * Starts handing what the MCU sends to the receiver.
     */
    public void start() {
        Thread reader = new Thread(new Runnable() {
            public void run() {
                byte[] buffer = new byte[1024];
                try {
                    int count;
                    // The loop ends on end of stream (-1) or a zero-byte read. Each chunk is
                    // copied because the buffer is reused by the next read.
                    while ((count = input.read(buffer)) > 0) {
                        receiver.onReceive(Arrays.copyOf(buffer, count));
                    }
                } catch (IOException e) {
                    PowaLog.getInstance().logInternal(TAG, "Link closed: " + e.getMessage());
                }
            }
        }, TAG);
        // The thread is a daemon so that a blocked read does not keep the process alive.
        reader.setDaemon(true);
        reader.start();
    }

    /**
     * Synchronized so that frames written from different threads go out whole and are not
     * interleaved.
     */
    public synchronized void write(byte[] data) throws IOException {
        output.write(data);
        output.flush();
    }

    /**
     * Only the descriptor is closed; both streams are built on it.
     */
    public void close() {
        try {
            accessory.close();
        } catch (IOException e) {
            PowaLog.getInstance().log(TAG, "Error closing the accessory: " + e.getMessage());
        }
    }
}
