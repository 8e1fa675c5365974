// Stand-in for the game client: a plugin the client starts and stops.
package net.runelite.client.plugins;

public abstract class Plugin {

	public void startUp() {
	}

	public void shutDown() {
	}
}
