package com.calbelia.android.sdk.powapos.common.communication;

/**
 * Frame header of the MCU link: a type byte and the payload's length, 4 bytes big-endian.
 */
public class PowaMsgHeader {

    /**
     * One type byte plus four length bytes.
     */
    public static final int SIZE = 5;
    private final byte type;
    private final int length;

    public PowaMsgHeader(byte type, int length) {
        this.type = type;
        this.length = length;
    }

    /**
     * Reads the header at the start of a received frame.
     */
    public PowaMsgHeader(byte[] frame) {
        // The frame needs at least 5 bytes. The masks stop sign extension: {t, 0, 0, 0x01, 0x2C}
        // gives length 300.
        this(frame[0], ((frame[1] & 0xFF) << 24) | ((frame[2] & 0xFF) << 16) | ((frame[3] & 0xFF) << 8) | (frame[4] & 0xFF));
    }

    public byte getType() {
        return type;
    }

    public int getLength() {
        return length;
    }

    public byte[] getBytes() {
        // This is the inverse of the frame constructor.
        return new byte[] {type, (byte) (length >>> 24), (byte) (length >>> 16), (byte) (length >>> 8), (byte) length};
    }
}
