/*
 * Turns touch gestures into camera movement for RenderGame. A drag pans the camera, and a fling
 * sets a velocity that update slows down each frame. A pinch sets the zoom relative to the zoom at
 * touch-down, kept between 0.8 and 1.9. Panning, flinging and zooming are ignored while the shop,
 * the star animation or the intro is active. Taps are always passed to RenderGame.
 */
package com.briladex.city;

import com.badlogic.gdx.Application.ApplicationType;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.input.GestureDetector.GestureListener;
import com.badlogic.gdx.math.Vector2;

public class CamController implements GestureListener 
{
	// Conversion scale from the screen to the 800x480 layout
	float Sx = 800f / Gdx.graphics.getWidth(), Sy = 480f / Gdx.graphics.getHeight();
	
	// Info variables
	RenderGame g;
	OrthographicCamera camera;
	
	// Movement variables
	boolean flinging = false;
	float velX, velY;
	float initialScale = 1;

	// Constructor
	public CamController(OrthographicCamera camera, RenderGame g) 
	{
		this.camera = camera;
		this.g = g;
	}

	@Override
	public boolean touchDown (float x, float y, int pointer, int button)
	{
		flinging = false;
		// A new touch stops any fling, and the current zoom becomes the base for the next pinch.
		initialScale = camera.zoom;
		return false;
	}

	@Override
	public boolean tap (float x, float y, int count, int button)
	{
		g.tappedOnScreen();
		return false;
	}

	@Override
	public boolean longPress (float x, float y)
	{
		return false;
	}

	@Override
	public boolean fling (float velocityX, float velocityY, int button)
	{
		if (!g.shop.active && !g.starAnimation && !g.intro)
		{
			flinging = true;
			velX = velocityX;
			velY = velocityY;
		}
		return false;
	}

	@Override
	public boolean pan (float x, float y, float deltaX, float deltaY)
	{
		// Deltas are scaled by zoom so the map stays under the finger; x is negated and y is not,
		// because screen y runs down while camera y runs up.
		if (!g.shop.active && !g.starAnimation && !g.intro)
			camera.position.add(-deltaX * camera.zoom * Sx, deltaY * camera.zoom * Sy, 0);
		return false;
	}

	@Override
	public boolean panStop (float x, float y, int pointer, int button)
	{
		return false;
	}

	@Override
	public boolean zoom (float originalDistance, float currentDistance)
	{
		if (!g.shop.active && !g.starAnimation && !g.intro)
		{
			// Fingers that start 200 apart and spread to 400 give 1 × 0.5 = 0.5, which is then
			// raised to 0.8.
			camera.zoom = initialScale * (originalDistance / currentDistance);
			if (camera.zoom > 1.9) 	camera.zoom = 1.9f;
			else if (camera.zoom < 0.8) camera.zoom = 0.8f;
		}
		return false;
	}

	@Override
	public boolean pinch (Vector2 initialPointer1, Vector2 initialPointer2, Vector2 pointer1, Vector2 pointer2)
	{
		return false;
	}

	@Override
	public void pinchStop ()
	{
	}
	
	public void update()
	{
		if (flinging)
		{
			// Velocity drops by 20% each frame, whatever the frame time, and is set to zero once
			// it falls below 0.01.
			float inertia = 0.8f;
			float breakPoint = 1/100f;
			velX *= inertia;
			velY *= inertia;
			camera.position.add(-velX * Gdx.graphics.getDeltaTime() * Sx, velY * Gdx.graphics.getDeltaTime() * Sy, 0);
			if (Math.abs(velX) < breakPoint)
				velX = 0;
			if (Math.abs(velY) < breakPoint)
				velY = 0;
		}
		
		// On desktop, DOWN zooms out up to 1.9 and UP zooms in to about 0.7, slightly below the
		// pinch minimum.
		if (Gdx.app.getType() == ApplicationType.Desktop)
		{
			float zoomSpeed = 0.015f;
			if (camera.zoom < 1.9f && Gdx.input.isKeyPressed(Keys.DOWN))
				camera.zoom += zoomSpeed;
			if (camera.zoom > 0.7f && Gdx.input.isKeyPressed(Keys.UP))
				camera.zoom -= zoomSpeed;
		}
	}
}
