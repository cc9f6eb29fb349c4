/*
 * Maps scene ids to scenes: id 1 builds the road scene with the game context, and any other id
 * throws.
 */
package com.belletra.jsbc.components;

import com.belletra.f3d.components.SceneFactory;
import com.belletra.f3d.scene.Scene3D;
import com.belletra.jsbc.scene.SceneRoad;

/**
 * 场景工厂
 * 
 */
public class AppSceneFactory extends SceneFactory {

	@Override
	public Scene3D buildScene(int sceneId) {
		switch (sceneId) {
		case 1:
			return new SceneRoad(sceneId, getGameContext());
		}
		throw new RuntimeException("Undefined Scene! id: " + sceneId);
	}
}
