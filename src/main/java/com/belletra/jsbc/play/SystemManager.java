/*
 * Fixed registry of up to 16 GameSystem instances that forwards update, destroy, reset, pause and
 * resume calls to every filled slot in slot order. Removing a system nulls its slot, and a later
 * add reuses the first free one, so the call order follows slot position, not the order systems
 * were added.
 */
package com.belletra.jsbc.play;

import com.belletra.f3d.system.GameSystem;

/**
 * 游戏级系统管理器<br/>
 * 逻辑上，属于 {@link GameSystem} 的管理器，都放在这个类中
 */
public class SystemManager {

    /** 最大系统数量 */
    private static final int MAX_SYSTEM = 16;

    private GameSystem[] mSystems = new GameSystem[MAX_SYSTEM];

    /**
     * 添加系统<br/>
     * 最多支持 {@value #MAX_SYSTEM} 个系统
     */
    public void addSystem(final GameSystem gameSystem){
    	// Takes the first empty slot; the same system can be added twice and will then receive
    	// every call twice.
    	for (int i = 0; i < mSystems.length; i++) {
			if (mSystems[i] == null) {
				mSystems[i] = gameSystem;
				return;
			}
		}
        throw new RuntimeException("超过最大允许的系统总数：" + MAX_SYSTEM);
    }

    /** 移除系统 */
    public void removeSystem(final GameSystem gameSystem){
        for (int i = 0; i < mSystems.length; i++) {
            // Compares by reference and clears only the first matching slot.
            if (mSystems[i] == gameSystem) {
                mSystems[i] = null;
                return;
            }
        }
    }
    /** 移除所有系统 */
    public void removeAllSystems(){
    	// Drops every system without calling onDestroy; destroyAll is the method that calls it.
    	mSystems = new GameSystem[MAX_SYSTEM];
    }

    /** 更新所有系统 */
    public void updateAll(long deltaTimeMillis) {
    	for (int i = 0; i < MAX_SYSTEM; i++) {
    		if (mSystems[i] != null) {
    			mSystems[i].update(deltaTimeMillis);
    		}
		}
    }
    /** 销毁所有系统 */
    public void destroyAll() {
        // Destroyed systems stay in their slots, and later broadcasts still reach them until they
        // are removed.
        for (int i = 0; i < MAX_SYSTEM; i++) {
            if (mSystems[i] != null) {
                mSystems[i].onDestroy();
            }
        }
    }
    /** 重置所有系统 */
    public void resetAll() {
        for (int i = 0; i < MAX_SYSTEM; i++) {
            if (mSystems[i] != null) {
                mSystems[i].reset();
            }
        }
    }
    /** 暂停所有系统 */
    public void pauseAll() {
        for (int i = 0; i < MAX_SYSTEM; i++) {
            if (mSystems[i] != null) {
                mSystems[i].onPause();
            }
        }
    }
    /** 恢复所有系统 */
    public void resumeALl() {
        for (int i = 0; i < MAX_SYSTEM; i++) {
            if (mSystems[i] != null) {
                mSystems[i].onResume();
            }
        }
    }
}
