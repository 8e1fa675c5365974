/*
 * Turns a full inventory holding item 13445 into a craft action at a nearby altar object while the
 * runecrafter is running. It uses a decrypted action string, and walks toward a fixed point when
 * no altar is within reach. The static block fills the int table first, because decryptString
 * reads the cipher mode from it and the distance and walk point come from it.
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
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;

@TaskDesc(
  name = "Creating Dark Essence"
)
public class DarkEssenceCraftingTask extends Task {
  private static final int maxDistance;
  private static int[] intConstants;
  private static final WorldPoint altarWalkTarget;
  private static String[] stringConstants;
  private final SquireZeahRunecrafter runecrafter;

  static {
    initIntConstants();
    initStringConstants();
    maxDistance = intConstants[3];
    // The point is x 1718, y 3882, plane 0.
    altarWalkTarget = new WorldPoint(intConstants[5], intConstants[6], intConstants[0]);
  }

  /**
   * Only objects with id 27979 that lie within 5 tiles of the player are candidates. A matching
   * altar farther away yields null, which sends craftEssence to walk.
   */
  private TileObject findNearestAltar() {
    return TileObjects.getNearest(
        o ->
            isLessOrEqual(
                    o.getWorldLocation().distanceTo(Players.getLocal().getWorldLocation()),
                    maxDistance)
                && isEqual(o.getId(), intConstants[4]));
  }

  private void craftEssence() {
    TileObject darkAltar = findNearestAltar();
    if (isNotNull(darkAltar)) {
      darkAltar.interact(stringConstants[intConstants[0]]);
    } else {
      // Walking happens only after the 5-tile search has failed.
      walkToAltar();
    }
  }

  private static boolean isEqual(int input1, int input2) {
    return input1 == input2;
  }

  /**
   * Both a full inventory and the presence of item 13445 are required, so a partial load never
   * triggers crafting.
   */
  private boolean shouldCraft() {
    return isTrue(Inventory.isFull() ? 1 : 0)
        && isTrue(Inventory.contains(intConstants[2]) ? 1 : 0);
  }

  private static void initStringConstants() {
    stringConstants = new String[intConstants[1]];
    stringConstants[intConstants[0]] = decryptString("reMBo2D/mMlzuTiZggxQPg==", "uNyud");
  }

  private static boolean isLessOrEqual(int input1, int input2) {
    return input1 <= input2;
  }

  @Inject
  public DarkEssenceCraftingTask(SquireZeahRunecrafter runecrafter) {
    this.runecrafter = runecrafter;
  }

  private static String decryptString(String encryptedData, String secretKey) {
    try {
      byte[] key =
          MessageDigest.getInstance("MD5").digest(secretKey.getBytes(StandardCharsets.UTF_8));
      SecretKeySpec secretKeySpec = new SecretKeySpec(key, "Blowfish");
      Cipher cipher = Cipher.getInstance("Blowfish");
      // Mode 2 is Cipher.DECRYPT_MODE. The key is the MD5 digest of the short passphrase, and any
      // exception yields null.
      cipher.init(intConstants[7], secretKeySpec);
      return new String(
          cipher.doFinal(Base64.getDecoder().decode(encryptedData.getBytes(StandardCharsets.UTF_8))),
          StandardCharsets.UTF_8);
    } catch (Exception e) {
      e.printStackTrace();
      return null;
    }
  }

  private static boolean isFalse(int input) {
    return input == 0;
  }

  private static void initIntConstants() {
    intConstants = new int[8];
    // This evaluates to 0. First, 141 & ~136 is 5. Then 98 | 103 is 103, whose low three bits
    // cover 5, so 5 & ~103 is 0.
    intConstants[0] = (141 & ~136) & ~(98 | 103);
    intConstants[1] = 1;
    intConstants[2] = 13445;
    intConstants[3] = 5;
    intConstants[4] = 27979;
    intConstants[5] = 1718;
    intConstants[6] = 3882;
    intConstants[7] = 2;
  }

  /**
   * When Movement.shouldWalk() is false, nothing happens, yet run still returns true.
   */
  private void walkToAltar() {
    if (isTrue(Movement.shouldWalk() ? 1 : 0)) {
      Movement.walkTo(altarWalkTarget);
    }
  }

  private static boolean isNotNull(Object object) {
    return object != null;
  }

  private static boolean isTrue(int input) {
    return input != 0;
  }

  @Override
  public boolean run() {
    if (!isTrue(runecrafter.isRunning() ? 1 : 0) || isFalse(shouldCraft() ? 1 : 0)) {
      // intConstants[0] is 0, so skipping returns false.
      return intConstants[0] != 0;
    }

    craftEssence();

    return intConstants[1] != 0;
  }
}
