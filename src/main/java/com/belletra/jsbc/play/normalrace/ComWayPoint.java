/*
 * Holds one car's route as an array of waypoints plus the index of the current target. increace
 * advances the index and wraps past the end, so the route loops; reset returns to the first point.
 * init must be called before any getter.
 */
package com.belletra.jsbc.play.normalrace;

import com.belletra.f3d.debug.Debug;
import com.belletra.f3d.entity.Component;
import com.threed.jpct.SimpleVector;

public class ComWayPoint extends Component {
	public int nextWayIndex;
	private SimpleVector[] mWayPoints;

	@Override
	public void reset() {
		nextWayIndex = 0;
	}

	@Override
	public ComponentType getType() {
		return ComponentType.WAYPOINT;
	}

	public void init(SimpleVector[] wayPoints) {
		Debug.assertNotNull(wayPoints);
		mWayPoints = wayPoints;
	}

	public int getTotalNum() {
		return mWayPoints.length;
	}

	public SimpleVector getNextWaypoint() {
		return mWayPoints[nextWayIndex];
	}

	public SimpleVector getWaypoint(int index) {
		return mWayPoints[index];
	}

	public void increace() {
		nextWayIndex += 1;
		// Wraps to the start: with 8 points, index 7 becomes 0.
		nextWayIndex %= getTotalNum();
	}
}
