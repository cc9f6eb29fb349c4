package com.threed.jpct;

/**
 * Stand-in for the 3D engine's shader support (a renderer, which can't be had here): it keeps the
 * locator and the sources read through it; nothing is compiled.
 */
public class GLSLShader {
	static ShaderLocator sLocator;
	static String sVertexSource;
	static String sFragmentSource;

	public static void setShaderLocator(ShaderLocator locator) {
		sLocator = locator;
	}
}
