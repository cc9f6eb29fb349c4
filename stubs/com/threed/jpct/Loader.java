package com.threed.jpct;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the 3D engine's file loader (the engine can't be had here). Models are the
 * project's placeholder text meshes: "v x y z" adds a vertex, "f a b c" a triangle of 1-based
 * vertices, "b x0 y0 z0 x1 y1 z1" a box; "#" starts a comment.
 */
public class Loader {

	public static String loadTextFile(InputStream is) {
		StringBuilder sb = new StringBuilder();
		try {
			BufferedReader r = new BufferedReader(new InputStreamReader(is, "UTF-8"));
			for (String line; (line = r.readLine()) != null;) {
				sb.append(line).append('\n');
			}
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		return sb.toString();
	}

	/**
	 * Parses the placeholder text meshes, not jPCT's binary serialized format.
	 */
	public static Object3D loadSerializedObject(InputStream is) {
		List<SimpleVector> vertices = new ArrayList<SimpleVector>();
		List<Integer> triangles = new ArrayList<Integer>();
		for (String line : loadTextFile(is).split("\n")) {
			String[] t = line.trim().split("\\s+");
			if (t[0].equals("v")) {
				vertices.add(new SimpleVector(f(t[1]), f(t[2]), f(t[3])));
			} else if (t[0].equals("f")) {
				for (int i = 1; i <= 3; i++) {
					triangles.add(Integer.parseInt(t[i]) - 1);
				}
			} else if (t[0].equals("b")) {
				addBox(vertices, triangles, f(t[1]), f(t[2]), f(t[3]), f(t[4]), f(t[5]), f(t[6]));
			}
		}
		int[] tri = new int[triangles.size()];
		for (int i = 0; i < tri.length; i++) {
			tri[i] = triangles.get(i);
		}
		return new Object3D(new Mesh(vertices.toArray(new SimpleVector[0]), tri));
	}

	private static float f(String s) {
		return Float.parseFloat(s);
	}

	/** Twelve outward-wound triangles; the first faces -x. */
	static void addBox(List<SimpleVector> v, List<Integer> t, float x0, float y0, float z0, float x1, float y1,
			float z1) {
		int b = v.size();
		for (int i = 0; i < 8; i++) {
			v.add(new SimpleVector((i & 1) == 0 ? x0 : x1, (i & 2) == 0 ? y0 : y1, (i & 4) == 0 ? z0 : z1));
		}
		int[] faces = { 0, 4, 6, 0, 6, 2, 1, 3, 7, 1, 7, 5, 0, 1, 5, 0, 5, 4, 2, 6, 7, 2, 7, 3, 0, 2, 3, 0, 3, 1,
				4, 5, 7, 4, 7, 6 };
		for (int f : faces) {
			t.add(b + f);
		}
	}
}
