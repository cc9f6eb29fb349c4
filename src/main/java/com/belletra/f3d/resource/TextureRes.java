package com.belletra.f3d.resource;

import com.threed.jpct.Texture;
import com.threed.jpct.TextureManager;

/**
 * Textures by name, kept in the TextureManager.
 */
public class TextureRes {

	/** Loads an image file under the name unless the name is already taken. */
	public void load(String name, String path, boolean alpha) {
		if (!contain(name)) {
			TextureManager.getInstance().addTexture(name, new Texture(Res.open(path), alpha));
		}
	}

	public boolean contain(String name) {
		return TextureManager.getInstance().containsTexture(name);
	}

	public Texture get(String name) {
		return TextureManager.getInstance().getTexture(name);
	}
}
