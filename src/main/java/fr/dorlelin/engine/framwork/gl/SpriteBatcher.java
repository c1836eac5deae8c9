package fr.dorlelin.engine.framwork.gl;

import fr.dorlelin.engine.framwork.impl.GLGraphics;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * Gathers quads of one texture and draws them in one call at endBatch.
 */
public class SpriteBatcher {
	private final GLGraphics glGraphics;
	private final FloatBuffer vertices;
	private final ShortBuffer indices;
	private int numSprites;

	public SpriteBatcher(GLGraphics glGraphics, int maxSprites) {
		this.glGraphics = glGraphics;
		vertices = ByteBuffer.allocateDirect(maxSprites * 4 * 4 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
		indices = ByteBuffer.allocateDirect(maxSprites * 6 * 2).order(ByteOrder.nativeOrder()).asShortBuffer();
		for (int i = 0, j = 0; i < maxSprites; i++, j += 4)
			indices.put(new short[] { (short) j, (short) (j + 1), (short) (j + 2), (short) (j + 2),
					(short) (j + 3), (short) j });
	}

	/**
	 * Binds the texture; the sprites drawn until endBatch must come from it.
	 */
	public void beginBatch(Texture texture) {
		texture.bind();
		numSprites = 0;
		vertices.clear();
	}

	/**
	 * Draws the gathered sprites and starts a new batch with the texture still bound.
	 */
	public void endBatch() {
		GL10 gl = glGraphics.getGL();
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		vertices.position(0);
		gl.glVertexPointer(2, GL10.GL_FLOAT, 4 * 4, vertices);
		vertices.position(2);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 4 * 4, vertices);
		indices.position(0);
		gl.glDrawElements(GL10.GL_TRIANGLES, numSprites * 6, GL10.GL_UNSIGNED_SHORT, indices);
		gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
		numSprites = 0;
		vertices.clear();
	}

	/**
	 * Adds a width x height quad centred on (x, y) showing the region.
	 */
	public void drawSprite(float x, float y, float width, float height, TextureRegion region) {
		float x1 = x - width / 2, y1 = y - height / 2;
		float x2 = x + width / 2, y2 = y + height / 2;
		vertices.position(numSprites * 16);
		vertices.put(new float[] { x1, y1, region.u1, region.v2, x2, y1, region.u2, region.v2,
				x2, y2, region.u2, region.v1, x1, y2, region.u1, region.v1 });
		numSprites++;
	}
}
