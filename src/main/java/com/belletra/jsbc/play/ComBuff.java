package com.belletra.jsbc.play;

import com.belletra.f3d.entity.Component;
import com.belletra.jsbc.car.Buff;

/**
 * 在GameEntity上增加buff组件，即给车添加buff。
 * <pre>
 * 支持一次加一种buff，调用重复buff只会重置buff生存时间
 * </pre>
 * 
 */
public class ComBuff extends Component {

	private Buff mBuffer;
	private float mTriggerRate;

	/**
	 * 添加一个buff
	 * 
	 * @param type
	 *            buff类型
	 */
	public void addBuff(Buff.BuffType type) {
		switch (type) {
		//目前只支持加速
		case SPEED:
			if (hasBuff(type)) {
				getBuff(type).reAdded();
			} else {
				addTheBuff(type);
			}
			break;
		default:
			throw new RuntimeException("\u4e0d\u652f\u6301\u7684Buffer\u7c7b\u578b\uff1a" + type);
		}
	}

	public Buff getBuff() {
		return mBuffer;
	}

	/**
	 * 获得指定的Buff
	 * 
	 * @param type
	 * @return
	 */
	public Buff getBuff(Buff.BuffType type) {
		// Only one buff is held, so the type argument is ignored and any type returns the same
		// buff.
		return mBuffer;
	}

	/**
	 * 取游戏触发金币buff的概率
	 * 
	 * @return
	 */
	public float getTriggerRate() {
		return mTriggerRate;
	}

	@Override
	public ComponentType getType() {
		return ComponentType.BUFF;
	}

	/**
	 * 是否有指定的Buff
	 * 
	 * @param type
	 * @return
	 */
	public boolean hasBuff(Buff.BuffType type) {
		// The type is ignored; a stored buff counts only while it is started, so a stopped buff is
		// restarted by addTheBuff instead of re-added.
		return (mBuffer != null && mBuffer.isStart());
	}

	/**
	 * 初始化
	 */
	public void init(float triggerRate) {
		mTriggerRate = triggerRate;
	}

	/**
	 * 移除buff
	 * 
	 * @param type
	 *            buff的类型
	 */
	public void removeBuff(Buff.BuffType type) {
		// Drops the buff without calling stop, so any effect still applied is left to the caller;
		// reset is the path that stops it.
		mBuffer = null;
	}

	/**
	 * buffer stop.
	 */
	@Override
	public void reset() {
		// 移除Buff特效
		if (mBuffer != null) {
			mBuffer.stop(getParentGameEntity());// Buff的效果移除在buffer中
		}
	}

	public void update(long delta) {
		// 更新Buff特效
		if (null != mBuffer) {
			mBuffer.update(getParentGameEntity(), delta);
		}
	}

	/**
	 * 获得buff，并添加给GameObject
	 * <pre>
	 * 由于同时只允许一种buff，已有buff时直接复用
	 * </pre>
	 * @param type buff类型
	 */
	private void addTheBuff(Buff.BuffType type) {
		// An existing but stopped buff object is reused rather than recreated.
		if (mBuffer == null) {
			mBuffer = Buff.create(type);
		}
		mBuffer.start(getParentGameEntity());
	}
}
