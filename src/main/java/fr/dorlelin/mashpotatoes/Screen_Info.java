/*
 * Shows a credits and contact screen with a back button, three icon buttons and a text link that
 * open external pages, an email chooser or the main menu. Unlike the high-score screen, the
 * constructor loads the texture and builds all regions and bounds, and pause and resume only
 * dispose and reload the texture and font. update uses a press-then-release pattern: touch-down
 * plays a click and marks one button pressed, and touch-up clears every mark and acts on the
 * button under the finger. render draws the background opaque, then the buttons and link with
 * blending, then the credits text with a shadow.
 */
package fr.dorlelin.mashpotatoes;

import android.content.Intent;
import android.net.Uri;
import android.text.Html;

import fr.dorlelin.engine.framwork.Game;
import fr.dorlelin.engine.framwork.Input;
import fr.dorlelin.engine.framwork.gl.Camera2D;
import fr.dorlelin.engine.framwork.gl.SpriteBatcher;
import fr.dorlelin.engine.framwork.gl.SpriteFont;
import fr.dorlelin.engine.framwork.gl.Texture;
import fr.dorlelin.engine.framwork.gl.TextureRegion;
import fr.dorlelin.engine.framwork.impl.GLScreen;
import fr.dorlelin.engine.framwork.math.OverlapTester;
import fr.dorlelin.engine.framwork.math.Rectangle;
import fr.dorlelin.engine.framwork.math.Vector2;

import java.util.List;

import javax.microedition.khronos.opengles.GL10;

public class Screen_Info extends GLScreen {

	private boolean bt_backPressed = false;
	private boolean bt_linkPressed = false;
	private boolean bt_twittPressed = false;
	private boolean bt_fbookPressed = false;
	private boolean bt_emailPressed = false;

	Camera2D camera = new Camera2D(glGraphics, 480, 800);
	SpriteBatcher batcher = new SpriteBatcher(glGraphics, 100);
	SpriteFont score_font = new SpriteFont(glGame, "font_score");
	private Vector2 touchPoint;

	private Texture bg_info;
	private TextureRegion bg_infoRegion;
	private TextureRegion bt_backRegion;
	private TextureRegion bt_backPressedRegion;
	private Rectangle bt_backBounds;
	private TextureRegion bt_linkRegion;
	private Rectangle bt_linkBounds;
	private TextureRegion bt_twittRegion;
	private TextureRegion bt_twittPressedRegion;
	private Rectangle bt_twittBounds;
	private TextureRegion bt_fbookRegion;
	private TextureRegion bt_fbookPressedRegion;
	private Rectangle bt_fbookBounds;
	private TextureRegion bt_emailRegion;
	private TextureRegion bt_emailPressedRegion;
	private Rectangle bt_emailBounds;

	public Screen_Info(Game game) {
		super(game);

		touchPoint = new Vector2();

		bg_info = new Texture(glGame, "bg_info.png");
		bg_infoRegion = new TextureRegion(bg_info, 0, 0, 480, 800);
		bt_backRegion = new TextureRegion(bg_info, 0, 803, 64, 64);
		bt_backPressedRegion = new TextureRegion(bg_info, 64, 800, 64, 64);
		bt_backBounds = new Rectangle(5, 6, 64, 64);
		bt_linkRegion = new TextureRegion(bg_info, 0, 1007, 327, 16);
		// The link's hit area spans the full 480 width and adds 10 units above and below the
		// 16-high art: y = 515 - 8 - 10 = 497, height 36.
		bt_linkBounds = new Rectangle(0, (515 - bt_linkRegion.height * 0.5f)
				- 10, 480, bt_linkRegion.height + 20);
		bt_twittRegion = new TextureRegion(bg_info, 128, 803, 100, 101);
		bt_twittPressedRegion = new TextureRegion(bg_info, 128, 902, 100, 101);
		// Centered on the draw point (120, 430): lower-left at 120 - 50 = 70 and 430 - 50.5 =
		// 379.5, sized 101 by 101.
		bt_twittBounds = new Rectangle(120 - bt_twittRegion.width * 0.5f, 430
				- bt_twittRegion.height * 0.5f, bt_twittRegion.height,
				bt_twittRegion.height);
		bt_fbookRegion = new TextureRegion(bg_info, 228, 803, 100, 101);
		bt_fbookPressedRegion = new TextureRegion(bg_info, 228, 902, 100, 101);
		bt_fbookBounds = new Rectangle(240 - bt_fbookRegion.width * 0.5f, 430
				- bt_fbookRegion.height * 0.5f, bt_fbookRegion.height,
				bt_fbookRegion.height);
		bt_emailRegion = new TextureRegion(bg_info, 328, 803, 100, 101);
		bt_emailPressedRegion = new TextureRegion(bg_info, 328, 902, 100, 101);
		bt_emailBounds = new Rectangle(360 - bt_emailRegion.width * 0.5f, 430
				- bt_emailRegion.height * 0.5f, bt_emailRegion.height,
				bt_emailRegion.height);
	}

	@Override
	public void update(float deltaTime) {

		List<Input.TouchEvent> touchEvents = game.getInput().getTouchEvents();
		int len = touchEvents.size();

		for (int i = 0; i < len; i++) {
			Input.TouchEvent event = touchEvents.get(i);

			// touch up
			if (event.type == Input.TouchEvent.TOUCH_UP) {
				touchPoint.set(event.x, event.y);
				camera.touchToWorld(touchPoint);

				// All five flags are cleared first, so a release anywhere restores the normal art.
				bt_backPressed = false;
				bt_twittPressed = false;
				bt_fbookPressed = false;
				bt_emailPressed = false;
				bt_linkPressed = false;

				// The first matching button wins and ends handling of this frame's remaining
				// events.
				if (OverlapTester.pointInRectangle(bt_backBounds, touchPoint)) {
					glGame.setScreen(new Screen_MainMenu(game));
					return;
				}

				if (OverlapTester.pointInRectangle(bt_twittBounds, touchPoint)) {
					Uri uri = Uri
							.parse("http://m.twitter.com/example_game");
					// Opens the page in whichever app handles ACTION_VIEW for the URI.
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					glGame.startActivity(intent);
					return;
				}
				if (OverlapTester.pointInRectangle(bt_fbookBounds, touchPoint)) {
					Uri uri = Uri
							.parse("http://m.facebook.com/pages/Example-Game/000000000000000");
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					glGame.startActivity(intent);
					return;
				}
				if (OverlapTester.pointInRectangle(bt_emailBounds, touchPoint)) {
					// Opens an email chooser instead of a page.
					shareWithFriends();
					return;
				}

				if (OverlapTester.pointInRectangle(bt_linkBounds, touchPoint)) {
					Uri uri = Uri.parse("http://game.example/");
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					glGame.startActivity(intent);
					return;
				}

			}

			// touch down
			if (event.type == Input.TouchEvent.TOUCH_DOWN) {
				touchPoint.set(event.x, event.y);
				camera.touchToWorld(touchPoint);

				if (OverlapTester.pointInRectangle(bt_backBounds, touchPoint)) {
					Assets.playSound(Assets.clickSound);
					bt_backPressed = true;
					return;
				}
				if (OverlapTester.pointInRectangle(bt_twittBounds, touchPoint)) {
					Assets.playSound(Assets.clickSound);
					bt_twittPressed = true;
					return;
				}

				if (OverlapTester.pointInRectangle(bt_fbookBounds, touchPoint)) {
					Assets.playSound(Assets.clickSound);
					bt_fbookPressed = true;
					return;
				}

				if (OverlapTester.pointInRectangle(bt_emailBounds, touchPoint)) {
					Assets.playSound(Assets.clickSound);
					bt_emailPressed = true;
					return;
				}

				if (OverlapTester.pointInRectangle(bt_linkBounds, touchPoint)) {
					Assets.playSound(Assets.clickSound);
					bt_linkPressed = true;
					return;
				}
			}
		}

	}

	@Override
	public void render(float deltaTime) {

		GL10 gl = glGraphics.getGL();
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT);

		camera.setViewportAndMatrices();

		// The background is drawn before blending is enabled, so it fully replaces the cleared
		// frame.
		gl.glEnable(GL10.GL_TEXTURE_2D);

		batcher.beginBatch(bg_info);
		batcher.drawSprite(240, 400, bg_infoRegion.width, bg_infoRegion.height,
				bg_infoRegion);
		batcher.endBatch();

		gl.glEnable(GL10.GL_BLEND);
		gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
		batcher.beginBatch(bg_info);
		batcher.drawSprite(bt_backBounds.lowerLeft.x + bt_backRegion.width
				* 0.5f, bt_backBounds.lowerLeft.y + bt_backRegion.height * 0.5f,
				bt_backRegion.width, bt_backRegion.height,
				bt_backPressed ? bt_backPressedRegion : bt_backRegion);
		batcher.drawSprite(120, 430, bt_twittRegion.width,
				bt_twittRegion.height,
				bt_twittPressed ? bt_twittPressedRegion : bt_twittRegion);
		batcher.drawSprite(240, 430, bt_fbookRegion.width,
				bt_fbookRegion.height,
				bt_fbookPressed ? bt_fbookPressedRegion : bt_fbookRegion);
		batcher.drawSprite(360, 430, bt_emailRegion.width,
				bt_emailRegion.height,
				bt_emailPressed ? bt_emailPressedRegion : bt_emailRegion);
		batcher.endBatch();

		// The link art is tinted through the current GL color: white while pressed, dark yellow
		// otherwise.
		if (bt_linkPressed)
			gl.glColor4f(1.0f, 1.0f, 1.0f, 1);
		else
			gl.glColor4f(0.5f, 0.5f, 0.0f, 1);

		batcher.beginBatch(bg_info);
		batcher.drawSprite(240, 515, bt_linkRegion.width, bt_linkRegion.height,
				bt_linkRegion);
		batcher.endBatch();

		// Credits are printed twice: first 2 units right and 2 down at half-alpha black as a
		// shadow, then in white at (70, 310).
		gl.glColor4f(0.0f, 0.0f, 0.0f, 0.5f);
		score_font.print(
				batcher,
				"sound: Jean Exemple\ngraph.: Graphix\ndev.: Devo\n",
				72, 308, 0);
		gl.glColor4f(1.0f, 1.0f, 1.0f, 1);
		score_font.print(
				batcher,
				"sound: Jean Exemple\ngraph.: Graphix\ndev.: Devo\n",
				70, 310, 0);

		gl.glDisable(GL10.GL_BLEND);
	}

	@Override
	public void pause() {
		// pause frees the texture and font; resume reloads the same objects in place, so the
		// regions built in the constructor keep referring to bg_info.
		bg_info.dispose();
		score_font.dispose();
		System.gc();
	}

	@Override
	public void resume() {
		bg_info.reload();
		score_font.reload();
	}

	@Override
	public void dispose() {
	}

	public void shareWithFriends() {
		Intent emailIntent = new Intent(Intent.ACTION_SEND);

		String subject = "parlon du jeux...";
		String body = "votre message ici :)";

		// Any device country other than FR gets English text; the English body carries bold HTML
		// tags, which Html.fromHtml turns into styled text.
		if (!"FR".equals(glGame.getResources().getConfiguration().locale.getCountry())) {
			subject = "let's talk about the game...";
			body = "<b>your texte goes here :) </b>";
		}

		// The recipient, subject and styled body travel as extras, and createChooser lets the user
		// pick the sending app.
		emailIntent.setType("text/html");
		emailIntent.putExtra(Intent.EXTRA_EMAIL,
				new String[] { "contact@game.example" });
		emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
		emailIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(body));

		glGame.startActivity(Intent.createChooser(emailIntent, "Email:"));
	}
}
