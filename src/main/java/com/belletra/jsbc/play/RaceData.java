/*
 * Holds one race's environment, player and NPC entities, and builds resource paths from the
 * environment tags. init, called by Race.entry, loads textures, then the sky, then the road model
 * into the scene. It advances the preloader to 10, 25 and 38 and profiles each step. The car
 * fields are public and filled in from outside this class, and subclasses supply the barrier
 * objects through getBar.
 */
package com.belletra.jsbc.play;

import com.belletra.f3d.debug.Debug;
import com.belletra.f3d.entity.GameEntity;
import com.belletra.f3d.resource.Res;
import com.belletra.f3d.scene.Scene3D;
import com.belletra.jsbc.components.AppPreloader;
import com.belletra.jsbc.scene.Sky;
import com.threed.jpct.Object3D;

/**
 * 表示一个赛事数据对象
 */
public abstract class RaceData {

    private static final String MODEL_DIR = "road/models/xml/";
    private static final String TEXTURE_DIR = "road/textures/xml/";

    /**
     * Shared texture file loaded after the race texture and the road share texture.
     */
    private static final String GLOBAL_SHARE_TEXTURE = TEXTURE_DIR + "share.xml";

    public RaceEnv env;

    public GameEntity[] npcCars;

    /** npc 的数量 */
    public int npcNum;

    /** 玩家车辆 */
    public GameEntity playerCar;

    public RaceData(RaceEnv raceEnv) {
        env = raceEnv;


    }

    /**
     * 获取路模型资源
     * */
    public String getModelFile() {
        // A modelTag of "city" gives "road/models/xml/city.xml".
        return MODEL_DIR + env.modelTag + ".xml";
    }

    /**
     * 获取赛道共享纹理资源
     * */
    public String getRoadShareTextureFile() {
        // Keyed by the model tag, not the texture tag: modelTag "city" gives
        // "road/textures/xml/city_share.xml".
        return TEXTURE_DIR + env.modelTag + "_" + "share" + ".xml";
    }

    /**
     * 获取路纹理资源
     * */
    public String getTextureFile() {
        return TEXTURE_DIR + env.textureTag + ".xml";
    }

    public void onDestroy() {

        // Only the NPC array is dropped; env and playerCar keep their references.
        npcCars = null;
    }

    /**
     * 初始化赛事对象
     */
    protected void init(Scene3D scene) {

        AppPreloader.update(10);
        Debug.startProfiling("create texture");
        // 加载纹理
        createTextures(scene);
        Debug.endProfiling("create texture");

        AppPreloader.update(25);
        Debug.startProfiling("create sky");
        createSky(scene); // 创建天空盒
        Debug.endProfiling("create sky");

        AppPreloader.update(38);

        Debug.startProfiling("create model");
        createModels(scene); // 加载赛道模型
        Debug.endProfiling("create model");
    }

    private void createModels(Scene3D scene) {
        Res.scene.load(scene, getModelFile());
    }

    private void createSky(Scene3D scene) {
        // The singleton must be created before getSingleton; change then sets the sky to
        // env.skyTag using the current frame buffer.
        Sky.createSingleton();
        Sky.getSingleton().change(env.skyTag,
                scene.getGameContext().getFrameBuffer());
    }

    private void createTextures(Scene3D scene) {
        Res.scene.load(scene, getTextureFile());
        Res.scene.load(scene, getRoadShareTextureFile());
        Res.scene.load(scene, GLOBAL_SHARE_TEXTURE);
    }

    /**
     * Subclass must assure the return list is not null!
     */
    public abstract Object3D[] getBar();

}
