/*
 * Implements GameConfig by setting jPCT and Config3D globals in config(Context), and returns fixed
 * answers for window scaling, window moving, the frame cap and the first scene id.
 */
package com.belletra.jsbc.config;

import android.content.Context;
import android.os.Build;

import com.belletra.f3d.config.Config3D;
import com.belletra.f3d.config.GameConfig;
import com.belletra.f3d.resource.Res;
import com.threed.jpct.Config;
import com.threed.jpct.Texture;

public class Game3DConfig implements GameConfig {

	public static final String SD_DIR = "sdcard/shjc/jsbc71/assets/";

	@Override
	public void config(Context context) {
		Config.skipDefaultShaders = true;
		Config.glTransparencyMul = 1f / 255f;
		Config.glTransparencyOffset = 0f;
		// 视距开到7000，防止天空盒被裁剪。
		Config.farPlane = 7000;
		
		Config.unloadImmediately = true;
		
		Config.internalMipmapCreation = true;
		
		Texture.defaultToKeepPixels(false);
		
		Texture.defaultTo4bpp(true);

		Config3D.showFps = false;

		Config3D.MSAA = true;

		Config3D.debug = false;

		Config3D.ETC1 = false;

		Config3D.enableObjAutoClick = false;
		
		// Only devices whose Build.DEVICE starts with this prefix get a different COLOR_FORMAT;
		// all others keep Config3D's default.
		if(Build.DEVICE.startsWith("mione")) {
			Config3D.COLOR_FORMAT = 0x0003;
		}

		// Reads the same Console switch as ExtConfig, so resources and the config XML come from
		// one source unless the switch changes between the two calls.
		if (Console.canLoadFromSD()) {
			Config3D.loadType = Res.LoadType.SD;
			Config3D.sdDir = SD_DIR;
		}

	}

	@Override
	public boolean canWindowScale() {
		return false;
	}

	@Override
	public boolean canWindowMove() {
		return false;
	}

	@Override
	public int getMaxFps() {
		return Console.maxFps;
	}

	@Override
	public int getFirstSceneId() {
		return 1;
	}

}
