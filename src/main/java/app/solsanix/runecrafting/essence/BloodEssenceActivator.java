/*
 * Runs one step of a task: it returns false when the inventory is full, when it holds the item
 * with id intConstants[2], or when it lacks the item with id intConstants[3]. Otherwise it
 * interacts with the first item of id intConstants[3], using the single decrypted action string,
 * and returns true.
 */
package app.solsanix.runecrafting.essence;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.unethicalite.api.items.Inventory;

@TaskDesc(name = "Activating Blood Essence")
public class BloodEssenceActivator extends Task {

	private static int[] intConstants;
	private static String[] stringConstants;

	@Override
	public boolean run() {
		// intConstants[0] is zero and intConstants[1] is one, so each ternary maps a boolean to 0
		// or 1 and each early return yields false.
		if (isNonZero(Inventory.isFull() ? intConstants[1] : intConstants[0]))
			return intConstants[0] != 0;
		if (isNonZero(Inventory.contains(new int[]
				{ intConstants[2] }) ? intConstants[1] : intConstants[0]))
			return intConstants[0] != 0;
		if (isZero(Inventory.contains(new int[]
				{ intConstants[3] }) ? intConstants[1] : intConstants[0]))
			return intConstants[0] != 0;
		Inventory.getFirst(new int[]{ intConstants[3] })
				.interact(stringConstants[intConstants[0]]);
		return intConstants[1] != 0;
	}

	private static boolean isNonZero(final int n) {
		return n != 0;
	}

	private static void initIntConstants() {
		intConstants = new int[6];
		// The two AND operands are a value and its bitwise complement, so the result is zero.
		intConstants[0] = (3 ^ 28 ^ (235 ^ 173)) & (180 ^ 135 ^ (42 ^ 64) ^ -" ".length());
		intConstants[1] = " ".length();
		intConstants[2] = -(~3607 & 7903) & (~2080 & 32767);
		intConstants[3] = ~6176 & 32566;
		// Eight, the DES key length in bytes that the MD5 digest is cut to.
		intConstants[4] = 123 ^ 115;
		// Two, the value of Cipher.DECRYPT_MODE used by decryptDes.
		intConstants[5] = "  ".length();
	}

	private static void initStringConstants() {
		stringConstants = new String[intConstants[1]];
		stringConstants[intConstants[0]] = decryptDes("4txgKgcPv5xaGO4nkZ7W5g==", "GSQnU");
	}

	// Decrypts a Base64 DES string, keyed with the first bytes of the password's MD5 digest
	private static String decryptDes(final String encrypted, final String password) {
		try {
			SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("MD5")
					.digest(password.getBytes(StandardCharsets.UTF_8)), intConstants[4]), "DES");
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(intConstants[5], keySpec);
			return new String(cipher.doFinal(Base64.getDecoder()
					.decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
			// On any exception the stack trace is printed and null becomes the decrypted string.
			return null;
		}
	}

	private static boolean isZero(final int n) {
		return n == 0;
	}

	static {
		// Order matters, because initStringConstants indexes with intConstants and decryptDes
		// reads intConstants[4] and [5].
		initIntConstants();
		initStringConstants();
	}
}
