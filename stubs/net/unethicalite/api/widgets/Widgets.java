// Stand-in for the game client: the open widgets.
package net.unethicalite.api.widgets;

import java.util.EnumMap;
import java.util.Map;

import lombok.Getter;

import net.runelite.api.widgets.Widget;
import net.runelite.api.widgets.WidgetInfo;

public class Widgets {

	@Getter
	private static final Map<WidgetInfo, Widget> open = new EnumMap<>(WidgetInfo.class);

	public static Widget get(WidgetInfo info) {
		return open.get(info);
	}
}
