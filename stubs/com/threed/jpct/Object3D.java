package com.threed.jpct;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the 3D engine's object (the engine can't be had here). It keeps a real transform:
 * a point p of the mesh lands at R * ((p - pivot) * scale) + pivot + translation + origin, then
 * through the first parent's transform. Collision tests the boxes of the objects set to
 * COLLISION_CHECK_OTHERS; drawing does nothing.
 */
public class Object3D {
	public static final int COLLISION_CHECK_NONE = 0;
	public static final int COLLISION_CHECK_OTHERS = 1;
	public static final int COLLISION_CHECK_SELF = 2;

	private static int sCount;

	private final Mesh mMesh;
	private String mName = "object" + (sCount++);
	private final SimpleVector mOrigin = new SimpleVector();
	private final SimpleVector mTranslation = new SimpleVector();
	private final Matrix mRotation = new Matrix();
	private final SimpleVector mPivot;
	private float mScale = 1;
	private final List<Object3D> mParents = new ArrayList<Object3D>();
	private final List<CollisionListener> mListeners = new ArrayList<CollisionListener>();
	private int mCollisionMode = COLLISION_CHECK_NONE;
	private boolean mVisible = true;
	private String mTexture;
	private int mTransparency = -1;
	private OcTree mOcTree;
	World mWorld;

	public Object3D(Mesh mesh) {
		mMesh = mesh;
		mPivot = mesh.getCenter();
	}

	public Mesh getMesh() {
		return mMesh;
	}

	public String getName() {
		return mName;
	}

	public void setName(String name) {
		mName = name;
	}

	public Object3D cloneObject() {
		Object3D o = new Object3D(mMesh);
		o.mOrigin.set(mOrigin);
		o.mTranslation.set(mTranslation);
		o.mRotation.setTo(mRotation);
		o.mPivot.set(mPivot);
		o.mScale = mScale;
		o.mTexture = mTexture;
		o.mVisible = mVisible;
		o.mTransparency = mTransparency;
		return o;
	}

	/**
	 * Empty here; jPCT shares the other object's compiled render data.
	 */
	public void shareCompiledData(Object3D other) {
	}

	public void shareTextureData(Object3D other) {
		mTexture = other.mTexture;
	}

	// ---------------- transform ----------------

	public SimpleVector getOrigin() {
		return new SimpleVector(mOrigin);
	}

	public void setOrigin(SimpleVector origin) {
		mOrigin.set(origin);
	}

	public void translate(SimpleVector v) {
		mTranslation.add(v);
	}

	public void translate(float x, float y, float z) {
		translate(new SimpleVector(x, y, z));
	}

	public void clearTranslation() {
		mTranslation.set(0, 0, 0);
	}

	public SimpleVector getTranslation() {
		return new SimpleVector(mTranslation);
	}

	public void rotateX(float a) {
		mRotation.rotateX(a);
	}

	public void rotateY(float a) {
		mRotation.rotateY(a);
	}

	public void rotateZ(float a) {
		mRotation.rotateZ(a);
	}

	public void rotateAxis(SimpleVector axis, float a) {
		mRotation.rotateAxis(axis, a);
	}

	public void clearRotation() {
		mRotation.setIdentity();
	}

	public Matrix getRotationMatrix() {
		return new Matrix(mRotation);
	}

	public void setRotationMatrix(Matrix m) {
		mRotation.setTo(m);
	}

	public void setOrientation(SimpleVector dir, SimpleVector up) {
		mRotation.setOrientation(dir, up);
	}

	/** Takes over the other object's rotation. */
	public void align(Object3D other) {
		mRotation.setTo(other.getWorldRotation());
	}

	public void setScale(float scale) {
		mScale = scale;
	}

	public void scale(float f) {
		mScale *= f;
	}

	public float getScale() {
		return mScale;
	}

	public void addParent(Object3D parent) {
		mParents.add(parent);
	}

	public void removeParent(Object3D parent) {
		mParents.remove(parent);
	}

	public Object3D[] getParents() {
		return mParents.toArray(new Object3D[0]);
	}

	Matrix getWorldRotation() {
		Matrix r = new Matrix(mRotation);
		for (Object3D p = parent(); p != null; p = p.parent()) {
			r.premultiply(p.mRotation.m);
		}
		return r;
	}

	private Object3D parent() {
		return mParents.isEmpty() ? null : mParents.get(0);
	}

	private SimpleVector toParentSpace(SimpleVector p) {
		SimpleVector v = p.calcSub(mPivot);
		v.scalarMul(mScale);
		v = mRotation.transform(v);
		v.add(mPivot);
		v.add(mTranslation);
		v.add(mOrigin);
		return v;
	}

	/** An object-space point in world space. */
	public SimpleVector toWorld(SimpleVector p) {
		SimpleVector v = toParentSpace(p);
		for (Object3D o = parent(); o != null; o = o.parent()) {
			v = o.toParentSpace(v);
		}
		return v;
	}

	public SimpleVector getTransformedCenter() {
		return toWorld(mMesh.getCenter());
	}

	public SimpleVector getXAxis() {
		return getWorldRotation().transform(new SimpleVector(1, 0, 0));
	}

	public SimpleVector getYAxis() {
		return getWorldRotation().transform(new SimpleVector(0, 1, 0));
	}

	public SimpleVector getZAxis() {
		return getWorldRotation().transform(new SimpleVector(0, 0, 1));
	}

	public void enableLazyTransformations() {
	}

	public void disableLazyTransformations() {
	}

	// ---------------- look ----------------

	public void setVisibility(boolean visible) {
		mVisible = visible;
	}

	public boolean getVisibility() {
		return mVisible;
	}

	public void setTexture(String name) {
		mTexture = name;
	}

	public String getTexture() {
		return mTexture;
	}

	public void setTransparency(int transparency) {
		mTransparency = transparency;
	}

	/**
	 * Ignored here; jPCT switches backface culling.
	 */
	public void setCulling(boolean culling) {
	}

	/**
	 * The hook is dropped, so its callbacks never run, unlike jPCT, which calls them while
	 * rendering.
	 */
	public void setRenderHook(IRenderHook hook) {
	}

	public void setOcTree(OcTree tree) {
		mOcTree = tree;
	}

	public OcTree getOcTree() {
		return mOcTree;
	}

	public PolygonManager getPolygonManager() {
		return new PolygonManager(this);
	}

	// ---------------- collision ----------------

	public void setCollisionMode(int mode) {
		mCollisionMode = mode;
	}

	public void addCollisionListener(CollisionListener listener) {
		mListeners.add(listener);
	}

	public void removeCollisionListener(CollisionListener listener) {
		mListeners.remove(listener);
	}

	/** World-space box: minX, maxX, minY, maxY, minZ, maxZ. */
	float[] getWorldBox() {
		float[] b = mMesh.getBoundingBox();
		SimpleVector[] corners = new SimpleVector[8];
		for (int i = 0; i < 8; i++) {
			corners[i] = toWorld(new SimpleVector(b[i & 1], b[2 + (i >> 1 & 1)], b[4 + (i >> 2 & 1)]));
		}
		return new Mesh(corners, new int[0]).getBoundingBox();
	}

	private static boolean overlaps(SimpleVector c, SimpleVector r, float[] box) {
		return c.x + r.x > box[0] && c.x - r.x < box[1] && c.y + r.y > box[2] && c.y - r.y < box[3]
				&& c.z + r.z > box[4] && c.z - r.z < box[5];
	}

	/** The point reached from a after the part t of the step. */
	private static SimpleVector along(SimpleVector a, SimpleVector step, float t) {
		SimpleVector p = new SimpleVector(step);
		p.scalarMul(t);
		p.add(a);
		return p;
	}

	/**
	 * The triangle facing the mover at c: of the box's six sides, the one it stands furthest
	 * outside of (or least inside of) gives the outward direction, and the triangle whose world
	 * normal is nearest to that direction is chosen.
	 */
	private int facingTriangle(SimpleVector c, SimpleVector r, float[] box) {
		float[] gaps = { box[0] - c.x - r.x, c.x - r.x - box[1], box[2] - c.y - r.y, c.y - r.y - box[3],
				box[4] - c.z - r.z, c.z - r.z - box[5] };
		int side = 0;
		for (int i = 1; i < 6; i++) {
			if (gaps[i] > gaps[side]) {
				side = i;
			}
		}
		float sign = side % 2 == 0 ? -1 : 1;
		SimpleVector out = new SimpleVector(side < 2 ? sign : 0, side / 2 == 1 ? sign : 0, side > 3 ? sign : 0);
		PolygonManager polygons = getPolygonManager();
		int best = 0;
		float bestDot = -2;
		for (int i = 0; i < mMesh.getTriangleCount(); i++) {
			float dot = polygons.getTransformedNormal(i).calcDot(out);
			if (dot > bestDot) {
				best = i;
				bestDot = dot;
			}
		}
		return best;
	}

	/**
	 * Moves this object's ellipsoid (taken as its box) by step against every visible object of the
	 * world set to COLLISION_CHECK_OTHERS. Each object hit tells its listeners, and the step comes
	 * back shortened to where the first contact begins; without a hit the step comes back as it
	 * is. An object already touched is left when the step leads away from it.
	 */
	public SimpleVector checkForCollisionEllipsoid(SimpleVector step, SimpleVector ellipsoid, int recursionDepth) {
		// recursionDepth is ignored. jPCT repeats the test to slide along what it hit, but one
		// pass here only shortens the step.
		if (mWorld == null) {
			return new SimpleVector(step);
		}
		SimpleVector center = getTransformedCenter();
		SimpleVector moved = center.calcAdd(step);
		float allowed = 1;
		boolean hit = false;
		for (Object3D o : mWorld.getObjects()) {
			if (o == this || o.mCollisionMode != COLLISION_CHECK_OTHERS || !o.mVisible) {
				continue;
			}
			// Here the target's world box stands in for jPCT's polygon tests, so its empty corners
			// count as solid.
			float[] box = o.getWorldBox();
			if (!overlaps(moved, ellipsoid, box)) {
				continue;
			}
			float t = 0;
			if (overlaps(center, ellipsoid, box)) {
				SimpleVector toTarget = o.getTransformedCenter().calcSub(center);
				if (toTarget.calcDot(step) <= 0) {
					continue;
				}
			} else {
				float lo = 0, hi = 1;
				for (int i = 0; i < 10; i++) {
					float mid = (lo + hi) / 2;
					if (overlaps(along(center, step, mid), ellipsoid, box)) {
						hi = mid;
					} else {
						lo = mid;
					}
				}
				t = lo;
			}
			hit = true;
			allowed = Math.min(allowed, t);
			SimpleVector contact = new SimpleVector(Math.max(box[0], Math.min(box[1], moved.x)),
					Math.max(box[2], Math.min(box[3], moved.y)), Math.max(box[4], Math.min(box[5], moved.z)));
			int[] ids = { o.facingTriangle(along(center, step, t), ellipsoid, box) };
			CollisionEvent event = new CollisionEvent(o, ids, contact);
			for (CollisionListener l : new ArrayList<CollisionListener>(o.mListeners)) {
				l.collision(event);
			}
		}
		SimpleVector result = new SimpleVector(step);
		if (hit) {
			result.scalarMul(allowed * 0.99f);
		}
		return result;
	}
}
