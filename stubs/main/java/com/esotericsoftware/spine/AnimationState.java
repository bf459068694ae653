// Stand-in for the Spine runtime's AnimationState: plays one animation per track, firing its
// events as play passes them, then complete, and end when a non-looping animation stops.
package com.esotericsoftware.spine;

import com.badlogic.gdx.utils.Array;

public class AnimationState {
	final AnimationStateData data;
	final Array<AnimationStateListener> listeners = new Array<AnimationStateListener>();
	final Array<Track> tracks = new Array<Track>();

	public AnimationState(AnimationStateData data) {
		this.data = data;
	}

	public void addListener(AnimationStateListener listener) {
		listeners.add(listener);
	}

	/**
	 * This returns nothing here, whereas Spine's setAnimation returns the new TrackEntry, and no
	 * mix time from data is applied when one animation replaces another.
	 */
	public void setAnimation(int trackIndex, String name, boolean loop) {
		SkeletonData.Animation animation = data.skeletonData.animations.get(name);
		if (animation == null)
			throw new IllegalArgumentException("Animation not found: " + name);
		while (tracks.size <= trackIndex)
			tracks.add(null);
		Track old = tracks.get(trackIndex);
		Track track = new Track(animation, loop);
		tracks.set(trackIndex, track);
		for (int n = 0; old != null && n < listeners.size; n++)
			listeners.get(n).end(trackIndex);
		for (int n = 0; n < listeners.size; n++)
			listeners.get(n).start(trackIndex);
	}

	public void update(float delta) {
		for (int i = 0; i < tracks.size; i++) {
			Track t = tracks.get(i);
			if (t == null)
				continue;
			float from = t.time, duration = t.animation.duration;
			boolean fromStart = t.fresh; // an event at the very start fires too
			t.fresh = false;
			t.time += delta;
			while (true) {
				// Events passed in (from, time], or [from, time] at the start of a loop.
				Array<Event> events = t.animation.events;
				for (int k = 0; k < events.size && tracks.get(i) == t; k++) {
					Event e = events.get(k);
					if ((e.time > from || fromStart && e.time == from) && e.time <= Math.min(t.time, duration))
						for (int n = 0; n < listeners.size; n++)
							listeners.get(n).event(i, e);
				}
				if (tracks.get(i) != t || t.time < duration)
					break;
				t.loopCount++;
				for (int n = 0; n < listeners.size; n++)
					listeners.get(n).complete(i, t.loopCount);
				if (tracks.get(i) != t)
					break;
				if (!t.loop) {
					tracks.set(i, null);
					for (int n = 0; n < listeners.size; n++)
						listeners.get(n).end(i);
					break;
				}
				if (duration <= 0) {
					t.time = 0;
					break;
				}
				t.time -= duration;
				from = 0;
				fromStart = true;
			}
		}
	}

	/** There are no bone timelines to pose; the skeleton only records the time played. */
	public void apply(Skeleton skeleton) {
		for (Track t : tracks)
			if (t != null)
				skeleton.time = t.time;
	}

	static class Track {
		final SkeletonData.Animation animation;
		final boolean loop;
		float time;
		boolean fresh = true;
		int loopCount;

		Track(SkeletonData.Animation animation, boolean loop) {
			this.animation = animation;
			this.loop = loop;
		}
	}

	public interface AnimationStateListener {
		void start(int trackIndex);

		void event(int trackIndex, Event event);

		void end(int trackIndex);

		void complete(int trackIndex, int loopCount);
	}
}
