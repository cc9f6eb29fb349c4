/*
 * Static jPCT helpers: move an object onto another object's center, clone with optionally shared
 * data, measure scaled bounding-box extents per axis, and show a Toast from another thread by
 * posting it to WooUtils.mainThreadHandler.
 */
package com.belletra.jsbc.util;

import android.content.Context;
import android.widget.Toast;

import com.belletra.f3d.util.WooUtils;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;

public class Util3D {

	public static void translateObjectToAnotherObject(Object3D object3D, Object3D another) {
		SimpleVector vec1 = object3D.getTransformedCenter();
		SimpleVector vec2 = another.getTransformedCenter();
		// Moves object3D by the difference of the transformed centers so its center lands on
		// another's center.
		object3D.translate(vec2.calcSub(vec1));
	}

	public static Object3D clone(Object3D oldObj, boolean shareCompiledData, boolean shareTexture) {
		// shareCompiledData and shareTexture are applied only after cloning, to the new
		// object.
		Object3D newObj = oldObj.cloneObject();
		if (shareCompiledData) {
			newObj.shareCompiledData(oldObj);
		}
		if (shareTexture) {
			newObj.shareTextureData(oldObj);
		}
		return newObj;
	}

	public static  float getObjWidthX(Object3D object){
		float[] box = object.getMesh().getBoundingBox();
		// getBoundingBox returns minX, maxX, minY, maxY, minZ and maxZ, so indices 1 and 0 give
		// the width; a box from -2 to 3 at scale 2 gives (3 - (-2)) * 2 = 10.
		float result =  (box[1] - box[0]);
		return result*object.getScale();
	}
	
	public static  float getObjectLenthZ(Object3D object){
		float[] box = object.getMesh().getBoundingBox();
		float result = (box[5] - box[4]);
		return result*object.getScale();
	}
	
	public static  float getObjectHightY(Object3D object){
		float[] box = object.getMesh().getBoundingBox();
		float result =  (box[3] - box[2]);
		return result*object.getScale();
	}
	
	public static void showToastInGLThread(final Context context,final String text) {
		WooUtils.mainThreadHandler.post(new Runnable() {
			public void run() {
				// The Toast is built and shown inside run on the main thread, so the context must
				// stay valid until the posted task runs.
				Toast.makeText(context,text, Toast.LENGTH_SHORT).show();
			}
		});
	}

}
