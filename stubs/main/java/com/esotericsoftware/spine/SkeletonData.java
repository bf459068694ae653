// Stand-in for the Spine runtime's SkeletonData: the bones, slots, events and animations read by
// SkeletonJson, plus the atlas whose regions the stand-in SkeletonRenderer draws.
package com.esotericsoftware.spine;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;

public class SkeletonData {
	final TextureAtlas atlas;
	final Array<Bone> bones = new Array<Bone>(); // setup pose, parents before children
	final Array<SlotData> slots = new Array<SlotData>();
	final ObjectMap<String, EventData> events = new ObjectMap<String, EventData>();
	final ObjectMap<String, Animation> animations = new ObjectMap<String, Animation>();

	SkeletonData(TextureAtlas atlas) {
		this.atlas = atlas;
	}

	int findBone(String name) {
		for (int i = 0; i < bones.size; i++)
			if (bones.get(i).name.equals(name))
				return i;
		return -1;
	}

	static class SlotData {
		final String name, attachment;
		final int bone;

		SlotData(String name, int bone, String attachment) {
			this.name = name;
			this.bone = bone;
			this.attachment = attachment;
		}
	}

	/** Only the event timeline is kept; its events are sorted by time. */
	static class Animation {
		final String name;
		final float duration;
		final Array<Event> events = new Array<Event>();

		Animation(String name, float duration) {
			this.name = name;
			this.duration = duration;
		}
	}
}
