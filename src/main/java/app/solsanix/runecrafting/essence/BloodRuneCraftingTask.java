/*
 * Runs one step of crafting at an altar, but only while the runecrafter is running and one of two
 * conditions holds: the inventory is ready, or the player is in the crafting area with the right
 * items. It clicks the nearest reachable altar object using a decrypted action string. If no such
 * altar is found, it walks to a fixed point instead. The static block fills the int table before
 * anything else, because the string decryption, the area and the walk point all read it. `run`
 * returns false when it skips and true after it acts.
 */
package app.solsanix.runecrafting.essence;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.runecrafting.SquireZeahRunecrafter;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;

@TaskDesc(
  name = "Crafting Blood Runes"
)
public class BloodRuneCraftingTask extends Task {
  private static int[] intConstants;
  private static String[] stringConstants;

  private static final WorldArea craftingArea;

  private static final WorldPoint walkTarget;
  private final EssenceCounter counter;
  private final SquireZeahRunecrafter runecrafter;

  static {
    // This must run before initStringConstants: decryptString reads intConstants[12] for the
    // cipher mode, so running them the other way round would throw a NullPointerException.
    initIntConstants();
    initStringConstants();

    // The arguments are x 1710, y 3821, width 18, height 17 and plane 0. The area therefore spans
    // x 1710 to 1727 and y 3821 to 3837.
    craftingArea =
        new WorldArea(
            intConstants[6],
            intConstants[7],
            intConstants[8],
            intConstants[9],
            intConstants[0]);
    walkTarget = new WorldPoint(intConstants[10], intConstants[11], intConstants[0]);
  }

  private static boolean isNotNull(Object object) {
    return object != null;
  }

  /**
   * True only when all three hold: the local player is inside craftingArea, the inventory lacks
   * item 13446, and it holds item 7938.
   */
  private boolean hasFragmentsInArea() {
    return isTrue(craftingArea.contains(Players.getLocal()) ? 1 : 0)
        && isFalse(Inventory.contains(intConstants[3]) ? 1 : 0)
        && isTrue(Inventory.contains(intConstants[4]) ? 1 : 0);
  }

  private static void initStringConstants() {
    stringConstants = new String[intConstants[1]];
    stringConstants[intConstants[0]] = decryptString("87nIJlu8fT8=", "HosJz");
  }

  private static boolean isFalse(int input) {
    return input == 0;
  }

  private static void initIntConstants() {
    intConstants = new int[13];
    intConstants[0] = 0;
    intConstants[1] = 1;
    intConstants[2] = 13445;
    intConstants[3] = 13446;
    intConstants[4] = 7938;
    intConstants[5] = 27978;
    intConstants[6] = 1710;
    intConstants[7] = 3821;
    intConstants[8] = 18;
    intConstants[9] = 17;
    intConstants[10] = 1719;
    intConstants[11] = 3828;
    intConstants[12] = 2;
  }

  /**
   * By De Morgan's law this equals isInventoryReady() || hasFragmentsInArea(). Either condition
   * alone lets run act.
   */
  private boolean shouldCraft() {
    return !(isFalse(isInventoryReady() ? 1 : 0) && !isTrue(hasFragmentsInArea() ? 1 : 0));
  }

  private void walkToCraftingSpot() {
    Movement.walkTo(walkTarget);
  }

  private void craftAtAltar(final TileObject altar) {
    altar.interact(stringConstants[intConstants[0]]);
  }

  /**
   * Returns null both when object 27978 is absent and when the nearest one cannot be interacted
   * with from here. In either case run falls back to walking.
   */
  private TileObject findNearestAltar() {
    final TileObject object = TileObjects.getNearest(intConstants[5]);
    return isNotNull(object) && isTrue(Reachable.isInteractable(object) ? 1 : 0) ? object : null;
  }

  /**
   * The Blowfish key is the 16-byte MD5 digest of the passphrase, and mode 2 is
   * Cipher.DECRYPT_MODE. Any failure prints the stack trace and returns null, which leaves the
   * action string null.
   */
  private static String decryptString(String encryptedData, String secretKey) {
    try {
      byte[] key =
          MessageDigest.getInstance("MD5").digest(secretKey.getBytes(StandardCharsets.UTF_8));
      SecretKeySpec secretKeySpec = new SecretKeySpec(key, "Blowfish");
      Cipher cipher = Cipher.getInstance("Blowfish");
      cipher.init(intConstants[12], secretKeySpec);
      return new String(
          cipher.doFinal(Base64.getDecoder().decode(encryptedData.getBytes(StandardCharsets.UTF_8))),
          StandardCharsets.UTF_8);
    } catch (Exception e) {
      e.printStackTrace();
      return null;
    }
  }

  /**
   * Requires three things: no item 13446 in the inventory, the counter's remaining value equal to
   * its count, and a full inventory.
   */
  private boolean isInventoryReady() {
    return isFalse(Inventory.contains(intConstants[2]) ? 1 : 0)
        && isEqual(counter.getRemaining(), counter.getCount())
        && isTrue(Inventory.isFull() ? 1 : 0);
  }

  private static boolean isEqual(int input1, int input2) {
    return input1 == input2;
  }

  @Override
  public boolean run() {
    if (!isTrue(runecrafter.isRunning() ? 1 : 0) || isFalse(shouldCraft() ? 1 : 0)) {
      // intConstants[0] is 0, so this returns false, which reports that the task did nothing this
      // call.
      return intConstants[0] != 0;
    }

    final TileObject altar = findNearestAltar();
    if (isNotNull(altar)) {
      craftAtAltar(altar);
    } else {
      walkToCraftingSpot();
    }
    // intConstants[1] is 1, so this returns true whether the altar was clicked or the player
    // walked.
    return intConstants[1] != 0;
  }

  private static boolean isTrue(int input) {
    return input != 0;
  }

  @Inject
  public BloodRuneCraftingTask(EssenceCounter counter, SquireZeahRunecrafter runecrafter) {
    this.counter = counter;
    this.runecrafter = runecrafter;
  }
}
