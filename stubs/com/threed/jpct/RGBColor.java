package com.threed.jpct;

/** Stand-in for the 3D engine's colour (the engine can't be had here). */
public class RGBColor {
	public final int red;
	public final int green;
	public final int blue;
	public final int alpha;

	public RGBColor(int red, int green, int blue, int alpha) {
		this.red = red;
		this.green = green;
		this.blue = blue;
		this.alpha = alpha;
	}
}
