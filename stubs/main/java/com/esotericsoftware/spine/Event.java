// Stand-in for the Spine runtime's Event: one key of an animation's event timeline.
package com.esotericsoftware.spine;

public class Event {
	final float time;
	final EventData data;

	Event(float time, EventData data) {
		this.time = time;
		this.data = data;
	}

	public EventData getData() {
		return data;
	}

	@Override
	public String toString() {
		return data.name;
	}
}
