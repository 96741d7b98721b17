package com.calbelia.android.sdk.powapos.drivers.tseries;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.calbelia.android.sdk.powapos.common.base.PowaDriverConn;
import com.calbelia.android.sdk.powapos.common.base.PowaException;
import com.calbelia.android.sdk.powapos.common.base.PowaLog;
import com.calbelia.android.sdk.powapos.common.communication.PowaMsg;
import com.calbelia.android.sdk.powapos.common.communication.PowaMsgHeader;
import com.calbelia.android.sdk.powapos.common.communication.PowaReqMsg;
import com.calbelia.android.sdk.powapos.common.utils.ArrayUtils;
import com.calbelia.android.sdk.powapos.common.utils.BarcodeUtils;
import com.calbelia.android.sdk.powapos.common.utils.ByteUtils;
import com.calbelia.android.sdk.powapos.common.utils.TextUtils;
import com.calbelia.android.sdk.powapos.core.PowaPOSEnums;
import com.calbelia.android.sdk.powapos.core.abstracts.PowaMCU;
import com.calbelia.android.sdk.powapos.core.abstracts.PowaPrinter;
import com.calbelia.android.sdk.powapos.core.callbacks.PowaPOSCallbackIntMgr;
import com.calbelia.android.sdk.powapos.core.dataobjects.PowaPrinterSettings;

import java.nio.charset.StandardCharsets;
import java.util.LinkedList;

/**
 * Class that holds all printer related methods for the T Series Printer
 */
class TSeriesPrinter implements PowaPrinter
{
    private static String TAG = "TSeriesPrinter";
    public static int MAX_PRINTING = 0;
    public static int MAX_IMAGE_HEIGHT = 1000;
    public static int WAIT_TIME = 0;
    public static int DELAY = 0;
    public static int WAIT_TIME_IMG = 0;
    public static int DELAY_IMG = 0;
    private boolean isAvailable = true;
    private boolean isOutOfPaper = false;
    private boolean headUp = false;
    private boolean isOnline = true;
    private boolean isBufferAvailable = true;
    private boolean wasStopped = false;
    private PowaPOSEnums.PowaCodePage codePage = PowaPOSEnums.PowaCodePage.CP_USA;
    private boolean printingJob = false;
    private Thread printingThread;
    private LinkedList<TSeriesPrinterMsg> messages = new LinkedList<>();
    private LinkedList<PrintData> dataList = new LinkedList<>();
    private PowaDriverConn connection;
    private TSeriesPrinterMsg currentMessage;
    private Context context;
    private int thresholdPercent = 50;
    private int _printingQuality = 0x00;
    private TSeriesCodePageManager encodeManager;
    private PowaPOSEnums.PowaPrintingSpeed printingSpeed = PowaPOSEnums.PowaPrintingSpeed.AUTOMATIC;
    private PowaReqMsg.Receiver messageReceiver;
    private PowaMCU mcu;
    private PrintingImage printingImage;
    private boolean isSaving = false;

    // Constructor
    public TSeriesPrinter(PowaDriverConn connection, Context context, PowaMCU mcu, PrintingImage printingImage, PowaReqMsg.Receiver messageReceiver)
    {
        this.connection = connection;
        this.context = context;
        this.mcu = mcu;
        this.printingImage = printingImage;
        this.messageReceiver = messageReceiver;
        this.encodeManager = new TSeriesCodePageManager(context);
        this.currentMessage = null;
        startPrintingJob();
    }

    /**
     * Used to let the printer know to keep holding data
     * <p>
     *     You can then print multiple texts and at the end call printReceipt() to print
     *     all data at once.
     * </p>
     */
    @Override
    public void startReceipt() {
        this.isSaving = true;
    }

    /**
     * Used to let the printer know to print all data that was previously held
     * <p>
     *     After startReceipt() you would call this method to print all data that was
     *     held in the queue.
     * </p>
     */
    @Override
    public void printReceipt() {
        synchronized (dataList) {
            if (this.isSaving && this.dataList.isEmpty() == false) {
                this.dataList.getLast().isLast = true;
            }
            this.isSaving = false;
        }
    }

    /**
     * Used to reset the printer to default
     */
    @Override
    public void resetPrinter()
    {
        codePage = PowaPOSEnums.PowaCodePage.CP_DEFAULT;
        addPrintData(new byte[] {0x1B, 0x40}, TSeriesPrinterMsg.PrintDataType.RESET);
    }

    /**
     * Used to set the code page the printer is going to use to encode the data it's sent to print
     *
     * @param code
     * PowaCodePage enum that represents which code page the printer should use.
     *
     * @see PowaPOSEnums.PowaCodePage
     */
    @Override
    public void setCodePage(final PowaPOSEnums.PowaCodePage code)
    {
        byte[] kanjiBytes = PowaPOSEnums.PowaCodePage.CP_KANJI.getValue();
        addPrintData(new byte[] {kanjiBytes[2], kanjiBytes[3]}, TSeriesPrinterMsg.PrintDataType.SET_CODE_PAGE);

        if (code.equals(PowaPOSEnums.PowaCodePage.CP_KANJI)) {
            addPrintData(new byte[] {kanjiBytes[0], kanjiBytes[1]}, TSeriesPrinterMsg.PrintDataType.SET_CODE_PAGE);
        } else {
            addPrintData(code.getValue(), TSeriesPrinterMsg.PrintDataType.SET_CODE_PAGE);
        }

        // Remember the code page that is now active
        codePage = code;
    }

    /**
     * Set the font of the printer.
     * <p>
     *     Set the font of the printer for future text printing jobs
     * </p>
     * @param font PowaPrintFont enum with which font will be used
     *
     * @see com.calbelia.android.sdk.powapos.core.PowaPOSEnums.PowaPrintFont
     */
    @Override
    public void setFont(PowaPOSEnums.PowaPrintFont font)
    {
        addPrintData(font.getValue(), TSeriesPrinterMsg.PrintDataType.SET_FONT);
    }

    /**
     * Set the format style for the printer
     * <p>
     *     Set the format style for the printing jobs
     * </p>
     * @param format to be set
     *
     * @see com.calbelia.android.sdk.powapos.core.PowaPOSEnums.PowaPrintFormat
     */
    @Override
    public void setFormat(PowaPOSEnums.PowaPrintFormat format)
    {
        addPrintData(format.getValue(), TSeriesPrinterMsg.PrintDataType.SET_FORMAT);
    }

    /**
     * Sets the printer settings passed
     *
     * @param settings
     * PowaPrinterSettings object that contains the setting values
     *
     * @see PowaPrinterSettings
     */
    @Override
    public void setPrinterSettings(PowaPrinterSettings settings)
    {
        _printingQuality = settings.getPrintingQuality();

        addPrintData(getPrintingQualityData(settings), TSeriesPrinterMsg.PrintDataType.SET_PRINTER_SETTINGS);
        addPrintData(getLeftMarginData(settings), TSeriesPrinterMsg.PrintDataType.SET_PRINTER_SETTINGS);
        addPrintData(getAreaData(settings), TSeriesPrinterMsg.PrintDataType.SET_PRINTER_SETTINGS);
        addPrintData(getBarCodeWidths(settings), TSeriesPrinterMsg.PrintDataType.SET_PRINTER_SETTINGS);
        addPrintData(getBarCodeHeight(settings), TSeriesPrinterMsg.PrintDataType.SET_PRINTER_SETTINGS);
        addPrintData(getBarCodeWidthMagnification(settings), TSeriesPrinterMsg.PrintDataType.SET_PRINTER_SETTINGS);
        printingSpeed = settings.getPrintingSpeed();
    }


    /**
     * Prints text to the printer
     * <p>
     *     You can use this methods to print any text. Escape chars \n will be parsed as line breaks
     * </p>
     * @param text to print
     */
    @Override
    public void printText(String text)
    {
        byte[] data = processText(text + "\n");
        addPrintData(data, TSeriesPrinterMsg.PrintDataType.TEXT);
        setCodePage(codePage);
    }

    /**
     * Used to restart the printer
     */
    public void restartPrinter() {
        PowaLog.getInstance().log(TAG, "Sending restart printer command");
        TSeriesMCURestartPrinterMsg message = new TSeriesMCURestartPrinterMsg(connection);
        message.send();
    }

    /**
     * Prints a line feed to the printer
     * <p>
     *     You can use this to print a line break
     * </p>
     */
    public void printLineFeed()
    {
        if (wasStopped || (MAX_PRINTING > 0 && dataList.size() >= MAX_PRINTING)) return;
        PrintData data = new PrintData();
        data.wasSaved = this.isSaving;
        data.type = TSeriesPrinterMsg.PrintDataType.TEXT;
        data.isLast = !this.isSaving;
        data.bytes = " \n".getBytes();
        synchronized (dataList) {
            dataList.addLast(data);
        }
        setCodePage(codePage);
    }

    /**
     * Prints raw data to the printer
     * <p>
     *     You can use this method to send raw data to the printer
     * </p>
     * @param bytes raw data you want to print
     */
    @Override
    public void printData(byte[] bytes)
    {
        addPrintData(bytes, TSeriesPrinterMsg.PrintDataType.DATA);
    }

    /**
     * Method to append the message to the current printer queue
     *
     * @param bytes
     * bytes that store the bytes of the message we want to print
     * @param type
     * type of printer msg we are transmitting to the printer
     *
     * @see TSeriesPrinterMsg
     */
    private void addPrintData(byte[] bytes, TSeriesPrinterMsg.PrintDataType type)
    {
        synchronized (dataList) {
            if (wasStopped || (MAX_PRINTING > 0 && dataList.size() >= MAX_PRINTING)) {
                PowaLog.getInstance().log(TAG, "Printer queue stopped, Printer resting");
                return;
            }

            if (this.isSaving == true && this.dataList.isEmpty() == false && this.dataList.getLast().wasSaved) {
                PrintData data = this.dataList.getLast();
                data.bytes = ArrayUtils.concatAll(data.bytes, bytes);
            } else {
                PrintData data = new PrintData();
                data.wasSaved = this.isSaving;
                data.type = type;
                if (this.isSaving) {
                    data.type = TSeriesPrinterMsg.PrintDataType.DATA;
                }
                data.isLast = !this.isSaving;
                data.bytes = bytes;
                dataList.addLast(data);
            }
        }
    }

    /**
     * Prints an image to the printer
     * <p>
     *     You can use this method to print an image to the printer
     * </p>
     * @param base64 base64 string representing the image to print
     */
    @Override
    public void printImage(String base64)
    {
        byte[] decodedString = Base64.decode(base64, Base64.NO_WRAP);
        final Bitmap decodedImage = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
        printImage(decodedImage);
    }

    /**
     * Prints an image to the printer using the defined percentage threshold
     * <p>
     *     You can use this method to print an image to the printer using the percentage threshold
     *     given.
     * </p>
     * @param image Bitmap containing the image to print
     * @param thresholdPercent threshold percentage to use
     */
    @Override
    public void printImage(final Bitmap image, int thresholdPercent)
    {
        this.thresholdPercent = thresholdPercent;
        printImage(image);
        this.thresholdPercent = 50; //Default
    }

    /**
     * Prints an image to the printer using the defined percentage threshold
     * <p>
     *     You can use this method to print an image to the printer using the percentage threshold
     *     given.
     * </p>
     * @param base64 base64 string containing the image to print
     * @param thresholdPercent threshold percentage to use
     */
    @Override
    public void printImage(String base64, int thresholdPercent)
    {
        this.thresholdPercent = thresholdPercent;
        printImage(base64);
        this.thresholdPercent = 50; //Default
    }

    /**
     * Prints an image to the printer.
     * <p>
     *     You can use this method to print an image to the printer
     * </p>
     * @param image Bitmap containing the image to print
     */
    @Override
    public void printImage(final Bitmap image)
    {
        if (wasStopped || (MAX_PRINTING > 0 && dataList.size() >= MAX_PRINTING)) return;
        // Reset the printer before queuing the image
        resetPrinter();

        // Set the encoding info
        PrintData printData = new PrintData();
        printData.type = TSeriesPrinterMsg.PrintDataType.IMAGE;
        printData.image = image;
        printData.isLast = !this.isSaving;
        printData.thresholdPercent = thresholdPercent;
        printData.printingSpeed = this.printingSpeed;
        printData.printingQuality = this._printingQuality;
        synchronized (dataList) {
            dataList.addLast(printData);
        }
    }

    /**
     * Prints a barcode
     *
     * @param type type of barcode to print
     * @param data data of the barcode to print
     *
     * @throws PowaException if there is any invalid parameter
     */
    @Override
    public void printBarCode(final PowaPOSEnums.PowaPrintBarCodeType type, final String data) throws PowaException
    {
        // check the barcode data to print for regulation here.
        if (PowaPOSEnums.PowaPrintBarCodeType.UPC_A.equals(type)) {
            if (data.length() < 11 || data.length() > 12) {
                throw new PowaException(TAG, "The length has to be between 11 and 12.");
            }
            if (!TextUtils.hasOnlyNumbers(data)) {
                throw new PowaException(TAG, "The data admits only numbers.");
            }
        } else if (PowaPOSEnums.PowaPrintBarCodeType.UPC_E.equals(type)) {
            if (data.length() != 6) {
                throw new PowaException(TAG, "The length has to be 6.");
            }
            if (!TextUtils.hasOnlyNumbers(data)) {
                throw new PowaException(TAG, "The data admits only numbers.");
            }
        } else if (PowaPOSEnums.PowaPrintBarCodeType.JAN_EAN_13.equals(type)) {
            if (data.length() < 12 || data.length() > 13) {
                throw new PowaException(TAG, "The length has to be between 12 and 13.");
            }
            if (!TextUtils.hasOnlyNumbers(data)) {
                throw new PowaException(TAG, "The data admits only numbers.");
            }
        } else if (PowaPOSEnums.PowaPrintBarCodeType.JAN_EAN_8.equals(type)) {
            if (data.length() < 7 || data.length() > 8) {
                throw new PowaException(TAG, "The length has to be between 7 and 8.");
            }
            if (!TextUtils.hasOnlyNumbers(data)) {
                throw new PowaException(TAG, "The data admits only numbers.");
            }
        } else if (PowaPOSEnums.PowaPrintBarCodeType.ITF.equals(type)) {
            if (!TextUtils.hasOnlyNumbers(data)) {
                throw new PowaException(TAG, "The data admits only numbers.");
            }
        }
        byte[] barcodeData = data.getBytes(StandardCharsets.UTF_8);
        printBarCode(type, barcodeData);
    }


    /**
     * Prints a barcode
     *
     * @param type type of barcode to print
     * @param data data of the barcode to print
     */
    @Override
    public void printBarCode(final PowaPOSEnums.PowaPrintBarCodeType type, final byte[] data)
    {
        byte[] barcodeData = null;
        byte[] typeBytes = type.getValue();
        if (PowaPOSEnums.PowaPrintBarCodeType.UPC_A.equals(type)) {
            barcodeData = data;
            if (barcodeData.length == 12) barcodeData[11] = 0;
        } else if (PowaPOSEnums.PowaPrintBarCodeType.UPC_E.equals(type)) {
            barcodeData = BarcodeUtils.upcE2A(new String(data)).getBytes();
            if (barcodeData.length == 12) barcodeData[11] = 0;
        } else if (PowaPOSEnums.PowaPrintBarCodeType.JAN_EAN_13.equals(type)) {
            barcodeData = data;
            if (barcodeData.length == 13) barcodeData[12] = 0;
        } else if (PowaPOSEnums.PowaPrintBarCodeType.JAN_EAN_8.equals(type)) {
            barcodeData = data;
            if (barcodeData.length == 8) barcodeData[7] = 0;
        } else if (PowaPOSEnums.PowaPrintBarCodeType.CODE_39.equals(type)) {
            barcodeData = ArrayUtils.concatAll(data, new byte[]{0});
        } else if (PowaPOSEnums.PowaPrintBarCodeType.ITF.equals(type)) {
            barcodeData = data;
        } else if (typeBytes[0] == (byte)73) {
            // typeBytes[0] == 'I' (0x49)
            byte[] barcodePrefix = new byte[] { 0x7b, typeBytes[1] };
            barcodeData = ArrayUtils.concatAll(barcodePrefix, data);
        }
        byte[] barcodeHeader = { 0x1D, 0x6B, typeBytes[0], (byte)barcodeData.length };

        byte[] barcode = ArrayUtils.concatAll(barcodeHeader, barcodeData);
        addPrintData(barcode, TSeriesPrinterMsg.PrintDataType.DATA);
    }

    /**
     * Prints a QR code
     *
     * @param magnification
     * enum that represents magnification
     * @param errorCorrection
     * enum that represents recovery level
     * @param mode
     * type of QR mode to print
     * @param data
     * string that holds the data to be converted into a qr code and then printed
     *
     * @see PowaPOSEnums.PowaQRCodeMagnification
     * @see PowaPOSEnums.PowaQRCodeErrorCorrection
     * @see PowaPOSEnums.PowaQRCodeMode
     */
    @Override
    public void printQRCode(final PowaPOSEnums.PowaQRCodeMagnification magnification, final PowaPOSEnums.PowaQRCodeErrorCorrection errorCorrection, final PowaPOSEnums.PowaQRCodeMode mode, final String data)
    {
        if (mode.equals(PowaPOSEnums.PowaQRCodeMode.NUMERIC) && !TextUtils.hasOnlyNumbers(data)) throw new PowaException(TAG, "The NUMERIC mode admits only numbers.");
        byte[] bytes = data.getBytes(StandardCharsets.UTF_8);
        printQRCode(magnification, errorCorrection, mode, bytes);
    }

    /**
     * Prints a QR code
     *
     * @param magnification
     * enum that represents magnification
     * @param errorCorrection
     * enum that represents recovery level
     * @param mode
     * type of QR mode to print
     * @param data
     * byte array that holds the data to be converted into a qr code and then printed
     *
     * @see PowaPOSEnums.PowaQRCodeMagnification
     * @see PowaPOSEnums.PowaQRCodeErrorCorrection
     * @see PowaPOSEnums.PowaQRCodeMode
     */
    @Override
    public void printQRCode(final PowaPOSEnums.PowaQRCodeMagnification magnification, final PowaPOSEnums.PowaQRCodeErrorCorrection errorCorrection, final PowaPOSEnums.PowaQRCodeMode mode, final byte[] data)
    {
        int qrFlags = 0x20;
        qrFlags |= magnification.getValue();
        qrFlags |= errorCorrection.getValue();

        byte[] barcodeHeader = {0x1D, 0x6B, (byte)0x80, (byte)qrFlags, 0, 0, 7, (byte)mode.getValue()};
        byte[] barcode;
        if (mode.equals(PowaPOSEnums.PowaQRCodeMode.LATIN_JAPANESE_8BIT)) {
            byte lengthBytes[] = new byte[2];
            byte bcdBytes[] = ByteUtils.intToBCDArray(data.length);
            if (bcdBytes.length == 1) {
                lengthBytes[0] = 0x00;
                lengthBytes[1] = bcdBytes[0];
            } else {
                lengthBytes[0] = bcdBytes[0];
                lengthBytes[1] = bcdBytes[1];
            }
            barcode = ArrayUtils.concatAll(barcodeHeader, lengthBytes, data);
        } else {
            barcode = ArrayUtils.concatAll(barcodeHeader, data);
        }

        addPrintData(barcode, TSeriesPrinterMsg.PrintDataType.DATA);
    }

    /**
     * Creates a message to print using the correct sequence of bytes
     * @param data PrintData object containing all the data needed to create the message
     */
    private void createMessage(PrintData data)
    {
        if (!data.type.equals(TSeriesPrinterMsg.PrintDataType.IMAGE)) {
            TSeriesPrinterMsg message = new TSeriesPrinterDataMsg(connection, printEvent, data.bytes, DELAY);
            message.setWaitTime(WAIT_TIME);
            message.setEventReceiver(event);
            message.isLastMessage = data.isLast;
            message.printDataType = data.type;
            addMessage(message);
        } else {
            setupImageMessage(data);
        }
    }

    private byte[] getAreaData(PowaPrinterSettings settings)
    {
        int low = settings.getPrintingArea();
        int high = 0;
        if (settings.getPrintingArea() > 255) {
            low = settings.getPrintingArea() % 256;
            high = settings.getPrintingArea() / 256;
        }
        return new byte[] {0x1D, 0x57, (byte) low, (byte) high};
    }

    private static byte[] getPrintingSpeedData(PowaPrinterSettings settings)
    {
        byte speed = settings.getPrintingSpeed().getValue();
        return new byte[] {0x1B, 0x73, speed};
    }

    private static byte[] getPrintingQualityData(PowaPrinterSettings settings)
    {
        return new byte[] {0x1D, 0x45, (byte) settings.getPrintingQuality() };
    }

    private static byte[] getLeftMarginData(PowaPrinterSettings settings)
    {
        int low = settings.getLeftMargin();
        int high = 0;
        if (settings.getLeftMargin() > 255) {
            low = settings.getLeftMargin() % 256;
            high = settings.getLeftMargin() / 256;
        }
        return new byte[] {0x1D, 0x4C, (byte) low, (byte) high};
    }

    private static byte[] getBarCodeWidths(PowaPrinterSettings settings)
    {
        return new byte[] {0x1D, 0x65, (byte) settings.getBarCodeNarrowWidth(), (byte) settings.getBarCodeWideWidth()};
    }

    private static byte[] getBarCodeHeight(PowaPrinterSettings settings)
    {
        return new byte[] {0x1D, 0x68, (byte) settings.getBarCodeHeight()};
    }

    private static byte[] getBarCodeWidthMagnification(PowaPrinterSettings settings)
    {
        return new byte[] {0x1D, 0x77, (byte) settings.getBarCodeWidthMagnification()};
    }

    /**
     * Method to set that enables the status callback for the printer
     */
    public void enableStatus()
    {
        TSeriesPrinterStatusMsg message = new TSeriesPrinterStatusMsg(connection, (byte) 0x01);
        message.send();
    }

    /**
     * Method to reset that clears the bytes in both the queue for unsent data and the stored bytes
     */
    public void reset()
    {
        this.isSaving = false;
        synchronized (dataList) {
            if (currentMessage != null) currentMessage.reset();
            messages.clear();
            dataList.clear();
            currentMessage = null;
        }
    }

    /**
     * Method to pass received bytes from the driver layer to the current printer message
     *
     * @param data
     * byte array that was received by the driver layer
     */
    public void onReceive(byte[] data)
    {
        if (currentMessage != null && !wasStopped) currentMessage.onReceive(data);
    }

    /**
     * Stops the printing job and clears all queues
     */
    public void dispose()
    {
        this.printingJob = false;
        this.reset();
    }

    /**
     * Interface implementation for the events received by the printer status bytes
     */
    PowaMsg.Event event = new PowaMsg.Event() {
        @Override
        public void onEvent(PowaMsgHeader header, byte[] data) {}

        @Override
        public void onError(String error) {
            // Restart the MCU to recover the printer
            mcu.restart();
        }
    };

    /**
     * Interface implementation for the internal callback events received for print data messages
     */
    TSeriesPrinterMsg.PrintEvent printEvent =
            new TSeriesPrinterMsg.PrintEvent()
            {
                @Override
                public void onEnded() {
                    // Wait and observer the feedback status.
                }
            };

    /**
     * Method to process the status bytes received from the printer by filtering the important parts
     *
     * @param dataOnly
     * bytes representing the status bytes received from the printer and that are needed for analisis
     */
    public void onEvent(byte[] dataOnly)
    {
        int offset = 0;
        int dataSize = dataOnly.length;
        if(dataSize >= 4)
        {
            offset = (dataSize / 4 - 1) * 4;
        }

        boolean isVoltageError = false;
        boolean dataErrorReceived = false;
        boolean isHardwareError = false;
        boolean isThermalMotorError = false;
        if (dataSize - offset >= 1) {
            byte b = dataOnly[offset];
            isOnline = (((b >> 3)&0x01) == 0);
            isBufferAvailable = (((b >> 1)&0x01) == 0);
        }
        if (dataSize - offset >= 2) {
            byte b = dataOnly[offset + 1];
            isVoltageError = (((b >> 0)&0x01) == 1);
            dataErrorReceived = (((b >> 1)&0x01) == 1);
            headUp = (((b >> 2)&0x01) == 1);
            isHardwareError = (((b >> 5)&0x01) == 1);
            isThermalMotorError = (((b >> 6)&0x01) == 1);
        }
        if (dataSize - offset >= 3) {
            byte b = dataOnly[offset + 2];
            isOutOfPaper = (((b >> 2)&0x01) == 1);
            if (isOutOfPaper) {
                PowaPOSCallbackIntMgr.getInstance().onPrinterOutOfPaper();
            }
        }
        final boolean isStopped = (headUp || isOutOfPaper || dataErrorReceived || isVoltageError || isThermalMotorError || isHardwareError);
        if (!isOnline && isAvailable) {
            isAvailable = false;
            PowaLog.getInstance().log(TAG, "printer is off line due to some problem.");
            if (isStopped) {
                PowaPOSEnums.PrintJobResult error = PowaPOSEnums.PrintJobResult.READY;
                if (headUp) {
                    error = PowaPOSEnums.PrintJobResult.ERROR_HEAD_UP;
                } else if (isOutOfPaper) {
                    error = PowaPOSEnums.PrintJobResult.ERROR_OUT_OF_PAPER;
                } else if (dataErrorReceived) {
                    error = PowaPOSEnums.PrintJobResult.ERROR_RECEIVING_DATA;
                } else if (isVoltageError) {
                    error = PowaPOSEnums.PrintJobResult.ERROR_VOLTAGE;
                } else if (isThermalMotorError) {
                    error = PowaPOSEnums.PrintJobResult.ERROR_THERMAL_MOTOR;
                } else if (isHardwareError) {
                    error = PowaPOSEnums.PrintJobResult.ERROR_HARDWARE;
                }

                PowaLog.getInstance().log(TAG, "Printer has stopped. All print jobs in queue will be canceled. ");
                reset();
                TSeriesPrinterClearBufferMsg msg = new TSeriesPrinterClearBufferMsg(connection);
                msg.send();
                restartPrinter();
                PowaPOSCallbackIntMgr.getInstance().onPrintJobResult(error);
            } else {
                if (!isBufferAvailable && currentMessage != null) {
                    PowaLog.getInstance().log(TAG, "Printer buffer full. Holding currentMsg to keep sending once the printer buffer has space");
                    currentMessage.setAvailability(false);
                }
            }
            wasStopped = isStopped;
        } else if (isOnline != isAvailable) {
            isAvailable = true;
            PowaLog.getInstance().log(TAG, "printer has recovered from error.");
            if (wasStopped) {
                reset();
                TSeriesPrinterClearBufferMsg msg = new TSeriesPrinterClearBufferMsg(connection);
                msg.send();
                PowaPOSCallbackIntMgr.getInstance().onPrintJobResult(PowaPOSEnums.PrintJobResult.READY);
            } else {
                if (isBufferAvailable && currentMessage != null) {
                    PowaLog.getInstance().log(TAG, "curMsg in hold state will be resend");
                    currentMessage.setAvailability(true);
                }
            }
            wasStopped = false;
        }



        if (dataSize - offset >= 4) {
            byte b = dataOnly[offset + 3];
            if (b == (byte)'1') { //All buffered data have been printed
                synchronized (dataList) {
                    goNextMessage();
                }
            }
        }
    }

    /**
     * Method to process any printing job and to send it to the printer
     */
    public void startPrintingJob()
    {
        if (printingThread != null) return;
        printingJob = true;
        printingThread = new Thread(new Runnable() {
            public void run() {
                PrintData data;
                android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);

                while (printingJob) {
                    try {
                        synchronized (dataList) {
                            if (!wasStopped && dataList.isEmpty() == false) {
                                data = dataList.getFirst();
                                if (data.wasSaved && isSaving) {
                                    // Saved data is held until printReceipt() is called
                                } else {
                                    dataList.removeFirst();
                                    createMessage(data);
                                }
                            }
                        }
                        Thread.sleep(100);
                    } catch (Exception ex) {
                        PowaLog.getInstance().log(TAG, ex.getMessage());
                        ex.printStackTrace();
                    }
                }
            }
        });
        printingThread.start();
    }

    private void goNextMessage()
    {
        if (currentMessage == null) {
            PowaLog.getInstance().logInternal(TAG, "currentMessage was nulled before receiving its status bytes response. " + "It means it was stopped first and the status bytes came after.");
        } else {
            // Track image printing state
            if (currentMessage.printDataType.equals(TSeriesPrinterMsg.PrintDataType.IMAGE)) printingImage.stopImagePrinting();

            // If it was the last message, then tell the application that the job is over
            if (currentMessage.isLastMessage &&
                    ( currentMessage.printDataType.equals(TSeriesPrinterMsg.PrintDataType.DATA) ||
                            currentMessage.printDataType.equals(TSeriesPrinterMsg.PrintDataType.TEXT) ||
                            currentMessage.printDataType.equals(TSeriesPrinterMsg.PrintDataType.IMAGE) )) {
                PowaPOSCallbackIntMgr.getInstance().onPrintJobResult(PowaPOSEnums.PrintJobResult.SUCCESSFUL);
            }

            messages.remove(currentMessage);
            if (messages.isEmpty()) {
                currentMessage = null;
                PowaLog.getInstance().logInternal(TAG, "Printer msg queue empty.");
            } else if (wasStopped) {
                PowaLog.getInstance().log(TAG, "Printer queue stopped, no more printing jobs will be processed until READY status be received from T25 printer.");
            } else {
                currentMessage = messages.getFirst();
                try {
                    Thread.sleep(currentMessage.getWaitTime());
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                if (currentMessage.printDataType.equals(TSeriesPrinterMsg.PrintDataType.IMAGE)) printingImage.startImagePrinting();
                PowaLog.getInstance().logInternal(TAG, "Printing next queued message.");
                currentMessage.send();
            }
        }
    }

    private void addMessage(TSeriesPrinterMsg message)
    {
        if (wasStopped) {
            PowaLog.getInstance().log(TAG, "Adding print job to queue denied. Queue stopped waiting for READY status.");
        } else {
            messages.add(message);
            if (currentMessage == null) {
                currentMessage = message;

                // Track when printing of an image starts
                if (currentMessage.printDataType.equals(TSeriesPrinterMsg.PrintDataType.IMAGE)) printingImage.startImagePrinting();

                PowaLog.getInstance().logInternal(TAG, "Sending print msg to mcu.");

                currentMessage.send();
            } else {
                PowaLog.getInstance().logInternal(TAG, "Adding print job to queue and waiting for currentMessage Status Bytes to proceed.");
            }
        }
    }

    private void setupImageMessage(PrintData imageData)
    {
        int width = 576;
        int height = imageData.image.getHeight();
        byte[] totalData = new byte[0];

        int heightChunks = 1;
        int rest = height;
        if (height > MAX_IMAGE_HEIGHT) {
            heightChunks = height / MAX_IMAGE_HEIGHT;
            rest = height % MAX_IMAGE_HEIGHT;
            if (rest > 0) {
                ++heightChunks;
            }
        }

        int base = 0;
        for (int i = 0; i < heightChunks; ++i) {
            if (rest == 0) {
                height = MAX_IMAGE_HEIGHT;
            } else {
                if (i < heightChunks - 1) {
                    height = MAX_IMAGE_HEIGHT;
                } else {
                    height = rest;
                }
            }

            byte[] data = TSeriesImageUtils.getImageChunkDataPackbits(imageData.image, width, height, base, imageData.thresholdPercent);

            if(data == null) {
                break;
            }
            base += height;

            byte[] speedBytes = {0x1B, 0x73, 0};
            if (imageData.printingSpeed.equals(PowaPOSEnums.PowaPrintingSpeed.AUTOMATIC)) {
                byte qualityByte = (byte)(imageData.printingQuality | 0x80);
                totalData = ArrayUtils.concatAll(totalData, new byte[]{0x1d, 0x45, qualityByte}, data);
            } else {
                speedBytes[2] = imageData.printingSpeed.getValue();
                totalData = ArrayUtils.concatAll(totalData, speedBytes, data);
            }

            if (wasStopped) break;
            TSeriesPrinterDataMsg message = new TSeriesPrinterDataMsg(connection, printEvent, totalData, DELAY_IMG);
            message.setEventReceiver(event);
            message.setWaitTime(WAIT_TIME_IMG);
            message.printDataType = TSeriesPrinterMsg.PrintDataType.IMAGE;

            if (i == heightChunks - 1) {
                message.isLastMessage = imageData.isLast;
            }

            this.addMessage(message);

            totalData = new byte[0];
        }
    }

    private byte[] setupImageData(PrintData imageData)
    {
        int width = 576;
        int height = imageData.image.getHeight();

        int heightChunks = 1;
        int rest = height;
        if (height > MAX_IMAGE_HEIGHT) {
            heightChunks = height / MAX_IMAGE_HEIGHT;
            rest = height % MAX_IMAGE_HEIGHT;
            if (rest > 0) {
                ++heightChunks;
            }
        }

        byte[] allData = new byte[0];

        int base = 0;
        for (int i = 0; i < heightChunks; ++i) {
            if (rest == 0) {
                height = MAX_IMAGE_HEIGHT;
            } else {
                if (i < heightChunks - 1) {
                    height = MAX_IMAGE_HEIGHT;
                } else {
                    height = rest;
                }
            }

            byte[] data = TSeriesImageUtils.getImageChunkDataPackbits(imageData.image, width, height, base, imageData.thresholdPercent);

            if(data == null) {
                continue;
            }
            base += height;
            byte[] speedBytes = {0x1B, 0x73, 0};
            if (imageData.printingSpeed.equals(PowaPOSEnums.PowaPrintingSpeed.AUTOMATIC)) {
                byte qualityByte = (byte)(imageData.printingQuality | 0x80);
                allData = ArrayUtils.concatAll(allData, new byte[]{0x1d, 0x45, qualityByte}, data);
            } else {
                speedBytes[2] = imageData.printingSpeed.getValue();
                allData = ArrayUtils.concatAll(allData, speedBytes, data);
            }
        }

        return allData;
    }

    /**
     * Method used to encode text before sending it to the printer
     *
     * @param text
     * string of text that needs to be encoded
     *
     * @return bytes of the encoded text value
     */
    private byte[] processText(String text)
    {
        byte[] kanji = PowaPOSEnums.PowaCodePage.CP_KANJI.getValue();

        LinkedList<Byte> temp = new LinkedList<>();
        byte[] data;
        int i;
        for (i = 0; i < text.length(); i++) {
            char character = text.charAt(i);
            TSeriesCodePageManager.GetBytesReturn getBytesReturn = encodeManager.getBytes(character);
            if (getBytesReturn.encode.equals(codePage)) {
                temp.add(getBytesReturn.bytes[0]);
                temp.add(getBytesReturn.bytes[1]);
            } else {
                byte[] encodeBytes = getBytesReturn.encode.getValue();
                if (getBytesReturn.encode.equals(PowaPOSEnums.PowaCodePage.CP_KANJI)) {
                    temp.add(kanji[0]);
                    temp.add(kanji[1]);
                    temp.add(getBytesReturn.bytes[0]);
                    temp.add(getBytesReturn.bytes[1]);
                } else {
                    temp.add(kanji[2]);
                    temp.add(kanji[3]);
                    temp.add(encodeBytes[0]);
                    temp.add(encodeBytes[1]);
                    temp.add(encodeBytes[2]);
                    temp.add(getBytesReturn.bytes[0]);
                    temp.add(getBytesReturn.bytes[1]);
                }
                codePage = getBytesReturn.encode;
            }
        }
        data = new byte[temp.size()];
        for (i = 0; i < temp.size(); i++) {
            data[i] = temp.get(i);
        }
        return data;
    }

    private byte[] processQRText(final String text)
    {
        LinkedList<Byte> temp = new LinkedList<>();
        byte[] data;
        int i;
        for (i = 0; i < text.length(); i++) {
            char character = text.charAt(i);
            byte u8 = encodeManager.getBytesQR(character, PowaPOSEnums.PowaCodePage.CP_DEFAULT);
            temp.add(u8);
        }
        data = new byte[temp.size()];
        for (i = 0; i < temp.size(); i++) {
            data[i] = temp.get(i);
        }
        return data;
    }

    /**
     * Interface used to keep track of when should the driver tell the application that
     * it's started and finished printing an image
     */
    interface PrintingImage {

        void startImagePrinting();
        void stopImagePrinting();

    }

    /**
     * Class used to store print data information in a way that is easy to access
     */
    class PrintData {
        public boolean wasSaved = false;
        public boolean isLast = false;
        public TSeriesPrinterMsg.PrintDataType type = null;
        public byte[] bytes = null;
        public Bitmap image = null;
        public int thresholdPercent;
        public PowaPOSEnums.PowaPrintingSpeed printingSpeed = PowaPOSEnums.PowaPrintingSpeed.AUTOMATIC;
        public int printingQuality = 0x00;
    }
}
