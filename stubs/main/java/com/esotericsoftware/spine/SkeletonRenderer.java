// Stand-in for the Spine runtime's SkeletonRenderer: draws the atlas region named by the first
// slot's attachment, centred on that slot's bone and scaled by it; nothing if there is no region.
package com.esotericsoftware.spine;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class SkeletonRenderer {
	public void draw(Batch batch, Skeleton skeleton) {
		SkeletonData data = skeleton.data;
		if (data.atlas == null || data.slots.size == 0 || data.slots.first().attachment == null)
			return;
		SkeletonData.SlotData slot = data.slots.first();
		TextureRegion region = data.atlas.findRegion(slot.attachment);
		if (region == null)
			return;
		Bone bone = skeleton.bones.get(slot.bone);
		float w = region.getRegionWidth() * bone.worldScaleX, h = region.getRegionHeight() * bone.worldScaleY;
		batch.draw(region, bone.worldX - w / 2, bone.worldY - h / 2, w, h);
	}
}
