// Stand-in for the Spine runtime's Bone: position and scale only, no rotation.
package com.esotericsoftware.spine;

public class Bone {
	final String name;
	final int parent; // index in the skeleton's bones, -1 for the root
	float x, y, scaleX, scaleY;
	float worldX, worldY, worldScaleX, worldScaleY;

	Bone(String name, int parent, float x, float y, float scaleX, float scaleY) {
		this.name = name;
		this.parent = parent;
		this.x = x;
		this.y = y;
		this.scaleX = scaleX;
		this.scaleY = scaleY;
	}

	Bone(Bone setup) {
		this(setup.name, setup.parent, setup.x, setup.y, setup.scaleX, setup.scaleY);
	}

	public void setScaleX(float scaleX) {
		this.scaleX = scaleX;
	}

	public void setScaleY(float scaleY) {
		this.scaleY = scaleY;
	}
}
