/*
 * Base for a pet model: the constructor builds the model, loads and applies its default texture,
 * then sets up animations, all through abstract hooks that a subclass fills in. dress swaps
 * textures through the game handler and remembers the chosen file, and getCurrentClothFile reports
 * that file or the default.
 */
package com.belletra.f3d.entity;

import android.content.Context;
import android.util.Log;

import com.belletra.f3d.animation.Animation;
import com.belletra.f3d.animation.AnimationFinishListener;
import com.belletra.f3d.animation.AnimeChannel;
import com.belletra.f3d.framework.GameFactory;
import com.belletra.f3d.resource.Res;
import com.threed.jpct.Object3D;
import com.threed.jpct.World;

import junit.framework.Assert;

/**
 * 宠物协议<br>
 * 
 * <br>
 */
public abstract class Pet {

	/**
	 * Holds the unexpanded name last passed to dress; empty means the default texture is still in
	 * use.
	 */
	private String mCurrentTextureFile = "";

	protected Pet(Context context) {
		// Order matters: initTexture calls getPetModel, so the model must exist first. These hooks
		// run from the base constructor, before subclass field initializers.
		initModel(context);
		initTexture(context);
		initAnimations();
	}

	public abstract void addToWorld(World world);

	public abstract Animation getAllAnimation();

	public abstract Animation getAnimation(String animName);

	public final String getCurrentClothFile() {
		return makeFullTexturePath(mCurrentTextureFile.isEmpty() ? getTextureFile() : mCurrentTextureFile);
	}

	public abstract Object3D getPetModel();

	public abstract Object3D getRoot();

	protected abstract String getTextureFile();

	protected abstract String getTextureName();

	protected abstract void initAnimations();

	protected abstract void initModel(Context context);

	protected abstract boolean isAlphaTexture(String fileName);

	protected abstract String makeFullTexturePath(String textureFile);

	public abstract void playAnimation(AnimeChannel channel, String startFrame,
			boolean loop);

	/**
	 * 换装，贴图文件与当前相同时不做处理
	 * 
	 * @param dressName
	 * @param gameName
	 */
	public final void dress(String dressName, String gameName) {
		Assert.assertNotNull(dressName);
		Log.d("dress", "dress cloth: " + dressName);
		// The comparison uses the raw name, so dressing with the current file again does nothing.
		if (!mCurrentTextureFile.equals(dressName)) {
			GameFactory.getGameHandler(gameName).dress(getPetModel(), getTextureName(),
					makeFullTexturePath(dressName), isAlphaTexture(dressName));
			mCurrentTextureFile = dressName;
		}
	}

	/**
	 * 获得服裝
	 * 
	 * @return
	 */
	public abstract String[] getClothes();

	public void setVisiblility(boolean visiblility) {
		getPetModel().setVisibility(visiblility);
	}

	/**
	 * 设置播放结束监听后播放动画
	 * 
	 * @param channel
	 * @param animationStart
	 * @param loop
	 * @param listener
	 */
	public final void playAnimation(AnimeChannel channel,
			String animationStart, boolean loop, AnimationFinishListener listener) {
		// The listener is attached before play starts, so it is in place for this animation.
		channel.setAnimationFinishListener(listener);
		playAnimation(channel, animationStart, loop);
	}

	protected void initTexture(Context context) {
		// 貼圖
		String textureObjectName = getTextureName();
		String textureFile = getTextureFile();
		boolean isAlphaTexture = isAlphaTexture(textureFile);
		// Loaded under the texture name, then assigned to the model by that same name.
		Res.texture.load(textureObjectName,
				makeFullTexturePath(textureFile), isAlphaTexture);
		// 添加贴图给pet的model
		getPetModel().setTexture(textureObjectName);
	}

}
