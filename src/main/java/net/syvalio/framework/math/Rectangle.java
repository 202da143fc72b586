package net.syvalio.framework.math;

/**
 * (x, y) is the lower-left corner, in world units.
 */
public class Rectangle {
	public float x, y;
	public float width, height;

	public Rectangle(float x, float y, float width, float height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}
}
