package com.belletra.f3d.config;

import com.belletra.f3d.resource.Res;

/**
 * Engine switches.
 */
public class Config3D {
	/**
	 * When set, logs the frame count about once a second.
	 */
	public static boolean showFps = false;
	/** Multisampling of the game view. */
	public static boolean MSAA = false;
	public static boolean debug = false;
	/** ETC1-compressed textures. */
	public static boolean ETC1 = false;
	/**
	 * Read in startGame, so set these in GameConfig.config.
	 */
	public static boolean enableObjAutoClick = false;
	/** Pixel format of the game view's surface (android.graphics.PixelFormat), 0 for the default. */
	public static int COLOR_FORMAT = 0;
	/** Where resources are read from. */
	public static Res.LoadType loadType = Res.LoadType.ASSETS;
	/** Folder read instead of the assets with LoadType.SD. */
	public static String sdDir;
}
