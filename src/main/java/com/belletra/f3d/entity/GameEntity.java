/*
 * Holds an entity's components in an EnumMap keyed by type, so adding a second component of a type
 * replaces the first. The game context is fixed when create builds the entity.
 */
package com.belletra.f3d.entity;

import com.belletra.f3d.context.GameContext;

import java.util.EnumMap;
import java.util.Map;

/**
 * A thing of the game, made of components, at most one of each type.
 */
public class GameEntity {
	private final Map<Component.ComponentType, Component> mComponents = new EnumMap<Component.ComponentType, Component>(
			Component.ComponentType.class);
	private final GameContext mGameContext;
	private String mName;

	private GameEntity(String name, GameContext gameContext) {
		mName = name;
		mGameContext = gameContext;
	}

	public static GameEntity create(String name, GameContext gameContext) {
		return new GameEntity(name, gameContext);
	}

	public void addComponent(Component component) {
		mComponents.put(component.getType(), component);
		// The hook runs after the put, so getComponent already returns the new component while it
		// runs; a replaced component gets no call.
		component.onAddedToGameEntity(this);
	}

	public Component getComponent(Component.ComponentType type) {
		return mComponents.get(type);
	}

	public GameContext getGameContext() {
		return mGameContext;
	}

	public String getName() {
		return mName;
	}

	public void setName(String name) {
		mName = name;
	}
}
