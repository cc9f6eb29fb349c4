package com.belletra.f3d.resource;

import com.threed.jpct.Texture;
import com.threed.jpct.TextureManager;

import java.io.IOException;
import java.io.InputStream;

/**
 * Textures by name, kept in the TextureManager.
 */
public class TextureRes {

	/** Loads an image file under the name unless the name is already taken. */
	public void load(String name, String path, boolean alpha) {
		// The first load of a name wins; later calls with other paths are ignored.
		if (!contain(name)) {
			InputStream is = Res.open(path);
			// alpha is passed straight to the Texture.
			TextureManager.getInstance().addTexture(name, new Texture(is, alpha));
			try {
				is.close();
			} catch (IOException e) {
				throw new RuntimeException(e);
			}
		}
	}

	public boolean contain(String name) {
		return TextureManager.getInstance().containsTexture(name);
	}

	public Texture get(String name) {
		return TextureManager.getInstance().getTexture(name);
	}
}
