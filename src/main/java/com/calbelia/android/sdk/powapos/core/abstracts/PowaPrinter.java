/*
 * Declares the operations an application calls on the terminal's printer. These cover receipt
 * framing, text, raw bytes, images, barcodes and QR codes, plus code page, font, format and
 * settings. An implementation is reached through the MCU's getPrinter.
 */
package com.calbelia.android.sdk.powapos.core.abstracts;

import android.graphics.Bitmap;

import com.calbelia.android.sdk.powapos.common.base.PowaException;
import com.calbelia.android.sdk.powapos.core.PowaPOSEnums;
import com.calbelia.android.sdk.powapos.core.dataobjects.PowaPrinterSettings;

/**
 * Printer of the terminal, as the application sees it.
 */
public interface PowaPrinter {

    void startReceipt();

    void printReceipt();

    void resetPrinter();

    void setCodePage(PowaPOSEnums.PowaCodePage code);

    void setFont(PowaPOSEnums.PowaPrintFont font);

    void setFormat(PowaPOSEnums.PowaPrintFormat format);

    void setPrinterSettings(PowaPrinterSettings settings);

    void printText(String text);

    void printData(byte[] bytes);

    void printImage(String base64);

    /**
     * thresholdPercent is a darkness cut-off: in the TSeries image code a dot prints black when
     * its luminance is under that percent of full, so 50 blackens dots darker than mid-grey.
     */
    void printImage(Bitmap image, int thresholdPercent);

    void printImage(String base64, int thresholdPercent);

    void printImage(Bitmap image);

    /**
     * Only the String form declares PowaException, the unchecked exception the SDK throws for a
     * parameter it can't use.
     */
    void printBarCode(PowaPOSEnums.PowaPrintBarCodeType type, String data) throws PowaException;

    void printBarCode(PowaPOSEnums.PowaPrintBarCodeType type, byte[] data);

    void printQRCode(PowaPOSEnums.PowaQRCodeMagnification magnification, PowaPOSEnums.PowaQRCodeErrorCorrection errorCorrection, PowaPOSEnums.PowaQRCodeMode mode, String data);

    void printQRCode(PowaPOSEnums.PowaQRCodeMagnification magnification, PowaPOSEnums.PowaQRCodeErrorCorrection errorCorrection, PowaPOSEnums.PowaQRCodeMode mode, byte[] data);
}
