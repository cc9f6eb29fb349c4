/*
 * Draws a sky model in its own separate jPCT World, so its camera and lighting stay apart from the
 * scene it decorates. setModel adds the model to that world with culling off and attaches a render
 * hook that turns off depth writes while the sky draws. setPosition moves the sky world's camera.
 * Each render call copies only the rotation of the scene camera, so the sky turns with the view
 * but does not shift as the scene camera moves. setTexture asserts that a model is present, so
 * setModel has to be called first.
 */
package com.belletra.f3d.util;

import android.opengl.GLES20;

import com.belletra.f3d.debug.Debug;
import com.belletra.f3d.debug.WLog;
import com.threed.jpct.FrameBuffer;
import com.threed.jpct.GLSLShader;
import com.threed.jpct.IRenderHook;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.World;

/**
 * 天空盒类。要创建天空效果，需要构造一个SkyBox, 然后使用{@link SkyBoxOld#setModel(Object3D) setModel}
 * 来设置SkyBox所需的真正模型, 如长方体等。
 * 绘制时，只需要调用{@link SkyBoxOld#render(World, FrameBuffer)}
 * 函数， 并将要渲染的世界传入即可;
 * 
 * @see Object3D
 * 
 */
public class SkyBoxOld
{

    /**
     * Separate world holding the sky, so renderScene and draw on it never touch the objects of the
     * scene being shown.
     */
    private World mWorld = new World();

    private Object3D mSky;

    public SkyBoxOld()
    {
        // The sky world has this ambient light and no other light source, so the sky model is lit
        // only by it.
        mWorld.setAmbientLight(255, 240, 244);
    }

    /**
     * 构造天空盒类对象
     * 
     * @param model
     *            天空模型，如长方体等
     * @param texture
     *            纹理名(参见TextureManager)
     * @param pos
     *            位置
     * @see Object3D
     * @see World
     */
    public SkyBoxOld(Object3D model, String texture, SimpleVector pos)
    {
        // setModel has to come before setTexture, because setTexture asserts that mSky is already
        // set.
        this();
        setModel(model);
        setTexture(texture);
        setPosition(pos);
    }

    public void setModel(Object3D model)
    {
        mSky = model;
        // With culling off both sides of each face are drawn, so a box model stays visible from
        // inside.
        model.setCulling(false);

        // add sky to world
        if (mWorld.getObjectByName(mSky.getName()) == null)
        {
            WLog.d("add sky to world");
            WLog.d("sky position: " + model.getTransformedCenter());
            WLog.d("sky origin: " + model.getOrigin());
            // The lookup is by name, so a model whose name is already in the sky world is not
            // added again, although mSky still points to it.
            mWorld.addObject(model);
        }

        mSky.setRenderHook(new IRenderHook()
        {

            @Override
            public void setTransparency(float arg0)
            {
            }

            @Override
            public void setCurrentShader(GLSLShader arg0)
            {
            }

            @Override
            public void setCurrentObject3D(Object3D arg0)
            {
            }

            @Override
            public boolean repeatRendering()
            {
                return false;
            }

            @Override
            public void onDispose()
            {
            }

            @Override
            public void beforeRendering(int arg0)
            {
                // With depth writes off the sky fills the color buffer but leaves the depth buffer
                // alone, so geometry drawn after it is never hidden by it.
                GLES20.glDepthMask(false);
            }

            @Override
            public void afterRendering(int arg0)
            {
                // Turns depth writes back on so that later objects write depth again.
                GLES20.glDepthMask(true);
            }
        });
    }

    protected final Object3D getSkyModel()
    {
        return mSky;
    }

    protected void destory()
    {
        World.setDefaultThread(null);
        // After this mWorld is null, so any further call on this object except getSkyModel fails.
        mWorld.dispose();
        mSky = null;
        mWorld = null;
    }

    public void setTexture(String name)
    {
        Debug.assertNotNull(mSky);

        mSky.setTexture(name);
    }

    public void setPosition(SimpleVector pos)
    {
        // Moves the camera of the sky world, not the model itself.
        mWorld.getCamera().setPosition(pos);
    }

    /**
     * @param worldToRender
     *            要渲染的世界
     * @see World
     */
    public void render(World worldToRender, FrameBuffer frameBuffer)
    {
        // rotate
        mWorld.getCamera().setBack(worldToRender.getCamera().getBack());
        // getBack is the camera's rotation matrix, so only the orientation is copied, and the sky
        // camera keeps the position given to setPosition.
        mWorld.renderScene(frameBuffer);
        mWorld.draw(frameBuffer);
    }
}
