/*
 * Plain holder for one car's setup: model and texture names, top speed, acceleration, turning
 * speed, start position, and the enhanced values with their trigger rate, plus a copy constructor
 * that CarData uses to hand out copies.
 */
package com.belletra.jsbc.car;

import com.threed.jpct.SimpleVector;

public class CarAttribute {
	public float maxSpeed;
	public float acc;
	public SimpleVector position;
	// 旋转灵敏度
	public float maxRotationSpeed;
	public boolean isEnChanced;

	public String model;
	public String texture;

	public float enAcc;
	public float enRotation;
	public float enSpeed;
	public float triggerRate;

	public CarAttribute(String model, String texture, float maxSpeed,
			float acc, float rotationSensity, SimpleVector position,
			boolean isEnchanced, float enAcc, float enRotation,
			float enSpeed, float triggerRate) {
		super();
		this.maxSpeed = maxSpeed;
		this.acc = acc;
		this.position = position;
		this.maxRotationSpeed = rotationSensity;
		this.isEnChanced = isEnchanced;
		this.model = model;
		this.texture = texture;

		this.enAcc = enAcc;
		this.enRotation = enRotation;
		this.enSpeed = enSpeed;
		this.triggerRate = triggerRate;
	}

	/**
	 * Copies every field, but position refers to the same SimpleVector object as the source, so
	 * changing that vector's values in one copy also changes it in the other.
	 */
	public CarAttribute(CarAttribute carAttribute) {
		super();
		this.maxSpeed = carAttribute.maxSpeed;
		this.acc = carAttribute.acc;
		this.position = carAttribute.position;
		this.maxRotationSpeed = carAttribute.maxRotationSpeed;
		this.isEnChanced = carAttribute.isEnChanced;
		this.model = carAttribute.model;
		this.texture = carAttribute.texture;
		
		this.enAcc = carAttribute.enAcc;
		this.enRotation = carAttribute.enRotation;
		this.enSpeed = carAttribute.enSpeed;
		this.triggerRate = carAttribute.triggerRate;
	}
}
