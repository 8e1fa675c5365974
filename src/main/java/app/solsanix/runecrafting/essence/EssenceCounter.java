/*
 * Keeps a count read from a game dialog and sets the shared runecrafter's running flag. Each
 * processTick does one of three things. If the item with id intConstants[2] is absent, it sets
 * running and resets the count to zero. If the dialog sprite text widget is showing, it parses its
 * text. Otherwise it interacts with that item.
 */
package app.solsanix.runecrafting.essence;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import gg.normetro.runecrafting.SquireZeahRunecrafter;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Item;
import net.runelite.api.widgets.WidgetInfo;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.widgets.Widgets;

@Singleton
public class EssenceCounter {

	/**
	 * DEFAULT_COUNT is -5, MAX_COUNT is 108, and STRING_CONSTANT_COUNT is 4, the length of
	 * stringConstants.
	 */
	private static final int MAX_COUNT, DEFAULT_COUNT, STRING_CONSTANT_COUNT;
	private static int[] intConstants;

	static {
		// initIntConstants must run first, because the string setup and both ciphers index into
		// intConstants.
		initIntConstants();
		initStringConstants();
		DEFAULT_COUNT = intConstants[3];
		MAX_COUNT = intConstants[5];
		STRING_CONSTANT_COUNT = intConstants[10];
	}

	private int count;
	private final SquireZeahRunecrafter runecrafter;

	private void startFromZero() {
		// Here intConstants[0] is one and intConstants[1] is zero, the reverse of the task
		// classes, so this sets running to true and the count to zero.
		runecrafter.setRunning(intConstants[0] != 0);
		setCount(intConstants[1]);
	}

	public void setCount(final int cnt) {
		this.count = cnt;
	}

	public int getRemaining() {
		int total = countInventoryItems();
		// Ranges from 108 down to 92; for example, holding two of the checked items gives 108 - 8
		// = 100.
		return MAX_COUNT - total;
	}

	private boolean isDialogOpen() {
		return isNotNull(Widgets.get(WidgetInfo.DIALOG_SPRITE_TEXT));
	}

	private static boolean isNull(final Object obj) {
		return obj == null;
	}

	@Inject
	public EssenceCounter(SquireZeahRunecrafter runecrafter) {
		this.runecrafter = runecrafter;
	}

	public void processTick() {
		if (isZero(Inventory.contains(new int[]{intConstants[2]})
				? intConstants[0] : intConstants[1])) {
			startFromZero();
			return;
		}
		if (isDialogOpen()) {
			applyDialogText(Widgets.get(WidgetInfo.DIALOG_SPRITE_TEXT).getText());
			return;
		}
		interactWithFragments();
	}

	private void interactWithFragments() {
		Inventory.getFirst(new int[]{intConstants[2]})
				.interact(stringConstants[intConstants[1]]);
	}

	private static boolean isZero(final int n) {
		return n == 0;
	}

	private static boolean isNotNull(final Object obj) {
		return obj != null;
	}

	private int parseDialogNumber(final String text) {
		// Splits on the pattern stringConstants[1] and keeps the first part, then splits that on
		// stringConstants[2] and parses the second part. Both patterns are regular expressions.
		return Integer.parseInt(text.split(stringConstants[intConstants[0]])[intConstants[1]]
				.split(stringConstants[intConstants[4]])[intConstants[0]]);
	}

	private int countInventoryItems() {
		// Adds four for each check that passes, three by item id and one by a name substring, so
		// the total is 0, 4, 8, 12 or 16.
		int total = intConstants[1];
		if (isNonZero(Inventory.contains(new int[]{intConstants[6]}) ? intConstants[0] : intConstants[1]))
			total += 4;
		if (isNonZero(Inventory.contains((Item item) -> item.getName()
				.contains(stringConstants[intConstants[9]])) ? intConstants[0] : intConstants[1]))
			total += 4;
		if (isNonZero(Inventory.contains(new int[]{intConstants[7]}) ? intConstants[0] : intConstants[1]))
			total += 4;
		if (isNonZero(Inventory.contains(new int[]{intConstants[8]}) ? intConstants[0] : intConstants[1]))
			total += 4;
		return total;
	}

	private static boolean isNonZero(final int n) {
		return n != 0;
	}

	public void applyDialogText(final String text) {
		if (isNull(text)) {
			// The default of -5 stays below any remaining figure, so EssenceBlockBreaker still
			// treats the quota as unmet.
			setCount(DEFAULT_COUNT);
			return;
		}
		try {
			setCount(parseDialogNumber(text));
			// Running is set to true only after a successful parse.
			runecrafter.setRunning(intConstants[0] != 0);
		} catch (NumberFormatException ignored) {
			setCount(DEFAULT_COUNT);
		}
	}

	public int getCount() {
		return this.count;
	}

	/**
	 * Declared without an initializer, so the array the static block assigned earlier is kept;
	 * adding an initializer here would overwrite it.
	 */
	private static String[] stringConstants;

	private static void initIntConstants() {
		intConstants = new int[12];
		intConstants[0] = " ".length();
		intConstants[1] = (48 ^ 17) & ~(85 ^ 116);
		intConstants[2] = -(~7425 & 15851) & (~0 & 16363);
		intConstants[3] = -(84 ^ 81);
		intConstants[4] = 0 ^ 2;
		intConstants[5] = 9 ^ 101;
		intConstants[6] = -(~9220 & 11653) & (~9216 & 12213);
		intConstants[7] = ~6377 & 32767;
		intConstants[8] = -(~24952 & 27129) & (~4196 & 32764);
		intConstants[9] = 106 ^ 105;
		intConstants[10] = 131 ^ 152 ^ (20 ^ 11);
		intConstants[11] = 47 ^ 39;
	}

	private static void initStringConstants() {
		// Four slots, filled at indices 0 through 3 through intConstants[1], [0], [4] and [9].
		stringConstants = new String[intConstants[10]];
		stringConstants[intConstants[1]] = decryptDes("0JNdSXTavKY=", "YaJsg");
		stringConstants[intConstants[0]] = decryptBlowfish("c6TD4bvSeNY=", "PCAHy");
		stringConstants[intConstants[4]] = decryptBlowfish("fi48OVlAvvw=", "PasyC");
		stringConstants[intConstants[9]] = decryptDes("6oP8iqGGo1E=", "JgoXi");
	}

	// Decrypts a Base64 Blowfish string, keyed with the MD5 digest of the password
	private static String decryptBlowfish(final String encrypted, final String password) {
		try {
			// The key is the full 16-byte MD5 digest, whereas decryptDes keeps only the first
			// eight bytes.
			SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("MD5")
					.digest(password.getBytes(StandardCharsets.UTF_8)), "Blowfish");
			Cipher cipher = Cipher.getInstance("Blowfish");
			// intConstants[4] is two, which is Cipher.DECRYPT_MODE.
			cipher.init(intConstants[4], keySpec);
			return new String(cipher.doFinal(Base64.getDecoder()
					.decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	// Decrypts a Base64 DES string, keyed with the first bytes of the password's MD5 digest
	private static String decryptDes(final String encrypted, final String password) {
		try {
			SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("MD5")
					.digest(password.getBytes(StandardCharsets.UTF_8)), intConstants[11]), "DES");
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(intConstants[4], keySpec);
			return new String(cipher.doFinal(Base64.getDecoder()
					.decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
