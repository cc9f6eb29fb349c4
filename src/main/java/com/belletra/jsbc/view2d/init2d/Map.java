/*
 * Holds one track's id and its three reward amounts as plain ints behind getters and setters;
 * nothing is validated, and unset fields read as 0.
 */
package com.belletra.jsbc.view2d.init2d;

/**
 * 赛道, 读自 record/map.xml; one, two, three 是第一至第三名的金币奖励
 */
public class Map {
	private int id;
	private int one;
	private int two;
	private int three;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getOne() {
		return one;
	}

	public void setOne(int one) {
		this.one = one;
	}

	public int getTwo() {
		return two;
	}

	public void setTwo(int two) {
		this.two = two;
	}

	public int getThree() {
		return three;
	}

	public void setThree(int three) {
		this.three = three;
	}
}
