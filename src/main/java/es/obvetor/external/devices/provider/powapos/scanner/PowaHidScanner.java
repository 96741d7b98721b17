package es.obvetor.external.devices.provider.powapos.scanner;

import com.calbelia.android.sdk.powapos.core.PowaPOSEnums;

import java.io.ByteArrayOutputStream;

/**
 * Turns the keyboard reports of a USB HID barcode scanner into scans: the characters typed until
 * ENTER.
 */
public class PowaHidScanner {

	/**
	 * A trailing part report shorter than 8 bytes is ignored.
	 */
	private static final int REPORT_SIZE = 8;
	private static final int SHIFT = 0x22; // left or right shift in the modifier byte
	private final Callback callback;
	private final ByteArrayOutputStream scan = new ByteArrayOutputStream();

	public PowaHidScanner(Callback callback) {
		this.callback = callback;
	}

	/**
	 * Reads 8-byte keyboard reports (modifiers, reserved, key codes); mouse data and key releases
	 * are ignored.
	 */
	public synchronized void decode(PowaPOSEnums.PowaHIDPort port, PowaPOSEnums.PowaHIDType type, byte[] data) {
		// HID data that is not a keyboard report is ignored.
		if (type != PowaPOSEnums.PowaHIDType.KEYBOARD) {
			return;
		}
		for (int offset = 0; offset + REPORT_SIZE <= data.length; offset += REPORT_SIZE) {
			// Only the first key slot is read. Usage 0 means no key, as in a key release.
			int usage = data[offset + 2] & 0xFF;
			if (usage == 0) {
				continue;
			}
			PowaHidKeyDecoder.CONTROL_KEY key = PowaHidKeyDecoder.getControlKey(usage);
			// ENTER with nothing typed sends no scan.
			if (key == PowaHidKeyDecoder.CONTROL_KEY.ENTER) {
				if (scan.size() > 0) {
					callback.onScanFinishedDecoding(scan.toByteArray());
					scan.reset();
				}
			} else if (key != null) {
				// Other control keys neither end nor clear the scan in progress.
				callback.onControlKeyScanned(key);
			} else {
				char character = PowaHidKeyDecoder.getChar(usage, (data[offset] & SHIFT) != 0);
				if (character != 0) {
					// The start callback fires only for the first character of a scan.
					if (scan.size() == 0) {
						callback.onScanStartDecoding();
					}
					// The decoder's characters are all ASCII, so the one byte write keeps them
					// whole.
					scan.write(character);
				}
			}
		}
	}

	public interface Callback {
		void onScanFinishedDecoding(byte[] outBytes);

		void onScanStartDecoding();

		void onControlKeyScanned(PowaHidKeyDecoder.CONTROL_KEY key);

		void onScannerReady();

		void onScannerDetached();
	}
}
