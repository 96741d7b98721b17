package com.calbelia.android.sdk.powapos.core.abstracts;

/**
 * The terminal's MCU board: its printer and cash drawer.
 */
public interface PowaMCU {

    void restart();

    void openCashDrawer();

    PowaPrinter getPrinter();

    /**
     * PowaPOS.dispose calls this before closing the scanner's link.
     */
    void dispose();
}
