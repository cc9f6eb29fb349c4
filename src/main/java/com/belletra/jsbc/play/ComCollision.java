/*
 * Stores the collision results for one car in public fields: contact point, normal, side and what
 * kind of object was hit. clearCollisionInfo resets them, and nothing else in this class writes
 * them. init derives the collision volume from the mesh bounding box, either as ellipsoid radii or
 * as a sphere radius. setBoundingSphericalVisible can add or remove a translucent sphere of that
 * radius.
 */
package com.belletra.jsbc.play;

import com.belletra.f3d.debug.WLog;
import com.belletra.f3d.entity.Component;
import com.threed.jpct.Object3D;
import com.threed.jpct.Primitives;
import com.threed.jpct.SimpleVector;

/**
 * Collision component.检测车，含车和GameObject的碰撞
 * 
 * 
 */
public class ComCollision extends Component {

	public enum CollisionCheckType {
		ELLIPSOID, SPHERICAL
	}

	
	public SimpleVector ellipsoid = new SimpleVector();
	public SimpleVector contact = new SimpleVector();
	public SimpleVector normal = new SimpleVector();
	public boolean hasCollision;
	public boolean collisionOnLeft;
	public boolean collisionWithBar = false; //碰到道具
	public boolean collisionWithNpc = false; //碰到NPC
	public boolean collisionWithGold = false;
	public boolean collisionWithAccTrigger = false;
	//记录碰撞半径
	public float  boundingSpereRadius;
	private Object3D mBoundingSpere;
	//记录物件
	private Object3D mObj;
	/**
	 * 清理碰撞数据
	 */
	public void clearCollisionInfo() {
		contact.set(0, 0, 0);
		normal.set(0, 0, 0);
		hasCollision = false;
		collisionOnLeft = false;
		collisionWithAccTrigger = false;
		collisionWithBar = false;
		collisionWithGold = false;
		collisionWithNpc = false;
	}
	
	@Override
	public ComponentType getType() {
		return ComponentType.COLLISION;
	}

	/**
	 * 初始化组件
	 * 
	 * @param type
	 *            碰撞检测的类型
	 */
	public void init(Object3D obj, CollisionCheckType type) {
		switch (type) {
		case ELLIPSOID:
			createEllipsoid(obj);
			break;
		case SPHERICAL:
			this.createSpherical(obj);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Sets the radius directly, replacing any value derived by createSpherical.
	 */
	public void initSepherical(float r) {
		boundingSpereRadius = r;
	}
	
	/**
	 * Stores obj before creating the sphere, because createBoundingSphere parents and centers the
	 * sphere on it. Calling this repeatedly with true reuses the existing sphere.
	 */
	public void setBoundingSphericalVisible(boolean visible, Object3D obj) {
		mObj = obj;
		if (visible) {		
			if (mBoundingSpere == null) {
				createBoundingSphere();
			}
			mBoundingSpere.setVisibility(true);
		} else {
			destroyBoundingSphere();
			
		}
	}

	private void createBoundingSphere() {
		mBoundingSpere = Primitives.getSphere(boundingSpereRadius);
		mBoundingSpere.setTransparency(125);
		getGameContext().getWorld().addObject(mBoundingSpere);
		// Parenting keeps the sphere attached to the object as it moves. The translation places it
		// at the object's center.
		mBoundingSpere.addParent(mObj);
		mBoundingSpere.translate(mObj.getTransformedCenter());
		WLog.d("create bounding sephere");
	}

	/**
	 * 创建椭圆形
	 * 
	 * @param obj
	 */
	private void createEllipsoid(Object3D obj) {

		float[] box = obj.getMesh().getBoundingBox();

		float  widthX = box[1] - box[0];
		float heightY = box[3] - box[2];
		float  lengthZ = box[5] - box[4];

		// Each radius is half the box extent plus a margin of 1. For example, a width of 10 gives
		// x = 6.
		ellipsoid.x = widthX / 2 + 1f;
		ellipsoid.y = heightY / 2 + 1f;
		ellipsoid.z = lengthZ / 2 + 1f;
	}
	
	/**
	 * 生成一个球形的碰撞体 
	 * @param who
	 */
	private void createSpherical(Object3D who){
		float[] box = who.getMesh().getBoundingBox();

		float  widthX = box[1] - box[0];
		float heightY = box[3] - box[2];
		float  lengthZ = box[5] - box[4];
		// The radius is half the largest extent. For example, a 10 by 4 by 20 box gives a radius
		// of 10.
		float largestExtent =  widthX > heightY? widthX:heightY;
		largestExtent = largestExtent > lengthZ ? largestExtent:lengthZ;
		boundingSpereRadius = largestExtent * 0.5f; 
		
	}
	
	private void destroyBoundingSphere() {
		if (mBoundingSpere != null) {	
			getGameContext().getWorld().removeObject(mBoundingSpere);
			mBoundingSpere.removeParent(mObj);
			// Clearing the reference means the next visible call creates a new sphere. Hiding the
			// sphere when none exists does nothing.
			mBoundingSpere = null;
			WLog.d("destroy bounding sephere");
		}
		
	}

}
