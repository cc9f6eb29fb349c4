/*
 * Holds the static resource registries and the application context. It opens resource streams from
 * the app assets or, when Config3D.loadType is SD, from files under Config3D.sdDir. init must run
 * before open or parse reads an asset, because the asset path uses the stored context.
 */
package com.belletra.f3d.resource;

import android.content.Context;

import com.belletra.f3d.config.Config3D;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Registries of loaded resources by name, read from the assets (or Config3D.sdDir).
 */
public class Res {

	public enum LoadType {
		ASSETS, SD
	}

	private static Context sContext;

	public static TextureRes texture = new TextureRes();
	public static Object3DRes object3d = new Object3DRes();
	public static Object3DGroupRes object3dGroup = new Object3DGroupRes();
	public static GroupRes group = new GroupRes();
	public static SceneRes scene = new SceneRes();

	public static void init(Context context) {
		// Stores the application context, which outlives any activity passed in.
		sContext = context.getApplicationContext();
	}

	static InputStream open(String path) {
		try {
			// The SD path is a plain string join, so sdDir needs its own trailing separator.
			if (Config3D.loadType == LoadType.SD) {
				return new FileInputStream(Config3D.sdDir + path);
			}
			return sContext.getAssets().open(path);
		} catch (IOException e) {
			// IO failures become unchecked, so loaders need no try blocks.
			throw new RuntimeException(e);
		}
	}

	static XmlParser parse(String path) {
		return new XmlParser(open(path));
	}
}
