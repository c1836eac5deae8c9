package fr.dorlelin.engine.framwork.gl;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

import fr.dorlelin.engine.framwork.impl.GLGame;

/**
 * Prints text with the glyphs of the TrueType font "name.ttf" from the assets. The printable ASCII
 * characters are drawn once into a texture, 16 cells of CELL x CELL pixels a row.
 */
public class SpriteFont {
	private static final int CELL = 32;
	private static final char FIRST = ' ', LAST = '~';

	/**
	 * Units added after each character.
	 */
	public int spacing = 0;

	private final Typeface typeface;
	private final float[] widths = new float[LAST - FIRST + 1];
	private final Texture texture;
	private final TextureRegion[] glyphs = new TextureRegion[LAST - FIRST + 1];

	public SpriteFont(GLGame glGame, String name) {
		typeface = Typeface.createFromAsset(glGame.getAssets(), name + ".ttf");
		texture = new Texture(glGame, name + ".ttf") {
			@Override
			Bitmap loadBitmap() {
				return drawGlyphs();
			}
		};
		for (int c = 0; c < glyphs.length; c++)
			glyphs[c] = new TextureRegion(texture, (c % 16) * CELL, (c / 16) * CELL, widths[c], CELL);
	}

	private Bitmap drawGlyphs() {
		Bitmap bitmap = Bitmap.createBitmap(16 * CELL, 8 * CELL, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setTypeface(typeface);
		paint.setTextSize(CELL * 0.75f);
		paint.setColor(0xffffffff);
		for (int c = 0; c < glyphs.length; c++) {
			String glyph = String.valueOf((char) (FIRST + c));
			widths[c] = Math.min(CELL, paint.measureText(glyph));
			canvas.drawText(glyph, (c % 16) * CELL, (c / 16) * CELL - paint.ascent(), paint);
		}
		return bitmap;
	}

	/**
	 * Prints the lines of text ('\n' starts a line) from y downwards, one batch of the font's
	 * texture. Characters it has no glyph for are left out.
	 * 
	 * @param align 0: lines start at x, 1: lines end at x, 2: lines are centred on x
	 */
	public void print(SpriteBatcher batcher, String text, float x, float y, int align) {
		batcher.beginBatch(texture);
		for (String line : text.split("\n")) {
			float width = 0;
			for (int i = 0; i < line.length(); i++)
				if (glyph(line.charAt(i)) != null)
					width += glyph(line.charAt(i)).width + spacing;
			float drawX = align == 1 ? x - width : align == 2 ? x - width / 2 : x;
			for (int i = 0; i < line.length(); i++) {
				TextureRegion glyph = glyph(line.charAt(i));
				if (glyph == null)
					continue;
				batcher.drawSprite(drawX + glyph.width / 2, y, glyph.width, glyph.height, glyph);
				drawX += glyph.width + spacing;
			}
			y -= CELL;
		}
		batcher.endBatch();
	}

	private TextureRegion glyph(char c) {
		return c < FIRST || c > LAST ? null : glyphs[c - FIRST];
	}

	public void reload() {
		texture.reload();
	}

	public void dispose() {
		texture.dispose();
	}
}
