// Stand-in for the Spine runtime's SkeletonJson: reads bones, slots, events and the animations'
// event timelines from a skeleton JSON file. Other timelines only count towards a duration.
package com.esotericsoftware.spine;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.SerializationException;

import java.util.Comparator;

public class SkeletonJson {
	final TextureAtlas atlas;

	public SkeletonJson(TextureAtlas atlas) {
		this.atlas = atlas;
	}

	public SkeletonData readSkeletonData(FileHandle file) {
		JsonValue root = new JsonReader().parse(file);
		SkeletonData data = new SkeletonData(atlas);
		for (JsonValue b = root.getChild("bones"); b != null; b = b.next) {
			String parent = b.getString("parent", null);
			int p = parent == null ? -1 : data.findBone(parent);
			if (parent != null && p < 0)
				throw new SerializationException("Parent bone not found: " + parent);
			data.bones.add(new Bone(b.getString("name"), p, b.getFloat("x", 0), b.getFloat("y", 0),
					b.getFloat("scaleX", 1), b.getFloat("scaleY", 1)));
		}
		for (JsonValue s = root.getChild("slots"); s != null; s = s.next) {
			int bone = data.findBone(s.getString("bone"));
			if (bone < 0)
				throw new SerializationException("Slot bone not found: " + s.getString("bone"));
			data.slots.add(new SkeletonData.SlotData(s.getString("name"), bone, s.getString("attachment", null)));
		}
		// Only each event's name is kept, while the Spine runtime also reads the int, float and
		// string values that an event and each of its keys can carry; those are dropped here.
		for (JsonValue e = root.getChild("events"); e != null; e = e.next)
			data.events.put(e.name, new EventData(e.name));
		for (JsonValue a = root.getChild("animations"); a != null; a = a.next) {
			SkeletonData.Animation animation = new SkeletonData.Animation(a.name, maxTime(a));
			for (JsonValue e = a.getChild("events"); e != null; e = e.next) {
				EventData eventData = data.events.get(e.getString("name"));
				if (eventData == null)
					throw new SerializationException("Event not found: " + e.getString("name"));
				animation.events.add(new Event(e.getFloat("time", 0), eventData));
			}
			animation.events.sort(new Comparator<Event>() {
				@Override
				public int compare(Event a, Event b) {
					return Float.compare(a.time, b.time);
				}
			});
			data.animations.put(a.name, animation);
		}
		return data;
	}

	/** The largest "time" anywhere under the value: an animation's duration. */
	static float maxTime(JsonValue value) {
		float max = 0;
		for (JsonValue c = value.child; c != null; c = c.next)
			max = Math.max(max, "time".equals(c.name) && c.isNumber() ? c.asFloat() : maxTime(c));
		return max;
	}
}
