// Stand-in for the Spine runtime's EventData: an event's name.
package com.esotericsoftware.spine;

public class EventData {
	final String name;

	EventData(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
