package com.threed.jpct;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for the 3D engine's texture registry (the engine can't be had here): textures by name. */
public class TextureManager {
	private static final TextureManager INSTANCE = new TextureManager();
	private final Map<String, Texture> mTextures = new HashMap<String, Texture>();

	public static TextureManager getInstance() {
		return INSTANCE;
	}

	public synchronized void addTexture(String name, Texture texture) {
		mTextures.put(name, texture);
	}

	public synchronized boolean containsTexture(String name) {
		return mTextures.containsKey(name);
	}

	public synchronized Texture getTexture(String name) {
		return mTextures.get(name);
	}
}
