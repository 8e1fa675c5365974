/*
 * Runs one step of a mining loop per call to run. Unless a stop condition holds, it interacts with
 * a nearby matching object, or else walks toward a fixed stand point or uses a fallback object.
 * Every number comes from the constants table and both action strings come from actionNames, and
 * the static block builds both before the coordinates and areas that read them. The stop checks
 * combine the runner's running flag, the injected EssenceCounter and the inventory state.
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

@TaskDesc(name = "Mining Essence Blocks")
public class EssenceMiningTask extends Task
{
	/**
	 * The walking target, built in the static block from constants 9 and 10 on plane constants[0],
	 * which is 0.
	 */
	private static final WorldPoint standPoint;
	private static final WorldArea altarArea;
	private static final WorldArea fallbackArea;
	private static final WorldPoint fallbackPoint;
	/**
	 * Filled by initConstants. Index 0 holds 0 and index 1 holds 1, and these two serve as the
	 * false and true results and as array indices throughout.
	 */
	private static int[] constants;
	/**
	 * Two decrypted action strings. An entry is null if its decryption failed.
	 */
	private static String[] actionNames;
	private final SquireZeahRunecrafter runecrafter;
	private final EssenceCounter counter;

	@Inject
	public EssenceMiningTask(EssenceCounter counter, SquireZeahRunecrafter runecrafter)
	{
		this.counter = counter;
		this.runecrafter = runecrafter;
	}

	/**
	 * Returns false when shouldAbort holds, since constants[0] is 0. Otherwise it performs one
	 * mining step and returns true, since constants[1] is 1.
	 */
	public boolean run()
	{
		if (isNonZero(shouldAbort() ? 1 : 0))
		{
			return constants[0] != 0;
		}
		mineEssence();
		return constants[1] != 0;
	}

	private void mineEssence()
	{
		TileObject target = findNearestEssence();

		if (isNotNull(target))
		{
			interactWithObject(target);
		}
		else
		{
			approachStand();
		}
	}

	private void approachStand()
	{
		// Both conditions are needed for the fallback: the player is more than 20 tiles from
		// standPoint and stands inside fallbackArea. In every other case the player walks toward
		// standPoint.
		if (isNonZero(isFarFromStand() ? 1 : 0) && isNonZero(fallbackArea.contains(Players.getLocal()) ? 1 : 0))
		{
			mineFallbackObject();
		}
		else
		{
			Movement.walkTo(standPoint);
		}
	}

	private void mineFallbackObject()
	{
		// A one-element id array, since constants[1] is 1, whose only slot, index 0, holds
		// constants[6].
		int[] ids = new int[constants[1]];
		ids[constants[0]] = constants[6];
		TileObject nearest = TileObjects.getNearest(ids);
		if (isNotNull(nearest))
		{
			nearest.interact(actionNames[constants[1]]);
		}
		else
		{
			Movement.walkTo(fallbackPoint);
		}
	}

	private void interactWithObject(TileObject target)
	{
		// Interacts only when the animation equals constants[4], which is -1, so no click is sent
		// while the player shows any other animation.
		if (intsEqual(Players.getLocal().getAnimation(), constants[4]))
		{
			target.interact(actionNames[constants[0]]);
		}
	}

	/**
	 * True only when the player is inside altarArea and the inventory holds an item with id
	 * constants[2] or one with id constants[3]. Outside the area, or when holding neither item, it
	 * returns false.
	 */
	private boolean isBusyAtAltar()
	{
		int result;
		if (isNonZero(altarArea.contains(Players.getLocal()) ? 1 : 0))
		{
			int[] ids = new int[constants[1]];
			ids[constants[0]] = constants[2];
			if (isNonZero(!isNonZero(Inventory.contains(ids) ? 1 : 0) ? 1 : 0) && isNonZero(!isNonZero(Inventory.contains(
					new int[]{constants[3]}) ? 1 : 0) ? 1 : 0))
			{
				result = constants[0];
				return (result & 1) != 0;
			}
			result = constants[1];
			return (result & 1) != 0;
		}

		result = constants[0];
		return (result & 1) != 0;
	}

	private TileObject findNearestEssence()
	{
		TileObject nearest = TileObjects.getNearest(object ->
		{
			int result;
			// Matches objects whose id equals constants[7] and whose distance from the player is
			// at most constants[8], which is 10. An object exactly 10 tiles away still matches.
			if (intsEqual(object.getActualId(), constants[7]) && intLessOrEqual(object.distanceTo(Players.getLocal().getWorldLocation()), constants[8]))
			{
				result = constants[1];
			}
			else
			{
				result = constants[0];
			}
			return (result & 1) != 0;
		});
		// A found object is still discarded when Reachable reports it not interactable, so
		// mineEssence falls through to approachStand.
		return isNotNull(nearest) && Reachable.isInteractable(nearest) ? nearest : null;
	}

	private boolean isFarFromStand()
	{
		int result;
		// constants[5] is 20, so a distance of 21 counts as far while exactly 20 does not.
		if (intGreaterThan(standPoint.distanceTo(Players.getLocal().getWorldLocation()), constants[5]))
		{
			result = constants[1];
		}
		else
		{
			result = constants[0];
		}
		return (result & 1) != 0;
	}

	private boolean shouldAbort()
	{
		int result;
		// True as soon as any of the four checks holds, and the && chain stops evaluating at the
		// first check that is true. Mining continues only when all four are false.
		if (isZero(isNotRunning() ? 1 : 0) && isZero(isBusyAtAltar() ? 1 : 0) && isZero(isInventoryFull() ? 1 : 0) && isZero(
				isQuotaReached() ? 1 : 0))
		{
			result = constants[0];
		}
		else
		{
			result = constants[1];
		}
		return (result & 1) != 0;
	}

	private boolean isQuotaReached()
	{
		int result;
		// Counts as reached only when the counter's count equals its remaining value and the
		// inventory is also full.
		if (intsEqual(counter.getCount(), counter.getRemaining()) && isNonZero(Inventory.isFull() ? 1 : 0))
		{
			result = constants[1];
		}
		else
		{
			result = constants[0];
		}
		return (result & 1) != 0;
	}

	private boolean isInventoryFull()
	{
		return Inventory.isFull();
	}

	private boolean isNotRunning()
	{
		int result;
		if (isZero(runecrafter.isRunning() ? 1 : 0))
		{
			result = constants[1];
		}
		else
		{
			result = constants[0];
		}
		return (result & 1) != 0;
	}

	private static boolean intGreaterThan(int leftInt, int rightInt)
	{
		return leftInt > rightInt;
	}

	private static boolean intsEqual(int leftInt, int rightInt)
	{
		return leftInt == rightInt;
	}

	private static boolean intLessOrEqual(int leftInt, int rightInt)
	{
		return leftInt <= rightInt;
	}

	private static boolean isZero(int n)
	{
		return n == 0;
	}

	private static boolean isNotNull(Object object)
	{
		return object != null;
	}

	private static boolean isNonZero(int n)
	{
		return n != 0;
	}

	/**
	 * Must run before initActionNames and the coordinate fields, which read array sizes, indices
	 * and the cipher mode from this table.
	 */
	private static void initConstants()
	{
		constants = new int[20];
		constants[0] = (0x22 ^ 0x35 ^ (1 << 1)) & (0x44 ^ 0xa ^ (0x36 ^ 0x6d) ^ -(1 << 0));
		constants[1] = 1 << 0;
		constants[2] = -(~0x5c88 & 0x7cfe) & (~0x4000 & 0x7f77);
		constants[3] = -(0xeb ^ 0xc1) & (~0x4840 & 0x7cef);
		constants[4] = -(1 << 0);
		constants[5] = 0x71 ^ 0x65;
		constants[6] = -(1 << 1 | 1 << 0) & (~0x7848 & 0xffff);
		constants[7] = -(~0x528 & 0x15f9) & (~0x4000 & 0x73df);
		constants[8] = 0x54 ^ 0x22 ^ (0x2e ^ 0x52);
		constants[9] = ~0x481a & 0x4efb;
		constants[10] = -(~0x802 & 0x6833) & (~0xc0 & 0x6ffc);
		constants[11] = -(~0x32e & 0x537f) & (~0xc & 0x5f7f);
		constants[12] = -(~0x2a9 & 0x1beb) & (~0x4000 & 0x5fef);
		constants[13] = ~0x7100 & 0x7fed;
		constants[14] = 0x11 ^ 0x24 ^ (0x37 ^ 0x10);
		constants[15] = 66 + 74 - 38 + 39 ^ 66 + 11 - 33 + 112;
		constants[16] = ~0x6840 & 0x6eec;
		constants[17] = -(~0xbec & 0x5bed) & (~0x60 & 0x5f7f);
		constants[18] = 0xa4 ^ 0x93;
		constants[19] = 1 << 1;
	}

	private static void initActionNames()
	{
		// The length constants[19] is 2, giving slots 0 and 1.
		actionNames = new String[constants[19]];
		actionNames[constants[0]] = decryptString("EKzCX9878eg=", "BdHrx");
		actionNames[constants[1]] = decryptString("ejEK+qbH/fo=", "tmack");
	}

	// Decodes Base64 text and decrypts it with Blowfish, keyed by the MD5 digest of the given key string
	private static String decryptString(String inputString, String init)
	{
		try
		{
			SecretKeySpec key = new SecretKeySpec(MessageDigest.getInstance("MD5").digest(init.getBytes(StandardCharsets.UTF_8)), "Blowfish");
			Cipher cipher = Cipher.getInstance("Blowfish");
			// constants[19] is 2, the value of Cipher.DECRYPT_MODE.
			cipher.init(constants[19], key);

			return new String(cipher.doFinal(Base64.getDecoder().decode(inputString.getBytes(StandardCharsets.UTF_8)))
					, StandardCharsets.UTF_8);
		}
		catch (Exception e)
		{
			// On any failure the stack trace is printed and null is returned, so the caller stores
			// null in actionNames.
			e.printStackTrace();
			return null;
		}
	}

	static
	{
		// Order matters: the constants come first, then the action names, then the points and
		// areas built from the constants.
		initConstants();
		initActionNames();
		standPoint = new WorldPoint(constants[9], constants[10], constants[0]);
		fallbackPoint = new WorldPoint(constants[9], constants[11], constants[0]);
		altarArea = new WorldArea(constants[12], constants[13], constants[14], constants[15], constants[0]);
		fallbackArea = new WorldArea(constants[16], constants[17], constants[18], constants[15], constants[0]);
	}
}
