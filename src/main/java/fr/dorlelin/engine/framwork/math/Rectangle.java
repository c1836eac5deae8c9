/*
 * An axis-aligned box that grows right and up from its lowerLeft corner.
 */
package fr.dorlelin.engine.framwork.math;

public class Rectangle {
	public final Vector2 lowerLeft;
	public float width, height;

	public Rectangle(float x, float y, float width, float height) {
		this.lowerLeft = new Vector2(x, y);
		this.width = width;
		this.height = height;
	}
}
