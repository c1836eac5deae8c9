/*
 * Checks how Pool reuses objects and keeps to its cap, and the edge rules of the circle and
 * rectangle point tests.
 */
package fr.dorlelin.engine.framwork;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import fr.dorlelin.engine.framwork.math.Circle;
import fr.dorlelin.engine.framwork.math.OverlapTester;
import fr.dorlelin.engine.framwork.math.Rectangle;
import fr.dorlelin.engine.framwork.math.Vector2;

import org.junit.Test;

public class PoolAndOverlapTest {

	@Test
	public void poolHandsBackFreedObjectsAndKeepsNoMoreThanItsMaximum() {
		Pool<Vector2> pool = new Pool<Vector2>(Vector2::new, 1);
		Vector2 first = pool.newObject(), second = pool.newObject();
		assertNotSame(first, second);
		pool.free(first);
		// With a maximum of 1, only first is kept and second is dropped.
		pool.free(second);
		assertSame(first, pool.newObject());
		// The pool is empty again, so the factory makes a new vector.
		Vector2 third = pool.newObject();
		assertNotSame(first, third);
		assertNotSame(second, third);
	}

	@Test
	public void pointsInsideAndOutsideACircleAndARectangle() {
		Circle circle = new Circle(100, 100, 64);
		// At (140, 140) the squared distance is 40² + 40² = 3200, under 64² = 4096; at (150, 150)
		// it is 5000.
		assertTrue(OverlapTester.pointInCircle(circle, new Vector2(140, 140)));
		assertFalse(OverlapTester.pointInCircle(circle, new Vector2(150, 150)));
		Rectangle rectangle = new Rectangle(5, 6, 64, 84);
		// The box spans x from 5 to 69 and y from 6 to 90 with edges included, so both corners
		// pass while x 70 and y 5 fail.
		assertTrue(OverlapTester.pointInRectangle(rectangle, new Vector2(5, 90)));
		assertTrue(OverlapTester.pointInRectangle(rectangle, new Vector2(69, 6)));
		assertFalse(OverlapTester.pointInRectangle(rectangle, new Vector2(70, 50)));
		assertFalse(OverlapTester.pointInRectangle(rectangle, new Vector2(30, 5)));
	}
}
