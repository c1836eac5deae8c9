package fr.dorlelin.engine.framwork.math;

public class OverlapTester {

	/**
	 * True when the point lies inside the circle, its edge excluded.
	 */
	public static boolean pointInCircle(Circle c, Vector2 p) {
		float dx = p.x - c.center.x;
		float dy = p.y - c.center.y;
		return dx * dx + dy * dy < c.radius * c.radius;
	}

	/**
	 * True when the point lies inside the rectangle or on its edge.
	 */
	public static boolean pointInRectangle(Rectangle r, Vector2 p) {
		return r.lowerLeft.x <= p.x && p.x <= r.lowerLeft.x + r.width
				&& r.lowerLeft.y <= p.y && p.y <= r.lowerLeft.y + r.height;
	}
}
