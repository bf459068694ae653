// Stand-in for the Spine runtime's AnimationStateData (no mixing): it only holds the skeleton data.
package com.esotericsoftware.spine;

public class AnimationStateData {
	final SkeletonData skeletonData;

	public AnimationStateData(SkeletonData skeletonData) {
		this.skeletonData = skeletonData;
	}
}
