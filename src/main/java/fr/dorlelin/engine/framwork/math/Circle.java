package fr.dorlelin.engine.framwork.math;

public class Circle {
	public final Vector2 center;
	public float radius;

	public Circle(float x, float y, float radius) {
		this(new Vector2(x, y), radius);
	}

	/**
	 * The circle keeps the given vector as its centre.
	 */
	public Circle(Vector2 center, float radius) {
		this.center = center;
		this.radius = radius;
	}
}
