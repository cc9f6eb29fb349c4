package com.threed.jpct;

import java.io.IOException;

/** Stand-in for the 3D engine's shader source lookup (the engine can't be had here). */
public abstract class ShaderLocator {

	public abstract String getShaderCode(String name) throws IOException;
}
