/*
 * Base for entity components: a component is bound to one GameEntity by onAddedToGameEntity and
 * unbound by onRemove, and while bound it reaches sibling components and the game context through
 * that entity. Subclasses report their kind through getType and may override reset and destroy,
 * which do nothing here.
 */
package com.belletra.f3d.entity;

import com.belletra.f3d.context.GameContext;
import com.belletra.f3d.context.GameContextDepended;

/**
 * 所有组件(或叫子系统)的基类<br>
 * 
 * 
 */
public abstract class Component implements GameContextDepended {

	public static enum ComponentType {
		/**
		 * 分值
		 */
		SCORE,
		/**
		 * 增益buff
		 */
		BUFF,
		/**
		 * 效果
		 */
		EFFECT,
		/**
		 * 时间
		 */
		TIME,
		/**
		 * 奖励
		 */
		PRIZE,
		/**
		 * 三维模型
		 */
		MODEL3D,
		/**
		 * 移动
		 */
		MOVE,
		/**
		 * 路标
		 */
		WAYPOINT,
		/**
		 * 碰撞
		 */
		COLLISION,
		/**
		 * 操纵杆
		 */
		CONTROLLER,
		/**
		 * 敌人
		 */
		AI,
		/**
		 * 随机
		 */
		RANDOM,
		/**
		 * 消息池
		 */
		HANDLER,
		/**
		 * 道具
		 */
		ITEM,
		/**
		 * 技能
		 */
		SKILL,
		/**
		 * 状态
		 */
		STATE
	}

	public void reset() {

	}

	public void destroy() {

	}

	private boolean mHasAddedToGameEntity;

	private GameEntity mGameEntity;

	protected final boolean hasAddedToGameEntity() {
		return mHasAddedToGameEntity;
	}

	/**
	 * GameEntity被added了就会调用，注意：初次调用时，此组件可能还没有添加到GameEntity<br>
	 * @param gameEntity
	 */
	protected void onAddedToGameEntity(GameEntity gameEntity) {
		this.mGameEntity = gameEntity;
		mHasAddedToGameEntity = true;

	}

	protected void onRemove() {
		mGameEntity = null;
		mHasAddedToGameEntity = false;
	}

	public abstract ComponentType getType();

	/**
	 * Both this and getGameContext go through the parent entity, so they need the component to be
	 * bound.
	 */
	public final Component getComponent(ComponentType type) {
		return getParentGameEntity().getComponent(type);
	}

	public final GameEntity getParentGameEntity() {
		return mGameEntity;
	}

	@Override
	public GameContext getGameContext() {
		return getParentGameEntity().getGameContext();
	}

	@Override
	public void setGameContext(GameContext gameContext) {
		// The context always comes from the parent entity, so it cannot be set on a component
		// directly.
		throw new RuntimeException("shouldn't call this!");
	}


}
