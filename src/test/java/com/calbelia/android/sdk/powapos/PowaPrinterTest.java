/*
 * Robolectric tests of the SDK printer against a simulated MCU board attached as a USB accessory.
 * Each test grants permission to the accessory, opens PowaPOS and waits for a successful MCU
 * initialization. It then compares the exact bytes the board received as print data, written here
 * as spaced hex. Print job results are gathered from the callback for the tests that check them.
 */
package com.calbelia.android.sdk.powapos;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.usb.UsbManager;
import android.util.Base64;

import com.calbelia.android.sdk.powapos.common.base.PowaException;
import com.calbelia.android.sdk.powapos.core.PowaPOSEnums.InitializedResult;
import com.calbelia.android.sdk.powapos.core.PowaPOSEnums.PowaPrintBarCodeType;
import com.calbelia.android.sdk.powapos.core.PowaPOSEnums.PowaPrintFont;
import com.calbelia.android.sdk.powapos.core.PowaPOSEnums.PowaPrintFormat;
import com.calbelia.android.sdk.powapos.core.PowaPOSEnums.PowaPrintingSpeed;
import com.calbelia.android.sdk.powapos.core.PowaPOSEnums.PowaQRCodeErrorCorrection;
import com.calbelia.android.sdk.powapos.core.PowaPOSEnums.PowaQRCodeMagnification;
import com.calbelia.android.sdk.powapos.core.PowaPOSEnums.PowaQRCodeMode;
import com.calbelia.android.sdk.powapos.core.PowaPOSEnums.PrintJobResult;
import com.calbelia.android.sdk.powapos.core.abstracts.PowaPrinter;
import com.calbelia.android.sdk.powapos.core.callbacks.PowaPOSCallback;
import com.calbelia.android.sdk.powapos.core.dataobjects.PowaPrinterSettings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.ByteArrayOutputStream;
import java.util.HexFormat;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import standin.PowaMcuBoard;
import support.Await;

/**
 * The SDK's printer as an application gets it: PowaPOS opening the attached MCU it may open.
 */
@RunWith(RobolectricTestRunner.class)
public class PowaPrinterTest {

    /**
     * A concurrent list, as callbacks add results while the test polls it.
     */
    private final List<PrintJobResult> results = new CopyOnWriteArrayList<>();
    private PowaMcuBoard board;
    private PowaPOS powaPOS;
    private PowaPrinter printer;

    @Before
    public void start() throws InterruptedException {
        Context context = RuntimeEnvironment.getApplication();
        board = PowaMcuBoard.attach(context);
        // Granted before PowaPOS is created, so it may open the accessory when initializing.
        Shadows.shadowOf((UsbManager) context.getSystemService(Context.USB_SERVICE)).grantPermission(board.getAccessory());
        AtomicBoolean initialized = new AtomicBoolean();
        powaPOS = new PowaPOS(context, new PowaPOSCallback() {
            @Override
            public void onMCUInitialized(InitializedResult result) {
                // Only SUCCESSFUL sets the flag; any other result leaves the wait below
                // unsatisfied.
                initialized.set(result == InitializedResult.SUCCESSFUL);
            }

            @Override
            public void onPrintJobResult(PrintJobResult result) {
                results.add(result);
            }
        });
        powaPOS.initializeMCU(true);
        Await.until("the MCU initialized", initialized::get);
        printer = powaPOS.getPrinter();
    }

    @After
    public void close() {
        powaPOS.dispose();
    }

    private void assertPrinted(String hex) throws InterruptedException {
        byte[] expected = HexFormat.of().parseHex(hex.replace(" ", ""));
        // Waits only for the length, then compares every byte as hex, so extra data fails too: for
        // 78 it waits for one byte and fails if the board holds two.
        Await.until("the print data", () -> board.getPrintedData().length >= expected.length);
        assertEquals(hex.replace(" ", ""), HexFormat.of().formatHex(board.getPrintedData()));
    }

    @Test
    public void printsTextSwitchingToKanjiAndBack() throws Exception {
        printer.printText("a日b");
        // default code page + a, kanji on + 日, default again + b, line feed, code page restated
        assertPrinted("1c2e1b7400 6100 1c26 93fa 1c2e1b7400 6200 0a00 1c2e 1b7400");
        // The job result arrives apart from the bytes, so it gets its own wait.
        Await.until("the job's result", () -> results.contains(PrintJobResult.SUCCESSFUL));
    }

    @Test
    public void sendsFontFormatAndSettings() throws Exception {
        printer.setFont(PowaPrintFont.ANK_16x32);
        printer.setFormat(PowaPrintFormat.UPSIDE_DOWN_START);
        printer.setPrinterSettings(new PowaPrinterSettings(2, PowaPrintingSpeed.SPEED_FAST, 576, 300, 2, 5, 80, 3));
        // Commands go out in call order, and multi-byte settings go low byte first: 576 is 0x0240
        // and goes as 40 02, 300 is 0x012c and goes as 2c 01, and 80 is 0x50.
        assertPrinted("1b4d01 1d2111 1b7b01 1d4502 1d4c2c01 1d574002 1d650205 1d6850 1d7703");
    }

    @Test
    public void printsBarCodes() throws Exception {
        // UPC-E goes out as its UPC-A digits, the check digit left to the printer
        printer.printBarCode(PowaPrintBarCodeType.UPC_E, "425261");
        printer.printBarCode(PowaPrintBarCodeType.CODE_128_CODE_B, "AB12");
        // The eleven digits 04210000526 are BarcodeUtils' UPC-A form 042100005264 without its last
        // digit, and 0c counts them plus the 00 after them. For CODE_128, 06 counts the 7b42
        // prefix and the four bytes of AB12.
        assertPrinted("1d6b010c 3034323130303030353236 00" + "1d6b4906 7b42 41423132");
    }

    @Test
    public void printsQRCodeWithItsBCDLength() throws Exception {
        printer.printQRCode(PowaQRCodeMagnification.TRIPLE, PowaQRCodeErrorCorrection.LOW, PowaQRCodeMode.LATIN_JAPANESE_8BIT, "HELLO WORLD!");
        // The 12 characters of HELLO WORLD! give a length sent as 00 12, its decimal digits in hex
        // nibbles rather than 00 0c; the ASCII data follows.
        assertPrinted("1d6b80 2e 000007 12 0012 48454c4c4f20574f524c4421");
    }

    @Test
    public void printsImagesAsPackBitsRasters() throws Exception {
        Bitmap image = Bitmap.createBitmap(10, 2, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.WHITE);
        image.setPixel(0, 0, Color.BLACK);
        image.setPixel(1, 0, Color.rgb(128, 128, 128));
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.PNG, 100, png);

        // Gray is black under a 60% threshold, white under the default 50%.
        printer.printImage(Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP), 60);
        printer.printImage(image);
        // reset, quality, raster header (72 bytes a row, 2 rows), PackBits rows
        String header = "1b40 1d4580 1d76310048000200";
        // Each 72-byte row is packed with PackBits. In the first image, row one is 00 c0, a
        // one-byte literal, so black and gray both print; then ba 00, where 0xba is -70, repeats
        // 00 71 times, and 1 + 71 = 72. Row two, b9 00, gives 72 zero bytes. At the default
        // threshold only the black pixel prints, so the literal becomes 80.
        assertPrinted(header + "00c0 ba00 b900" + header + "0080 ba00 b900");
    }

    @Test
    public void rejectsBadBarCodeAndQRData() throws Exception {
        // Each call breaks one rule: a wrong digit count for UPC-A, UPC-E and EAN-8, or a letter
        // in EAN-13, ITF or numeric QR data.
        assertThrows(PowaException.class, () -> printer.printBarCode(PowaPrintBarCodeType.UPC_A, "1234567890"));
        assertThrows(PowaException.class, () -> printer.printBarCode(PowaPrintBarCodeType.UPC_E, "12345"));
        assertThrows(PowaException.class, () -> printer.printBarCode(PowaPrintBarCodeType.JAN_EAN_13, "12345678901a"));
        assertThrows(PowaException.class, () -> printer.printBarCode(PowaPrintBarCodeType.JAN_EAN_8, "123456789"));
        assertThrows(PowaException.class, () -> printer.printBarCode(PowaPrintBarCodeType.ITF, "12a4"));
        assertThrows(PowaException.class, () -> printer.printQRCode(PowaQRCodeMagnification.TRIPLE, PowaQRCodeErrorCorrection.LOW, PowaQRCodeMode.NUMERIC, "12a"));
        printer.printData(new byte[] {'x'});
        // Only x arrives, showing that the rejected calls sent nothing to the board.
        assertPrinted("78");
    }

    @Test
    public void holdsAReceiptUntilPrintReceipt() throws Exception {
        printer.startReceipt();
        printer.printText("A");
        printer.printData(new byte[] {'B'});
        // Gives any early bytes time to reach the board before checking that it still holds none.
        Thread.sleep(300);
        assertArrayEquals(new byte[0], board.getPrintedData());
        printer.printReceipt();
        // The text comes out with its code-page framing and line feed, then the raw B as given.
        assertPrinted("1c2e1b7400 4100 0a00 1c2e 1b7400 42");
        Await.until("the job's result", () -> !results.isEmpty());
        // Exactly one result for the whole receipt, not one per call.
        assertEquals(List.of(PrintJobResult.SUCCESSFUL), results);
    }
}
