package es.obvetor.external.devices.provider.powapos.scanner;

/**
 * US keyboard layout: HID usage codes to control keys and characters.
 */
public class PowaHidKeyDecoder {

	/**
	 * The order follows the usage codes from 0x28: ENTER 0x28, ESCAPE 0x29, BACKSPACE 0x2A, TAB
	 * 0x2B. Reordering changes decoding.
	 */
	public enum CONTROL_KEY {
		ENTER,
		ESCAPE,
		BACKSPACE,
		TAB
	}

	private static final int FIRST_LETTER = 0x04;
	private static final int FIRST_DIGIT = 0x1E;
	private static final int FIRST_CONTROL = 0x28;
	private static final int FIRST_SYMBOL = 0x2C;
	private static final String DIGITS = "1234567890";
	private static final String SHIFTED_DIGITS = "!@#$%^&*()";
	private static final String SYMBOLS = " -=[]\\#;'`,./";
	private static final String SHIFTED_SYMBOLS = " _+{}|~:\"~<>?";

	/**
	 * The control key of a usage code, or null.
	 */
	public static CONTROL_KEY getControlKey(int usage) {
		// Usage 0x29 gives index 1, ESCAPE. Codes below 0x28 or above 0x2B give null.
		int index = usage - FIRST_CONTROL;
		return index >= 0 && index < CONTROL_KEY.values().length ? CONTROL_KEY.values()[index] : null;
	}

	/**
	 * The character of a usage code with shift up or down, or 0 when it has none.
	 */
	public static char getChar(int usage, boolean shift) {
		// 0x04 is 'a' and 0x1D is 'z'. Shift gives the capital.
		if (usage >= FIRST_LETTER && usage < FIRST_DIGIT) {
			char letter = (char) ('a' + usage - FIRST_LETTER);
			return shift ? Character.toUpperCase(letter) : letter;
		}
		// 0x1E is '1' and 0x27 is '0'.
		if (usage >= FIRST_DIGIT && usage < FIRST_CONTROL) {
			return (shift ? SHIFTED_DIGITS : DIGITS).charAt(usage - FIRST_DIGIT);
		}
		// 0x2C to 0x38, 13 codes. Both symbol strings must stay the same length.
		if (usage >= FIRST_SYMBOL && usage < FIRST_SYMBOL + SYMBOLS.length()) {
			return (shift ? SHIFTED_SYMBOLS : SYMBOLS).charAt(usage - FIRST_SYMBOL);
		}
		// Control keys and codes outside the tables get 0, which callers skip.
		return 0;
	}
}
