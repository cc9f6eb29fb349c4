/*
 * Static table of car attributes indexed by car number; init must run before any other call, and
 * getCarAttributeClone returns a copy, so changes made to that copy stay out of the table.
 */
package com.belletra.jsbc.car;

public final class CarData {
	private static CarAttribute[] mCarAttributes;

	public static void init(CarAttribute[] carAttributArray) {
		mCarAttributes = carAttributArray;
	}

	public static void setCarAttribute(int index, CarAttribute carAttribute) {
		mCarAttributes[index] = carAttribute;
	}

	public static CarAttribute getCarAttributeClone(int index) {
		return new CarAttribute(mCarAttributes[index]);
	}

	public static void setEnchanced(int index) {
		mCarAttributes[index].isEnChanced = true;
	}

	public static String getModelName(int index) {
		return mCarAttributes[index].model;
	}

	public static String getTextureName(int index) {
		return mCarAttributes[index].texture;
	}

}
