/*
 * Groups the enums the SDK uses for device settings and results, each constant carrying the byte,
 * int or byte-array code it stands for, read through getValue. Several enums add a static
 * valueOf(byte) or getXFromByte lookup that scans values() in order and returns null for a code no
 * constant has, and the baud, data-bit, stop-bit and parity enums also list their constant names
 * as a String array in declaration order. PowaTextAlignment alone carries no code.
 */
package com.calbelia.android.sdk.powapos.core;

public class PowaPOSEnums {

    /**
     * Has no associated code; each constant carries only its name and its position, and moving a
     * constant changes that position.
     */
    public enum PowaTextAlignment {
        ALIGN_NORMAL,
        ALIGN_CENTER,
        ALIGN_OPPOSITE
    }

    /**
     * Codes are single bytes that are not consecutive: the fast setting is 0x60 while the other
     * three run 0x73 to 0x75, and there is no reverse lookup.
     */
    public enum PowaPrintingSpeed {
        SPEED_FAST((byte) 0x60),
        SPEED_MEDIUM((byte) 0x73),
        SPEED_SLOW((byte) 0x74),
        AUTOMATIC((byte) 0x75);

        private byte value;

        PowaPrintingSpeed(byte value) {
            this.value = value;
        }

        public byte getValue() {
            return value;
        }
    }

    /**
     * Modes run 0x10 to 0x12 in declaration order; they are held as int, and all are below 0x80,
     * so narrowing one to a byte keeps its value.
     */
    public enum PowaQRCodeMode {
        NUMERIC(0x10),
        ALPHA_NUMERIC(0x11),
        LATIN_JAPANESE_8BIT(0x12);

        private int value;

        PowaQRCodeMode(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Codes step by 4 from 0, so each uses only bits 2 and 3 and leaves bits 0 and 1 clear; HIGH
     * is 0 and LOW is 0xC, so the numeric order runs opposite to the strength named.
     */
    public enum PowaQRCodeErrorCorrection {
        HIGH(0),
        GOOD(0x4),
        MEDIUM(0x8),
        LOW(0xC);

        private int value;

        PowaQRCodeErrorCorrection(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Each code is one less than the factor in the constant's name, for example QUADRUPLE gives 3.
     */
    public enum PowaQRCodeMagnification {
        TRIPLE(2),
        QUADRUPLE(3);

        private int value;

        PowaQRCodeMagnification(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Array lengths differ: the first six types are one byte, 0x00 to 0x05, while both Code 128
     * entries are two bytes sharing a first byte of 0x49, so callers must use the whole array
     * rather than element 0.
     */
    public enum PowaPrintBarCodeType {
        UPC_A(new byte[]{0x00}),
        UPC_E(new byte[]{0x01}),
        JAN_EAN_13(new byte[]{0x02}),
        JAN_EAN_8(new byte[]{0x03}),
        CODE_39(new byte[]{0x04}),
        ITF(new byte[]{0x05}),
        CODE_128_CODE_A(new byte[]{0x49, 0x41}),
        CODE_128_CODE_B(new byte[]{0x49, 0x42});

        private byte[] value;

        PowaPrintBarCodeType(byte[] value) {
            this.value = value;
        }

        /**
         * Returns the enum's own array rather than a copy, so writing into it changes the constant
         * for every later caller; the font, format and code-page getters below behave the same
         * way.
         */
        public byte[] getValue() {
            return value;
        }
    }

    /**
     * Each font is six bytes in two three-byte groups; only the third byte (0x00 or 0x01) and the
     * sixth vary, for example ANK_8x16 and ANK_12x24 differ only in the third byte.
     */
    public enum PowaPrintFont {
        ANK_8x16(new byte[]{0x1B, 0x4D, 0x01, 0x1D, 0x21, 0x00}),
        ANK_12x24(new byte[]{0x1B, 0x4D, 0x00, 0x1D, 0x21, 0x00}),
        ANK_16x16(new byte[]{0x1B, 0x4D, 0x01, 0x1D, 0x21, 0x10}),
        ANK_24x24(new byte[]{0x1B, 0x4D, 0x00, 0x1D, 0x21, 0x10}),
        ANK_32x16(new byte[]{0x1B, 0x4D, 0x01, 0x1D, 0x21, 0x30}),
        ANK_16x32(new byte[]{0x1B, 0x4D, 0x01, 0x1D, 0x21, 0x11}),
        ANK_32x32(new byte[]{0x1B, 0x4D, 0x01, 0x1D, 0x21, 0x31}),
        ANK_48x24(new byte[]{0x1B, 0x4D, 0x00, 0x1D, 0x21, 0x30}),
        ANK_24x48(new byte[]{0x1B, 0x4D, 0x00, 0x1D, 0x21, 0x11}),
        ANK_48x48(new byte[]{0x1B, 0x4D, 0x00, 0x1D, 0x21, 0x31});

        private byte[] value;

        PowaPrintFont(byte[] value) {
            this.value = value;
        }

        public byte[] getValue() {
            return value;
        }
    }

    /**
     * The reversed pair is two bytes and the rest are three; each START differs from its STOP only
     * in the last byte, both underline starts share one stop, and the reversed pair ends in 0x1E
     * and 0x1F.
     */
    public enum PowaPrintFormat {
        UNDERLINE1_START(new byte[]{0x1B, 0x2D, 0x01}),
        UNDERLINE2_START(new byte[]{0x1B, 0x2D, 0x02}),
        UNDERLINE_STOP(new byte[]{0x1B, 0x2D, 0x00}),
        ROTATE_START(new byte[]{0x1B, 0x56, 0x01}),
        ROTATE_STOP(new byte[]{0x1B, 0x56, 0x00}),
        REVERSED_START(new byte[]{0x1B, 0x1E}),
        REVERSED_STOP(new byte[]{0x1B, 0x1F}),
        UPSIDE_DOWN_START(new byte[]{0x1B, 0x7B, 0x01}),
        UPSIDE_DOWN_STOP(new byte[]{0x1B, 0x7B, 0x00}),
        /**
         * The magnification bytes repeat one nibble, 0x11, 0x22 and 0x33, that nibble being one
         * less than the factor in the name; these share their two leading bytes with the second
         * group of every PowaPrintFont entry.
         */
        MAGNIFICATION_NONE(new byte[]{0x1D, 0x21, 0x00}),
        MAGNIFICATION_X2(new byte[]{0x1D, 0x21, 0x11}),
        MAGNIFICATION_X3(new byte[]{0x1D, 0x21, 0x22}),
        MAGNIFICATION_X4(new byte[]{0x1D, 0x21, 0x33});

        private byte[] value;

        PowaPrintFormat(byte[] value) {
            this.value = value;
        }

        public byte[] getValue() {
            return value;
        }
    }

    /**
     * The fourteen country entries share two leading bytes and number the third from 0x00 to 0x0D;
     * CP_DEFAULT and CP_ADDITIONAL use another second byte with 0x00 and 0x01, and CP_KANJI is
     * four bytes, so lengths are not uniform.
     */
    public enum PowaCodePage {
        CP_USA(new byte[]{0x1B, 0x52, 0x00}),
        CP_FRENCH(new byte[]{0x1B, 0x52, 0x01}),
        CP_GERMAN(new byte[]{0x1B, 0x52, 0x02}),
        CP_UK(new byte[]{0x1B, 0x52, 0x03}),
        CP_DENMARK(new byte[]{0x1B, 0x52, 0x04}),
        CP_SWEDEN(new byte[]{0x1B, 0x52, 0x05}),
        CP_ITALY(new byte[]{0x1B, 0x52, 0x06}),
        CP_SPAIN(new byte[]{0x1B, 0x52, 0x07}),
        CP_JAPAN(new byte[]{0x1B, 0x52, 0x08}),
        CP_NORWAY(new byte[]{0x1B, 0x52, 0x09}),
        CP_DENMARK2(new byte[]{0x1B, 0x52, 0x0A}),
        CP_SPAIN2(new byte[]{0x1B, 0x52, 0x0B}),
        CP_LATIN_AMERICA(new byte[]{0x1B, 0x52, 0x0C}),
        CP_JAPAN2(new byte[]{0x1B, 0x52, 0x0D}),
        CP_DEFAULT(new byte[]{0x1B, 0x74, 0x00}),
        CP_ADDITIONAL(new byte[]{0x1B, 0x74, 0x01}),
        CP_KANJI(new byte[]{0x1C, 0x26, 0x1C, 0x2E});

        private byte[] value;

        PowaCodePage(byte[] value) {
            this.value = value;
        }

        public byte[] getValue() {
            return value;
        }
    }

    /**
     * These three codes equal the first three of PowaPort, so a byte matched here is also found by
     * PowaPort.valueOf.
     */
    public enum PowaUSBCOMPort {

        USB_INTERNAL((byte) 4),
        USBCOM_1((byte) 6),
        USBCOM_2((byte) 5);

        private byte value;

        PowaUSBCOMPort(byte value) {
            this.value = value;
        }

        /**
         * Overloads the compiler-generated valueOf(String); an int such as 4 does not narrow to
         * byte in a call, so callers pass a byte or cast, as in valueOf((byte) 4) giving
         * USB_INTERNAL, and unknown bytes give null.
         */
        public static PowaUSBCOMPort valueOf(byte value) {
            for (PowaUSBCOMPort e : values()) {
                if (e.getValue() == value) {
                    return e;
                }
            }
            return null;
        }

        public byte getValue() {
            return value;
        }

    }


    /**
     * Codes start at 1, so a byte of 0 or anything above 2 gives null from valueOf.
     */
    public enum BootloaderUpdateError {
        INVALID_IMAGE((byte) 1),
        UPDATE_NOT_ALLOWED((byte) 2);

        private byte value;

        BootloaderUpdateError(byte value) {
            this.value = value;
        }

        public static BootloaderUpdateError valueOf(byte value) {
            for (BootloaderUpdateError e : values()) {
                if (e.getValue() == value) {
                    return e;
                }
            }
            return null;
        }

        public byte getValue() {
            return value;
        }

    }

    /**
     * 0 maps to KEYBOARD and 1 to MOUSE; any other byte gives null.
     */
    public enum PowaHIDType {
        KEYBOARD((byte) 0),
        MOUSE((byte) 1);

        private byte value;

        PowaHIDType(byte value) {
            this.value = value;
        }

        public static PowaHIDType valueOf(byte value) {
            for (PowaHIDType e : values()) {
                if (e.getValue() == value) {
                    return e;
                }
            }
            return null;
        }

        public byte getValue() {
            return value;
        }

    }

    /**
     * Same codes as the HID group of PowaPort; HID_1 is 12 and HID_2 is 11, so numbering runs
     * opposite to the names, as it does for the USB-COM and FTDI ports.
     */
    public enum PowaHIDPort {
        HID_INTERNAL((byte) 10),
        HID_1((byte) 12),
        HID_2((byte) 11);

        private byte value;

        PowaHIDPort(byte value) {
            this.value = value;
        }

        public static PowaHIDPort valueOf(byte value) {
            for (PowaHIDPort e : values()) {
                if (e.getValue() == value) {
                    return e;
                }
            }
            return null;
        }

        public byte getValue() {
            return value;
        }

    }

    /**
     * Codes are 0 to 12 in declaration order, so each code equals its constant's ordinal and index
     * i of getFTDIBaudStringArray names the rate with code i, e.g. index 5 is BAUD_9600.
     */
    public enum PowaFTDIBaud {
        BAUD_110((byte) 0),
        BAUD_300((byte) 1),
        BAUD_1200((byte) 2),
        BAUD_2400((byte) 3),
        BAUD_4800((byte) 4),
        BAUD_9600((byte) 5),
        BAUD_19200((byte) 6),
        BAUD_38400((byte) 7),
        BAUD_57600((byte) 8),
        BAUD_115200((byte) 9),
        BAUD_230400((byte) 10),
        BAUD_460800((byte) 11),
        BAUD_921600((byte) 12);

        /**
         * Package-private rather than private, so the lookup below and other classes in this
         * package can read it without getValue.
         */
        byte value;

        PowaFTDIBaud(byte value) {
            this.value = value;
        }

        /**
         * Scans at most 13 constants and returns null for any byte outside 0 to 12.
         */
        public static PowaFTDIBaud getFTDIBaudFromByte(byte value) {
            for (PowaFTDIBaud b : values()) {
                if (b.value == value) {
                    return b;
                }
            }
            return null;
        }

        /**
         * A new array is built on each call, so changes to the returned array do not affect later
         * calls.
         */
        public static String[] getFTDIBaudStringArray() {
            String[] baudNames = new String[values().length];
            int i = 0;
            for (PowaFTDIBaud b : values()) {
                baudNames[i++] = b.name();
            }
            return baudNames;
        }

        public byte getValue() {
            return value;
        }
    }

    /**
     * Unlike the other serial-setting enums, codes equal the bit count, 5 to 8, rather than the
     * ordinal, so index i of getDatabitStringArray holds the constant whose code is i + 5.
     */
    public enum PowaFTDIDataBits {
        DATA_BITS_5((byte) 0x05),
        DATA_BITS_6((byte) 0x06),
        DATA_BITS_7((byte) 0x07),
        DATA_BITS_8((byte) 0x08);

        byte value;

        PowaFTDIDataBits(byte value) {
            this.value = value;
        }

        /**
         * A byte of 0 to 4, or anything above 8, gives null here.
         */
        public static PowaFTDIDataBits getFTDIDatabitsFromByte(byte value) {
            for (PowaFTDIDataBits db : values()) {
                if (db.value == value) {
                    return db;
                }
            }
            return null;
        }

        public byte getValue() {
            return value;
        }

        public static String[] getDatabitStringArray() {
            String[] databitNames = new String[values().length];
            int i = 0;
            for (PowaFTDIDataBits db : values()) {
                databitNames[i++] = db.name();
            }
            return databitNames;
        }
    }

    /**
     * Codes 0, 1 and 2 equal the ordinals; the 1.5 stop-bit setting is code 1.
     */
    public enum PowaFTDIStopBits {
        STOP_BIT_1((byte) 0),
        STOP_BIT_1_5((byte) 1),
        STOP_BIT_2((byte) 2);

        byte value;

        PowaFTDIStopBits(byte value) {
            this.value = value;
        }

        /**
         * Returns null for a negative byte or one above 2.
         */
        public static PowaFTDIStopBits getStopbitsFromByte(byte value) {
            for (PowaFTDIStopBits sb : values()) {
                if (sb.value == value) {
                    return sb;
                }
            }
            return null;
        }

        public byte getValue() {
            return value;
        }

        public static String[] getStopbitStringArray() {
            String[] stopbitNames = new String[values().length];
            int i = 0;
            for (PowaFTDIStopBits sb : values()) {
                stopbitNames[i++] = sb.name();
            }
            return stopbitNames;
        }
    }

    /**
     * Codes 0 to 4 equal the ordinals, so array index and code agree in getParityStringArray.
     */
    public enum PowaFTDIParity {
        PARITY_NONE((byte) 0),
        PARITY_ODD((byte) 1),
        PARITY_EVEN((byte) 2),
        PARITY_MARK((byte) 3),
        PARITY_SPACE((byte) 4);

        byte value;

        PowaFTDIParity(byte value) {
            this.value = value;
        }

        public static PowaFTDIParity getParityFromByte(byte value) {
            for (PowaFTDIParity p : values()) {
                if (p.value == value) {
                    return p;
                }
            }
            return null;
        }

        public byte getValue() {
            return value;
        }

        public static String[] getParityStringArray() {
            String[] parityNames = new String[values().length];
            int i = 0;
            for (PowaFTDIParity p : values()) {
                parityNames[i++] = p.name();
            }
            return parityNames;
        }
    }

    /**
     * Same codes as the FTDI group of PowaPort, 7 to 9.
     */
    public enum PowaFTDIPort {

        FTDI_INTERNAL((byte) 7),
        FTDI_1((byte) 9),
        FTDI_2((byte) 8);

        private byte value;

        PowaFTDIPort(byte value) {
            this.value = value;
        }

        public static PowaFTDIPort valueOf(byte value) {
            for (PowaFTDIPort e : values()) {
                if (e.getValue() == value) {
                    return e;
                }
            }
            return null;
        }

        public byte getValue() {
            return value;
        }

    }

    /**
     * Merges the three port groups into one enum with codes 4 through 12, each used once, so a
     * port byte resolves here without knowing its group first.
     */
    public enum PowaPort {

        USB_INTERNAL((byte) 4),
        USBCOM_1((byte) 6),
        USBCOM_2((byte) 5),

        FTDI_INTERNAL((byte) 7),
        FTDI_1((byte) 9),
        FTDI_2((byte) 8),

        HID_INTERNAL((byte) 10),
        HID_1((byte) 12),
        HID_2((byte) 11);

        private byte value;

        PowaPort(byte value) {
            this.value = value;
        }

        /**
         * A byte below 4 or above 12 returns null; names repeat those of the per-group enums but
         * the types differ, so PowaPort.USB_INTERNAL never equals PowaUSBCOMPort.USB_INTERNAL.
         */
        public static PowaPort valueOf(byte value) {
            for (PowaPort e : values()) {
                if (e.getValue() == value) {
                    return e;
                }
            }
            return null;
        }

        public byte getValue() {
            return value;
        }

    }

    /**
     * 1 maps to MCU and 2 to PRINTER; 0 or any other byte gives null.
     */
    public enum DeviceInfoType {
        MCU((byte) 1),
        PRINTER((byte) 2);

        private byte value;

        DeviceInfoType(byte value) {
            this.value = value;
        }

        public static DeviceInfoType valueOf(byte value) {
            for (DeviceInfoType e : values()) {
                if (e.getValue() == value) {
                    return e;
                }
            }
            return null;
        }

        public byte getValue() {
            return value;
        }
    }

    /**
     * SUCCESSFUL is 1 and ERROR is 0, the reverse of PrintJobResult where 0 means SUCCESSFUL; any
     * other byte gives null.
     */
    public enum InitializedResult {
        SUCCESSFUL((byte) 1),
        ERROR((byte) 0);

        private byte value;

        InitializedResult(byte value) {
            this.value = value;
        }

        public static InitializedResult valueOf(byte value) {
            for (InitializedResult e : values()) {
                if (e.getValue() == value) {
                    return e;
                }
            }
            return null;
        }

        public byte getValue() {
            return value;
        }
    }

    /**
     * The three firmware result enums have no reverse lookup, and CONNECTION_ERROR is 3 here and
     * in PowaFirmwareDownloadResult but 2 in PowaFirmwareHistoryResult, so one raw byte means
     * different things per enum.
     */
    public enum PowaFirmwareAvailableResult {
        AVAILABLE((byte) 1),
        NOT_AVAILABLE((byte) 2),
        CONNECTION_ERROR ((byte) 3);

        private byte value;

        PowaFirmwareAvailableResult(byte value) {
            this.value = value;
        }

        public byte getValue() { return value; }
    }

    public enum PowaFirmwareDownloadResult {
        SUCCESSFUL((byte) 1),
        FAILURE((byte) 2),
        CONNECTION_ERROR ((byte) 3);

        private byte value;

        PowaFirmwareDownloadResult(byte value) {
            this.value = value;
        }

        public byte getValue() { return value; }
    }

    public enum PowaFirmwareHistoryResult {
        SUCCESSFUL((byte) 1),
        CONNECTION_ERROR ((byte) 2);

        private byte value;

        PowaFirmwareHistoryResult(byte value) {
            this.value = value;
        }

        public byte getValue() { return value; }
    }

    /**
     * A byte of 1 maps to CLOSED and 0 to OPEN; any other byte yields null rather than a default,
     * so callers must handle null.
     */
    public enum CashDrawerStatus {
        CLOSED((byte) 1),
        OPEN((byte) 0);

        private byte value;

        CashDrawerStatus(byte value) {
            this.value = value;
        }

        public static CashDrawerStatus valueOf(byte value) {
            for (CashDrawerStatus e : values()) {
                if (e.getValue() == value) {
                    return e;
                }
            }
            return null;
        }

        public byte getValue() {
            return value;
        }
    }

    /**
     * 0 maps to PRIMARY and 1 to ROTATED; other bytes give null.
     */
    public enum RotationSensorStatus {
        PRIMARY((byte) 0),
        ROTATED((byte) 1);

        private byte value;

        RotationSensorStatus(byte value) {
            this.value = value;
        }

        public static RotationSensorStatus valueOf(byte value) {
            for (RotationSensorStatus e : values()) {
                if (e.getValue() == value) {
                    return e;
                }
            }
            return null;
        }

        public byte getValue() {
            return value;
        }
    }

    /**
     * Error codes run 1 to 6 between SUCCESSFUL at 0 and READY at 7, so valueOf returns null only
     * for bytes outside 0 to 7.
     */
    public enum PrintJobResult {
        SUCCESSFUL((byte) 0),
        ERROR_HEAD_UP((byte) 1),
        ERROR_OUT_OF_PAPER((byte) 2),
        ERROR_VOLTAGE((byte) 3),
        ERROR_THERMAL_MOTOR((byte) 4),
        ERROR_HARDWARE((byte) 5),
        ERROR_RECEIVING_DATA((byte) 6),
        READY((byte) 7);

        private byte value;

        PrintJobResult(byte value) {
            this.value = value;
        }

        public static PrintJobResult valueOf(byte value) {
            for (PrintJobResult e : values()) {
                if (e.getValue() == value) {
                    return e;
                }
            }
            return null;
        }

        public byte getValue() {
            return value;
        }
    }

    /**
     * The 26 codes run 0x00 to 0x19 without gaps in declaration order, so each equals its
     * constant's ordinal; within the short and long blocks high and low tones come in groups of
     * five, and there is no reverse lookup.
     */
    public enum PowaScannerBeep {
        SHORT_1_BEEP_HIGH((byte) 0x00),
        SHORT_2_BEEP_HIGH((byte) 0x01),
        SHORT_3_BEEP_HIGH((byte) 0x02),
        SHORT_4_BEEP_HIGH((byte) 0x03),
        SHORT_5_BEEP_HIGH((byte) 0x04),
        SHORT_1_BEEP_LOW((byte) 0x05),
        SHORT_2_BEEP_LOW((byte) 0x06),
        SHORT_3_BEEP_LOW((byte) 0x07),
        SHORT_4_BEEP_LOW((byte) 0x08),
        SHORT_5_BEEP_LOW((byte) 0x09),
        LONG_1_BEEP_HIGH((byte) 0x0A),
        LONG_2_BEEP_HIGH((byte) 0x0B),
        LONG_3_BEEP_HIGH((byte) 0x0C),
        LONG_4_BEEP_HIGH((byte) 0x0D),
        LONG_5_BEEP_HIGH((byte) 0x0E),
        LONG_1_BEEP_LOW((byte) 0x0F),
        LONG_2_BEEP_LOW((byte) 0x10),
        LONG_3_BEEP_LOW((byte) 0x11),
        LONG_4_BEEP_LOW((byte) 0x12),
        LONG_5_BEEP_LOW((byte) 0x13),
        FAST_WARBLE_BEEP_4_HI_LO_HI_LO((byte) 0x14),
        SLOW_WARBLE_BEEP_4_HI_LO_HI_LO((byte) 0x15),
        MIX_1_BEEP_2_HI_LO((byte) 0x16),
        MIX_2_BEEP_2_LO_HI((byte) 0x17),
        MIX_3_BEEP_3_HI_LO_HI((byte) 0x18),
        MIX_4_BEEP_3_LO_HI_LO((byte) 0x19);

        private byte value;

        PowaScannerBeep(byte value) {
            this.value = value;
        }

        public byte getValue() {
            return value;
        }
    }

    /**
     * Codes 0 to 2 equal the ordinals; no reverse lookup is provided.
     */
    public enum PowaScannerCaptureMode {
        DECODE((byte) 0x00),
        IMAGE((byte) 0x01),
        VIDEO((byte) 0x02);

        private byte value;

        PowaScannerCaptureMode(byte value) {
            this.value = value;
        }

        public byte getValue() {
            return value;
        }
    }

}
