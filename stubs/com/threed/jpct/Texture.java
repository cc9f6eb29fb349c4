package com.threed.jpct;

import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for the 3D engine's texture (a renderer, which can't be had here): it keeps the size,
 * read from a PNG header; no pixels are uploaded.
 */
public class Texture {
	private static boolean sKeepPixels = true;
	private static boolean s4bpp;

	private final int mWidth;
	private final int mHeight;

	public static void defaultToKeepPixels(boolean keep) {
		sKeepPixels = keep;
	}

	public static void defaultTo4bpp(boolean use4bpp) {
		s4bpp = use4bpp;
	}

	public Texture(int width, int height, RGBColor color) {
		mWidth = width;
		mHeight = height;
	}

	public Texture(InputStream is, boolean useAlpha) {
		byte[] head = new byte[24];
		int n = 0;
		try {
			for (int r; n < 24 && (r = is.read(head, n, 24 - n)) > 0;) {
				n += r;
			}
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		mWidth = n == 24 ? readInt(head, 16) : 0;
		mHeight = n == 24 ? readInt(head, 20) : 0;
	}

	private static int readInt(byte[] b, int off) {
		return (b[off] & 0xff) << 24 | (b[off + 1] & 0xff) << 16 | (b[off + 2] & 0xff) << 8 | (b[off + 3] & 0xff);
	}

	public int getWidth() {
		return mWidth;
	}

	public int getHeight() {
		return mHeight;
	}
}
