package com.threed.jpct;

/** Stand-in for the 3D engine's per-object render callback (a renderer, which can't be had here). */
public interface IRenderHook {

	void beforeRendering(int polyID);

	void afterRendering(int polyID);

	void setCurrentObject3D(Object3D obj);

	void setCurrentShader(GLSLShader shader);

	void setTransparency(float transparency);

	void onDispose();

	boolean repeatRendering();
}
