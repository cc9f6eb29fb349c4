package com.threed.jpct;

import java.io.InputStream;

/**
 * Stand-in for the 3D engine's texture (a renderer, which can't be had here): nothing is uploaded.
 */
public class Texture {

	public static void defaultToKeepPixels(boolean keep) {
	}

	/**
	 * Stream is never read, unlike jPCT.
	 */
	public static void defaultTo4bpp(boolean use4bpp) {
	}

	public Texture(int width, int height, RGBColor color) {
	}

	public Texture(InputStream is, boolean useAlpha) {
	}
}
