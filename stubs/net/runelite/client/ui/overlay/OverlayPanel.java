// Stand-in for the game client: draws its panel's children as lines of text, then clears them for the next frame.
package net.runelite.client.ui.overlay;

import java.awt.Dimension;
import java.awt.Graphics2D;

import lombok.Setter;

import net.runelite.client.ui.overlay.components.PanelComponent;

public class OverlayPanel {

	protected final PanelComponent panelComponent = new PanelComponent();

	@Setter
	private OverlayPosition position;

	public Dimension render(Graphics2D graphics) {
		int y = 0;
		for (Object child : panelComponent.getChildren()) {
			y += 15;
			graphics.drawString(String.valueOf(child), 0, y);
		}
		panelComponent.getChildren().clear();
		return panelComponent.getPreferredSize();
	}
}
