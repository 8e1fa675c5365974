// Stand-in for the game client: the widgets the plugin reads.
package net.runelite.api.widgets;

public enum WidgetInfo {
	DIALOG_SPRITE_TEXT
}
