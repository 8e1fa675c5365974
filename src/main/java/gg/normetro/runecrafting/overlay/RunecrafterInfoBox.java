package gg.normetro.runecrafting.overlay;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import app.solsanix.runecrafting.essence.EssenceCounter;

import gg.normetro.client.plugins.fw.TaskManager;
import gg.normetro.runecrafting.SquireZeahRunecrafter;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Duration;
import java.time.Instant;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.client.ui.ColorScheme;
import net.runelite.client.ui.overlay.OverlayPanel;
import net.runelite.client.ui.overlay.OverlayPosition;
import net.runelite.client.ui.overlay.components.LineComponent;
import net.runelite.client.ui.overlay.components.TitleComponent;
import net.unethicalite.api.commons.Time;

@Singleton
public class RunecrafterInfoBox extends OverlayPanel {
	// Panel texts, decoded once when the class loads
	private static final String[] labels = new String[7];

	static {
		labels[0] = decryptXor("", "");
		labels[1] = decryptHashed("", "");
		labels[2] = decryptHashed("", "");
		labels[3] = decryptDes("", "");
		labels[4] = decryptXor("", "");
		labels[5] = decryptHashed("", "");
		labels[6] = decryptXor("", "");
	}

	private final SquireZeahRunecrafter plugin;
	private final TaskManager taskManager;
	private final EssenceCounter counter;

	@Inject
	public RunecrafterInfoBox(SquireZeahRunecrafter plugin, EssenceCounter counter) {
		this.plugin = plugin;
		this.taskManager = plugin.getManager();
		this.counter = counter;
		setPosition(OverlayPosition.BOTTOM_LEFT);
	}


	@Override
	public Dimension render(Graphics2D graphics) {
		if (plugin.isPaintDisabled()) {
			return null;
		}

		final int padding = 10;
		final int totalWidth = 193;
		panelComponent.setBorder(new Rectangle(padding, padding, padding, padding));

		panelComponent.getChildren().add(TitleComponent.builder()
				.color(ColorScheme.BRAND_ORANGE)
				.text(labels[0])
				.build());
		panelComponent.setPreferredSize(new Dimension(totalWidth + 20, 0));
		panelComponent.getChildren().add(LineComponent.builder()
				.left(labels[1])
				.right(Time.format(Duration.between(plugin.getStarted(), Instant.now())))
				.build());
		panelComponent.getChildren().add(LineComponent.builder()
				.left(labels[2])
				.right(taskManager.getCurrentTask())
				.build());
		panelComponent.getChildren().add(LineComponent.builder()
				.left(labels[3])
				.right(plugin.getAmount() + "" + hourlyRate(plugin.getAmount()) + "")
						.build());
		panelComponent.getChildren().add(LineComponent.builder()
				.left(labels[4])
				.right(String.format(labels[5], plugin.getValue())+ "" +(String.format(labels[6], hourlyRate(plugin.getValue()))) +"")
				.build());

		return super.render(graphics);
	}

	public long hourlyRate(int quantity) {
		Duration timeSinceStart = Duration.between(plugin.getStarted(), Instant.now());
		if (!timeSinceStart.isZero()) {
			return (int) ((double) quantity * Duration.ofHours(1).toMillis() / timeSinceStart.toMillis());
		} else {
			return 0;
		}
	}

	private static String decryptHashed(String encoded, String key) {
		try {
			SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("")
					.digest(key.getBytes(StandardCharsets.UTF_8)), "");
			Cipher cipher = Cipher.getInstance("");
			cipher.init(Cipher.DECRYPT_MODE, keySpec);
			return new String(cipher.doFinal(Base64.getDecoder()
					.decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private static String decryptDes(String encoded, String key) {
		try {
			SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
					.digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(Cipher.DECRYPT_MODE, keySpec);
			return new String(cipher.doFinal(Base64.getDecoder()
					.decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private static String decryptXor(String encoded, String key) {
		encoded = new String(Base64.getDecoder()
				.decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		StringBuilder result = new StringBuilder();
		char[] keyChars = key.toCharArray();
		int index = 0;
		for (char c : encoded.toCharArray()) {
			result.append((char) (c ^ keyChars[index % keyChars.length]));
			index++;
		}
		return String.valueOf(result);
	}

}
