package com.threed.jpct;

import java.io.IOException;

/**
 * Stand-in for the 3D engine's frame buffer (a renderer, which can't be had here). It keeps its
 * size and, when the engine's own shaders are skipped, reads the shader sources through the
 * locator; blitting and drawing do nothing.
 */
public class FrameBuffer {
	private final int mWidth;
	private final int mHeight;

	public FrameBuffer(int width, int height) {
		mWidth = width;
		mHeight = height;
		if (Config.skipDefaultShaders && GLSLShader.sLocator != null) {
			try {
				GLSLShader.sVertexSource = GLSLShader.sLocator.getShaderCode("/defaultVertexShader.src");
				GLSLShader.sFragmentSource = GLSLShader.sLocator.getShaderCode("/defaultFragmentShader.src");
			} catch (IOException e) {
				throw new RuntimeException(e);
			}
		}
	}

	public int getWidth() {
		return mWidth;
	}

	public int getHeight() {
		return mHeight;
	}

	public void clear() {
	}

	public void display() {
	}

	public void blit(Texture src, int srcX, int srcY, int destX, int destY, int sourceWidth, int sourceHeight,
			int destWidth, int destHeight, int transValue, boolean additive) {
	}
}
