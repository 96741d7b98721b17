/*
 * Feeds PowaHidScanner raw 8-byte HID reports and checks the callback events it raises, in order,
 * which are recorded as strings in a shared list. JUnit builds a fresh instance for each test, so
 * each test starts with an empty list and a new scanner.
 */
package es.obvetor.external.devices.provider.powapos.scanner;

import static org.junit.Assert.assertEquals;

import com.calbelia.android.sdk.powapos.core.PowaPOSEnums.PowaHIDPort;
import com.calbelia.android.sdk.powapos.core.PowaPOSEnums.PowaHIDType;

import org.junit.Test;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class PowaHidScannerTest {

	private final List<String> events = new ArrayList<>();
	private final PowaHidScanner scanner = new PowaHidScanner(new PowaHidScanner.Callback() {
		public void onScanFinishedDecoding(byte[] outBytes) {
			events.add("scan " + new String(outBytes, StandardCharsets.US_ASCII));
		}

		public void onScanStartDecoding() {
			events.add("start");
		}

		public void onControlKeyScanned(PowaHidKeyDecoder.CONTROL_KEY key) {
			events.add(key.name());
		}

		public void onScannerReady() {
		}

		public void onScannerDetached() {
		}
	});

	/**
	 * Byte 0 is the HID modifier bitmask and byte 2 is the first key's usage code. The all-zero
	 * report that follows is the key release.
	 */
	private void key(int modifiers, int usage) {
		scanner.decode(PowaHIDPort.HID_1, PowaHIDType.KEYBOARD, new byte[] {(byte) modifiers, 0, (byte) usage, 0, 0, 0, 0, 0});
		scanner.decode(PowaHIDPort.HID_1, PowaHIDType.KEYBOARD, new byte[8]);
	}

	@Test
	public void decodesShiftedKeysAndControlKeysUntilEnter() {
		key(0x02, 0x04); // left shift + a
		key(0x20, 0x1F); // right shift + 2
		key(0x00, 0x2B); // tab
		key(0x00, 0x2D); // -
		key(0x02, 0x38); // ?
		key(0x00, 0x27); // 0
		key(0x00, 0x28); // enter
		// With shift held, usage 0x1F gives '@' and 0x38 gives '?'. TAB arrives as its own event
		// and is left out of the scanned text.
		assertEquals(List.of("start", "TAB", "scan A@-?0"), events);
	}

	@Test
	public void ignoresMouseData() {
		scanner.decode(PowaHIDPort.HID_1, PowaHIDType.MOUSE, new byte[] {0, 0, 0x04, 0, 0, 0, 0, 0});
		key(0, 0x28);
		assertEquals(List.of(), events);
	}
}
