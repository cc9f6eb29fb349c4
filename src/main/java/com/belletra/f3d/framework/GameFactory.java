package com.belletra.f3d.framework;

import com.belletra.f3d.components.GameHandler;

import java.util.HashMap;
import java.util.Map;

/**
 * The running games by name.
 */
public class GameFactory {
	private static final Map<String, Game> sGames = new HashMap<String, Game>();

	static synchronized void addGame(String name, Game game) {
		sGames.put(name, game);
	}

	/** Removes the game only if it is still the one running under the name. */
	static synchronized void removeGame(String name, Game game) {
		// A newer game may have been added under the same name; that one stays.
		if (sGames.get(name) == game) {
			sGames.remove(name);
		}
	}

	public static synchronized GameHandler getGameHandler(String name) {
		Game game = sGames.get(name);
		return game == null ? null : game.getGameHandler();
	}

	public static synchronized boolean isGameRuning(String name) {
		return sGames.containsKey(name);
	}
}
