/*
 * Holds the chase-camera settings as static values. Each setter caches its value and pushes it to
 * WooUtils.mainCamera.followMode, and each getter returns the cache, so setters need the main
 * camera to already exist.
 */
package com.belletra.jsbc.view2d.game;

import com.belletra.f3d.util.WooUtils;

public class CameraConfig {
	/**
	 * These initial values are only cached; the camera receives a value only once its matching
	 * setter is called.
	 */
	private static float mUp = 18;
	private static float mHead = -50;   //向车头的方向偏移一定值
	private static float mLookAhead = 590;   //车前面的定点的位置
	private static float mFov = 70;
	
	public static float getCameraUpOffsetMulit(){
		return mUp;
	}
	
	public static void setCameraFov(float _fov){
		mFov = _fov;
		WooUtils.mainCamera.followMode.setFov(_fov);
	}
	public static void setLookAhead(float _lookAhead){
		mLookAhead = _lookAhead;
		WooUtils.mainCamera.followMode.setLookAtDistance(_lookAhead);
	}
	public static void setCameraHeadingOffsetMulit(float _head){
		mHead = _head;
		WooUtils.mainCamera.followMode.setDirOffset(_head);
	}
	public static void setCameraUpOffsetMulit(float _up){
		mUp = _up;
		WooUtils.mainCamera.followMode.setUpOffset(_up);
	}
	public static float getCameraFov(){
		return mFov;
	}
	public static float getLookAhead(){
		return mLookAhead;
	}
	public static float getCameraHeadingOffsetMulit() {
		return mHead;
	}
}
