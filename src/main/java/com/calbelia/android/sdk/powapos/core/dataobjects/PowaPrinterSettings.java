/*
 * Holds printer settings that are immutable once built: quality, speed, printing area, left margin
 * and four barcode dimensions. All of them are given at once to the constructor and read back
 * through getters. No value is checked or converted here, so units and ranges are whatever the
 * printer driver that reads them expects.
 */
package com.calbelia.android.sdk.powapos.core.dataobjects;

import com.calbelia.android.sdk.powapos.core.PowaPOSEnums;

/**
 * Printer settings sent with PowaPrinter.setPrinterSettings.
 */
public class PowaPrinterSettings {

    private final int printingQuality;
    /**
     * May be null; nothing here rejects it.
     */
    private final PowaPOSEnums.PowaPrintingSpeed printingSpeed;
    private final int printingArea;
    private final int leftMargin;
    private final int barCodeNarrowWidth;
    private final int barCodeWideWidth;
    private final int barCodeHeight;
    private final int barCodeWidthMagnification;

    /**
     * The arguments follow the field order, with the barcode values last: narrow width, wide
     * width, height, then width magnification. Swapping two of the ints is not caught by the
     * compiler, since all but the speed are plain int.
     */
    public PowaPrinterSettings(int printingQuality, PowaPOSEnums.PowaPrintingSpeed printingSpeed, int printingArea, int leftMargin,
                               int barCodeNarrowWidth, int barCodeWideWidth, int barCodeHeight, int barCodeWidthMagnification) {
        this.printingQuality = printingQuality;
        this.printingSpeed = printingSpeed;
        this.printingArea = printingArea;
        this.leftMargin = leftMargin;
        this.barCodeNarrowWidth = barCodeNarrowWidth;
        this.barCodeWideWidth = barCodeWideWidth;
        this.barCodeHeight = barCodeHeight;
        this.barCodeWidthMagnification = barCodeWidthMagnification;
    }

    public int getPrintingQuality() {
        return printingQuality;
    }

    public PowaPOSEnums.PowaPrintingSpeed getPrintingSpeed() {
        return printingSpeed;
    }

    public int getPrintingArea() {
        return printingArea;
    }

    public int getLeftMargin() {
        return leftMargin;
    }

    public int getBarCodeNarrowWidth() {
        return barCodeNarrowWidth;
    }

    public int getBarCodeWideWidth() {
        return barCodeWideWidth;
    }

    public int getBarCodeHeight() {
        return barCodeHeight;
    }

    public int getBarCodeWidthMagnification() {
        return barCodeWidthMagnification;
    }
}
