// Stand-in for the Spine runtime's Skeleton: a copy of the setup bones placed at x, y.
package com.esotericsoftware.spine;

import com.badlogic.gdx.utils.Array;

public class Skeleton {
	final SkeletonData data;
	final Array<Bone> bones = new Array<Bone>();
	float x, y;
	float time; // set by AnimationState.apply

	public Skeleton(SkeletonData data) {
		this.data = data;
		for (Bone b : data.bones)
			bones.add(new Bone(b));
	}

	public Bone getRootBone() {
		return bones.size == 0 ? null : bones.first();
	}

	public void setX(float x) {
		this.x = x;
	}

	public void setY(float y) {
		this.y = y;
	}

	/** Parents come before children, so one pass places every bone (rotation is ignored). */
	public void updateWorldTransform() {
		for (Bone b : bones) {
			if (b.parent < 0) {
				b.worldX = x + b.x;
				b.worldY = y + b.y;
				b.worldScaleX = b.scaleX;
				b.worldScaleY = b.scaleY;
			} else {
				Bone p = bones.get(b.parent);
				b.worldX = p.worldX + b.x * p.worldScaleX;
				b.worldY = p.worldY + b.y * p.worldScaleY;
				b.worldScaleX = p.worldScaleX * b.scaleX;
				b.worldScaleY = p.worldScaleY * b.scaleY;
			}
		}
	}
}
