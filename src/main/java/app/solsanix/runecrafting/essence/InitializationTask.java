/*
 * Drives the essence counter's setup. While getCount() is still -1, each call advances it with
 * processTick and returns true. Once the count holds any other value, it returns false and does
 * nothing.
 */
package app.solsanix.runecrafting.essence;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;

@TaskDesc(
  name = "Initialization"
)
public class InitializationTask extends Task {
  private final EssenceCounter counter;
  private static int[] intConstants;

  static {
    initIntConstants();
  }

  private static boolean isNotEqual(int input1, int input2) {
    return input1 != input2;
  }

  private static void initIntConstants() {
    intConstants = new int[3];
    intConstants[0] = -1;
    // This evaluates to 0. First, 0x36 & ~0x31 is 6. Then 0x57 | 0x50 is 0x57, whose bits include
    // those of 6, so 6 & ~0x57 is 0.
    intConstants[1] = (0x36 & ~0x31) & ~(0x57 | 0x50);
    intConstants[2] = 1;
  }

  @Inject
  public InitializationTask(EssenceCounter counter) {
    this.counter = counter;
  }

  @Override
  public boolean run() {
    // The value -1 marks the counter as not yet initialised.
    if (isNotEqual(counter.getCount(), intConstants[0])) {
      return intConstants[1] != 0;
    }

    counter.processTick();
    return intConstants[2] != 0;
  }
}
