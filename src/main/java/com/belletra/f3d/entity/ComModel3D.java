/*
 * Wraps an Object3D as an entity component. init stores the object and derives its height from the
 * mesh. Adding the component to an entity records the object's translation and rotation matrix, so
 * reset can restore that pose. The overloads of heading and upSide write into a vector the caller
 * supplies.
 */
package com.belletra.f3d.entity;

import com.threed.jpct.Matrix;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;

/**
 * The 3D model of an entity. Its heading is the model's z axis; reset puts it back to the pose it
 * had when it was added to the entity.
 */
public class ComModel3D extends Component {
	/** Height of the model's box. */
	public float heightY;
	public SimpleVector eulerAngles = new SimpleVector();

	private Object3D mObject3d;
	private SimpleVector mStartTranslation;
	private Matrix mStartRotation;

	public void init(Object3D object) {
		mObject3d = object;
		float[] box = object.getMesh().getBoundingBox();
		// The bounding box holds min/max pairs per axis, so indices 2 and 3 are the y extent; y
		// from -1 to 1 at scale 2 gives 4.
		heightY = (box[3] - box[2]) * object.getScale();
	}

	@Override
	protected void onAddedToGameEntity(GameEntity gameEntity) {
		super.onAddedToGameEntity(gameEntity);
		// init must have run first, because this reads the stored object.
		mStartTranslation = mObject3d.getTranslation();
		mStartRotation = mObject3d.getRotationMatrix();
	}

	@Override
	public ComponentType getType() {
		return ComponentType.MODEL3D;
	}

	public Object3D getObject3d() {
		return mObject3d;
	}

	public SimpleVector position() {
		return mObject3d.getTransformedCenter();
	}

	public SimpleVector heading() {
		return mObject3d.getZAxis();
	}

	public SimpleVector heading(SimpleVector result) {
		result.set(mObject3d.getZAxis());
		return result;
	}

	public SimpleVector upSide() {
		return mObject3d.getYAxis();
	}

	public SimpleVector upSide(SimpleVector result) {
		result.set(mObject3d.getYAxis());
		return result;
	}

	public void setOrientation(SimpleVector dir, SimpleVector up) {
		// A zero-length direction is ignored and leaves the current orientation unchanged.
		if (dir.length() > 0) {
			mObject3d.setOrientation(dir, up);
		}
	}

	public void translate(SimpleVector v) {
		mObject3d.translate(v);
	}

	public void clearRotation() {
		mObject3d.clearRotation();
	}

	public void rotateY(float angle) {
		mObject3d.rotateY(angle);
	}

	@Override
	public void reset() {
		mObject3d.clearTranslation();
		mObject3d.translate(mStartTranslation);
		mObject3d.setRotationMatrix(mStartRotation);
		eulerAngles.set(0, 0, 0);
	}
}
