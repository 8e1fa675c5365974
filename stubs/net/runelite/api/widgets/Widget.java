// Stand-in for the game client: an open widget and its text.
package net.runelite.api.widgets;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public class Widget {

	private final String text;
}
