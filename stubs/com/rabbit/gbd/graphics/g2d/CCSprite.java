// Stand-in for one entry of the engine's sprite sheet: a plain shape with its size, origin, colour and word.
package com.rabbit.gbd.graphics.g2d;

public class CCSprite {
	float width = 32, height = 32, originX = 16, originY = 16;
	int color = 0xFF808080;
	String word = "";

	public float getWidth() {
		return width;
	}

	public float getHeight() {
		return height;
	}

	public float getOriginX() {
		return originX;
	}

	public float getOriginY() {
		return originY;
	}

	public float getSrcX() {
		return 0;
	}

	public float getSrcY() {
		return 0;
	}
}
