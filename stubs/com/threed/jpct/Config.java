package com.threed.jpct;

/** Stand-in for the 3D engine's settings (the engine can't be had here). */
public class Config {
	public static boolean skipDefaultShaders;
	public static float glTransparencyMul = 0.06f;
	public static float glTransparencyOffset = 0.1f;
	public static int farPlane = 1000;
	public static boolean unloadImmediately;
	public static boolean internalMipmapCreation;
}
