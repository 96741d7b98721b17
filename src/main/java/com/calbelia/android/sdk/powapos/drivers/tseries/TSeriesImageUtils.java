package com.calbelia.android.sdk.powapos.drivers.tseries;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.ByteArrayOutputStream;

/**
 * Turns part of an image into the printer's compressed raster data.
 */
class TSeriesImageUtils {

    /**
     * Rows base to base + height - 1 of the image, width dots a row (white past the image), a dot
     * black when its luminance is under thresholdPercent of full. Each row is packed 8 dots a
     * byte and compressed with PackBits, after a raster header {GS v 1 0 xL xH yL yH} giving the
     * bytes a row and the row count.
     *
     * @return the chunk's data, or null when base is past the image
     */
    static byte[] getImageChunkDataPackbits(Bitmap image, int width, int height, int base, int thresholdPercent) {
        // A null return tells the caller that the image has no more chunks.
        if (base >= image.getHeight()) {
            return null;
        }
        // For example, width 384 gives 48 bytes a row, and 385 gives 49.
        int bytesPerRow = (width + 7) / 8;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Counts are written low byte first: 48 bytes and 24 rows give 30 00 18 00.
        out.write(new byte[] {0x1D, 0x76, 0x31, 0x00, (byte) bytesPerRow, (byte) (bytesPerRow >> 8), (byte) height, (byte) (height >> 8)}, 0, 8);
        for (int y = base; y < base + height; y++) {
            byte[] row = new byte[bytesPerRow];
            for (int x = 0; x < width; x++) {
                // Dots past the image's right or bottom edge stay white, so the last chunk may end
                // in white rows.
                if (x < image.getWidth() && y < image.getHeight() && isBlack(image.getPixel(x, y), thresholdPercent)) {
                    // The leftmost dot is the high bit: x = 0 sets 0x80 of byte 0, and x = 9 sets
                    // 0x40 of byte 1.
                    row[x / 8] |= (byte) (0x80 >> (x % 8));
                }
            }
            packBits(row, out);
        }
        return out.toByteArray();
    }

    private static boolean isBlack(int pixel, int thresholdPercent) {
        // The weights 0.299, 0.587 and 0.114 are scaled to integers, so white gives 255.
        int luminance = (299 * Color.red(pixel) + 587 * Color.green(pixel) + 114 * Color.blue(pixel)) / 1000;
        // A pixel under half opacity stays white whatever its color. With threshold 50, a dot is
        // black when luminance × 100 is under 12750.
        return Color.alpha(pixel) >= 128 && luminance * 100 < 255 * thresholdPercent;
    }

    /**
     * PackBits: a run of 2 to 128 equal bytes as (1 - count, byte), other bytes as (count - 1,
     * up to 128 bytes).
     */
    private static void packBits(byte[] data, ByteArrayOutputStream out) {
        int i = 0;
        while (i < data.length) {
            int run = 1;
            // The run is capped at 128 so that 1 - run stays within -127.
            while (i + run < data.length && run < 128 && data[i + run] == data[i]) {
                run++;
            }
            if (run > 1) {
                // Only the low 8 bits are written, so a run of 3 gives 0xFE.
                out.write(1 - run);
                out.write(data[i]);
                i += run;
                continue;
            }
            int start = i;
            do {
                i++;
            } while (i < data.length && i - start < 128 && (i + 1 >= data.length || data[i] != data[i + 1]));
            // Count minus one, so a literal of 3 bytes writes 2.
            out.write(i - start - 1);
            out.write(data, start, i - start);
        }
    }
}
