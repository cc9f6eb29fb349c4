/*
 * Keeps one shared sky. It is a sphere of radius 5000 built on the first change call, and its
 * texture is loaded from sky/<tag>.png and replaced only when the tag differs from the last one
 * applied.
 */
package com.belletra.jsbc.scene;

import com.belletra.f3d.resource.Res;
import com.belletra.f3d.util.SkyBoxOld;
import com.threed.jpct.FrameBuffer;
import com.threed.jpct.Object3D;
import com.threed.jpct.Primitives;

/**
 * 天空: 一个大球, 贴着赛道天空标签的图片 sky/&lt;标签&gt;.png
 */
public class Sky extends SkyBoxOld {
	private static final float RADIUS = 5000;
	private static Sky sInstance;

	private String mSkyTag;

	public static void createSingleton() {
		if (sInstance == null) {
			sInstance = new Sky();
		}
	}

	public static Sky getSingleton() {
		return sInstance;
	}

	public void change(String skyTag, FrameBuffer buffer) {
		if (getSkyModel() == null) {
			Object3D model = Primitives.getSphere(RADIUS);
			model.setName("sky");
			setModel(model);
		}
		// mSkyTag starts null, so the first call always loads a texture, and repeating the same
		// tag skips the reload. skyTag must not be null, because equals is called on it.
		if (!skyTag.equals(mSkyTag)) {
			String texture = "sky_" + skyTag;
			Res.texture.load(texture, "sky/" + skyTag + ".png", false);
			setTexture(texture);
			mSkyTag = skyTag;
		}
	}
}
