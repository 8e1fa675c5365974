// Stand-in for the game client: a panel's title line.
package net.runelite.client.ui.overlay.components;

import java.awt.Color;

import lombok.Builder;

@Builder
public class TitleComponent {

	private final Color color;
	private final String text;

	@Override
	public String toString() {
		return text;
	}
}
