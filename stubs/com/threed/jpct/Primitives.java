package com.threed.jpct;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the 3D engine's generated shapes (the engine can't be had here). */
public class Primitives {

	/** A square of quads x quads cells of the given size in the x/y plane, centred on 0. */
	public static Object3D getPlane(int quads, float scale) {
		List<SimpleVector> v = new ArrayList<SimpleVector>();
		List<Integer> t = new ArrayList<Integer>();
		float half = quads * scale / 2;
		for (int i = 0; i <= quads; i++) {
			for (int j = 0; j <= quads; j++) {
				v.add(new SimpleVector(j * scale - half, i * scale - half, 0));
			}
		}
		for (int i = 0; i < quads; i++) {
			for (int j = 0; j < quads; j++) {
				int a = i * (quads + 1) + j;
				quad(t, a, a + 1, a + quads + 1, a + quads + 2);
			}
		}
		return build(v, t);
	}

	/** A sphere of 8 rings by 8 segments. */
	public static Object3D getSphere(float radius) {
		List<SimpleVector> v = new ArrayList<SimpleVector>();
		List<Integer> t = new ArrayList<Integer>();
		int n = 8;
		for (int i = 0; i <= n; i++) {
			double lat = Math.PI * i / n;
			for (int j = 0; j < n; j++) {
				double lon = 2 * Math.PI * j / n;
				v.add(new SimpleVector(radius * Math.sin(lat) * Math.cos(lon), radius * Math.cos(lat),
						radius * Math.sin(lat) * Math.sin(lon)));
			}
		}
		for (int i = 0; i < n; i++) {
			for (int j = 0; j < n; j++) {
				int a = i * n + j, b = i * n + (j + 1) % n;
				quad(t, a, b, a + n, b + n);
			}
		}
		return build(v, t);
	}

	/** Two triangles of the quad a b / c d. */
	private static void quad(List<Integer> t, int a, int b, int c, int d) {
		t.add(a);
		t.add(c);
		t.add(b);
		t.add(b);
		t.add(c);
		t.add(d);
	}

	private static Object3D build(List<SimpleVector> v, List<Integer> t) {
		int[] tri = new int[t.size()];
		for (int i = 0; i < tri.length; i++) {
			tri[i] = t.get(i);
		}
		return new Object3D(new Mesh(v.toArray(new SimpleVector[0]), tri));
	}
}
