/*
 * Shows the level-selection menu: a grid of level buttons, a back button and a survival-mode
 * button, all cut from one sprite sheet and drawn over a background in a 480x800 world. resume
 * loads both textures, cuts the regions and rebuilds the button list, so it has to run before
 * update or render touch those fields; pause disposes the textures again. update turns a
 * touch-down into a pressed look plus a click sound, and a touch-up over a target into a screen
 * change. render reads the same pressed and locked flags to pick each region.
 */
package fr.dorlelin.mashpotatoes;

import fr.dorlelin.engine.framwork.Game;
import fr.dorlelin.engine.framwork.Input;
import fr.dorlelin.engine.framwork.gl.Animation;
import fr.dorlelin.engine.framwork.gl.Camera2D;
import fr.dorlelin.engine.framwork.gl.SpriteBatcher;
import fr.dorlelin.engine.framwork.gl.Texture;
import fr.dorlelin.engine.framwork.gl.TextureRegion;
import fr.dorlelin.engine.framwork.impl.GLScreen;
import fr.dorlelin.engine.framwork.math.Circle;
import fr.dorlelin.engine.framwork.math.OverlapTester;
import fr.dorlelin.engine.framwork.math.Rectangle;
import fr.dorlelin.engine.framwork.math.Vector2;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

public class Screen_LevelSelection extends GLScreen {
	
	private Texture bg_menu_select;
	private TextureRegion bg_menu_selectRegion;
	private Texture bt_menu_select;	
	private TextureRegion[] numbersLevel;

	private TextureRegion bt_backRegion;
	private TextureRegion bt_backPressedRegion;	
	private TextureRegion bt_levelRegion;
	private TextureRegion bt_levelPressedRegion;
	private TextureRegion bt_levelLockedRegion;

	private Animation bt_go;
	private TextureRegion bt_goFrame;
	private TextureRegion bt_goPressedRegion;
	private TextureRegion bt_goLockedRegion;
	private TextureRegion bt_unlockMessage;
	private TextureRegion bt_chikchikchik;

	private Rectangle bt_backBounds;
	private Rectangle bt_goBounds;
	private ArrayList<LevelButton> buttonList;
	
	/**
	 * Columns per grid row; resume wraps to the next row when coordX reaches this value.
	 */
	private int MAX_COLS = 3;
	/**
	 * Horizontal gap between neighbouring level buttons, added to the button width to get the
	 * column pitch.
	 */
	private int spacing = 8;
	
	private boolean bt_backPressed = false;
	private boolean bt_goPressed = false;	
	
	private float timeCount = 0f;
	
	/**
	 * The world is 480 wide by 800 high; touches are mapped into this space before every hit test,
	 * so all bounds and positions below are world units.
	 */
	Camera2D camera = new Camera2D(glGraphics, 480, 800);
	SpriteBatcher batcher = new SpriteBatcher(glGraphics, 100);
	
	private Vector2 touchPoint = new Vector2();

	public Screen_LevelSelection(Game game ) {
		super(game);
		this.timeCount = 0f;
	}
	
	@Override
	public void update(float deltaTime) {
		timeCount += deltaTime;
		
		// bt_goFrame is refreshed each frame from the accumulated time and is what render draws
		// for an unpressed go button when survival is unlocked.
		bt_goFrame = bt_go.getKeyFrame(timeCount, Animation.ANIMATION_LOOPING);

		List<Input.TouchEvent> touchEvents = game.getInput().getTouchEvents();
		int len = touchEvents.size();
		for (int i = 0; i < len; i++) {
			Input.TouchEvent event = touchEvents.get(i);

			// Touch-down only sets pressed flags and plays the click; no screen changes until
			// release. The go button is marked pressed here even while survival is locked.
			if (event.type == Input.TouchEvent.TOUCH_DOWN) {
				touchPoint.set(event.x, event.y);
				camera.touchToWorld(touchPoint);
							

				if (OverlapTester.pointInRectangle(bt_backBounds, touchPoint)) {
					Assets.playSound(Assets.clickSound);
					bt_backPressed = true;
				}
				
				if (OverlapTester.pointInRectangle(bt_goBounds, touchPoint)) {
					Assets.playSound(Assets.clickSound);
					bt_goPressed = true;
				}
				
				for (int idx = 0; idx < buttonList.size() ; idx++){
					
					// Locked buttons ignore touches, so they never switch to the pressed region.
					if (! buttonList.get(idx).isLocked)
						if (OverlapTester.pointInCircle(buttonList.get(idx).hitBounds, touchPoint)) {
								Assets.playSound(Assets.clickSound);
								buttonList.get(idx).isPressed = true;
							}
				}
		
			}
			
			// Every release clears the pressed flags, then tests back, go and the level buttons in
			// that order; the first hit switches screen and returns, leaving the rest of this
			// event list unprocessed.
			if (event.type == Input.TouchEvent.TOUCH_UP) {
				touchPoint.set(event.x, event.y);
				camera.touchToWorld(touchPoint);
								
				bt_backPressed = false;
				if (OverlapTester.pointInRectangle(bt_backBounds, touchPoint)) {
					game.setScreen(new Screen_MainMenu(game));
					return;
				}
				
				bt_goPressed = false;
				if (OverlapTester.pointInRectangle(bt_goBounds, touchPoint)) {
					// Without the unlock, releasing over go does nothing and the level buttons are
					// still tested.
					if (Settings.survivalUnlocked) {
						game.setScreen(new Screen_Game(game, DifficultyLevel.INFINIT));
						return;
					}
				}
				
				
				for (int idx = 0; idx < buttonList.size() ; idx++){
					
					buttonList.get(idx).isPressed = false;
						
					if (! buttonList.get(idx).isLocked){
						if (OverlapTester.pointInCircle(buttonList.get(idx).hitBounds, touchPoint)) {
							// The list index is the level number handed to the game screen, so
							// button 0 starts level 0.
							game.setScreen(new Screen_Game(game, idx));
							return;
						}
					}
				}		
			}
		}
	}

	@Override
	public void render(float deltaTime) {
	
		GL10 gl = glGraphics.getGL();
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		camera.setViewportAndMatrices();


		// The background goes out opaque in its own batch before blending is switched on.
		gl.glEnable(GL10.GL_TEXTURE_2D);
		batcher.beginBatch(bg_menu_select);
		batcher.drawSprite(240, 400, bg_menu_selectRegion.width, bg_menu_selectRegion.height,
				bg_menu_selectRegion);
		batcher.endBatch();


		// buttons and labels
		gl.glEnable(GL10.GL_BLEND);
		// GL_ONE with one-minus-source-alpha is the blend used for premultiplied-alpha textures.
		gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
		
		batcher.beginBatch(bt_menu_select);
	
		int len = buttonList.size();
		for (int idx = 0; idx<len;idx++){
			
			LevelButton button = buttonList.get(idx);
			
			if (button.isLocked) {
				batcher.drawSprite(button.position.x, button.position.y , bt_levelLockedRegion.width,
						bt_levelLockedRegion.height, bt_levelLockedRegion);
			}else{
				batcher.drawSprite(button.position.x, button.position.y , bt_levelRegion.width,
						bt_levelRegion.height, button.isPressed ? bt_levelPressedRegion : bt_levelRegion);
			}
			// The level label sits 12 left of and 30 above the button centre; numbersLevel is
			// indexed by the same idx, so DifficultyLevel.MAX_LEVEL may not exceed its ten
			// entries.
			batcher.drawSprite(button.position.x -12, button.position.y + 30 , numbersLevel[idx].width,
					numbersLevel[idx].height, numbersLevel[idx]);
		}
		
		// drawSprite takes a centre point, so adding half the region size to the lower-left corner
		// centres the sprite in its bounds: 5+32 and 290+32 give (37, 322).
		batcher.drawSprite(bt_backBounds.lowerLeft.x + bt_backRegion.width * 0.5f,
				bt_backBounds.lowerLeft.y + bt_backRegion.height * 0.5f,
				bt_backRegion.width, bt_backRegion.height,
				bt_backPressed ? bt_backPressedRegion : bt_backRegion);
		
		if (Settings.survivalUnlocked){
			// Sized by the 128x117 pressed region, the same size as bt_goBounds, and centred at
			// (233, 90.5).
			batcher.drawSprite(bt_goBounds.lowerLeft.x + bt_goPressedRegion.width * 0.5f,
					bt_goBounds.lowerLeft.y + bt_goPressedRegion.height * 0.5f,
					bt_goPressedRegion.width, bt_goPressedRegion.height,
					bt_goPressed ? bt_goPressedRegion : bt_goFrame);	
		}else{
			
			// While survival is locked, the locked banner is drawn at x 240 with a bt_chikchikchik
			// sprite on each side, offset by half the banner's 192 width: x 134 on the left, x 346
			// on the right, both at y 171.5.
			batcher.drawSprite(230 - bt_goLockedRegion.width * 0.5f,
					140 + bt_goLockedRegion.height * 0.5f,
					bt_chikchikchik.width, bt_chikchikchik.height, bt_chikchikchik);
			
			
			
			batcher.drawSprite(240,
					150 + bt_goLockedRegion.height * 0.5f,
					bt_goLockedRegion.width, bt_goLockedRegion.height, bt_goLockedRegion);
			
			batcher.drawSprite(250 + bt_goLockedRegion.width * 0.5f,
					140 + bt_goLockedRegion.height * 0.5f,
					bt_chikchikchik.width, bt_chikchikchik.height, bt_chikchikchik);
			
			batcher.drawSprite(240,
					40 + bt_unlockMessage.height * 0.5f,
					bt_unlockMessage.width, bt_unlockMessage.height,
					bt_unlockMessage);
			
		}
		batcher.endBatch();
		gl.glDisable(GL10.GL_BLEND);
		
	}
	

	
	/**
	 * Releases both textures; resume recreates them, so a pause has to be followed by resume
	 * before the next render.
	 */
	public void pause() {
		bg_menu_select.dispose();
		bt_menu_select.dispose();
		System.gc();
	}

	
	public void resume() {
				
		// Because the button list is rebuilt on every resume, lock states follow the current
		// Settings.bestLevel each time the screen returns.
		bg_menu_select = new Texture(glGame, "bg_menu_select.png");
		bg_menu_selectRegion = new TextureRegion(bg_menu_select, 0, 0, 480, 800);
		
		bt_menu_select = new Texture(glGame, "bt_menu_select.png");
		
		numbersLevel = new TextureRegion[] {
				new TextureRegion(bt_menu_select, 320, 0, 80, 50),
				new TextureRegion(bt_menu_select, 32, 0, 32, 50),
				new TextureRegion(bt_menu_select, 64, 0, 32, 50),
				new TextureRegion(bt_menu_select, 96, 0, 32, 50),
				new TextureRegion(bt_menu_select, 128, 0, 32, 50),
				new TextureRegion(bt_menu_select, 160, 0, 32, 50),
				new TextureRegion(bt_menu_select, 192, 0, 32, 50),
				new TextureRegion(bt_menu_select, 224, 0, 32, 50),
				new TextureRegion(bt_menu_select, 256, 0, 32, 50),
				new TextureRegion(bt_menu_select, 288, 0, 32, 50),
				};
		
		bt_backRegion = new TextureRegion(bt_menu_select, 384, 64, 64, 64);
		bt_backPressedRegion = new TextureRegion(bt_menu_select, 384, 128, 64, 64);
		bt_backBounds = new Rectangle(	5,	290, 64, 64);
		
		bt_levelRegion = new TextureRegion(bt_menu_select, 448, 0, 64, 64);
		bt_levelPressedRegion = new TextureRegion(bt_menu_select, 448, 64, 64, 64);
		bt_levelLockedRegion = new TextureRegion(bt_menu_select, 448, 128, 64, 64);
		
		
		// Two frames shown 0.06 s each, cycled by the looping mode in update.
		bt_go = new Animation(0.06f,
				new TextureRegion(bt_menu_select, 0, 50, 128, 117),
				new TextureRegion(bt_menu_select, 128, 50, 128, 117));
		bt_goPressedRegion = new TextureRegion(bt_menu_select, 256, 50, 128, 117);
		bt_goLockedRegion = new TextureRegion(bt_menu_select, 320, 192, 192, 63);
		bt_unlockMessage = new TextureRegion(bt_menu_select, 0, 167, 320, 88);
		bt_chikchikchik = new TextureRegion(bt_menu_select, 416, 0, 20, 50);
		bt_goBounds = new Rectangle(169,	32, 128, 117);
		
		
		buttonList = new ArrayList<LevelButton>();
		
		int coordX = 0;
		int coordY = 0;
		
		for (int idx = 0 ; idx < DifficultyLevel.MAX_LEVEL; idx ++){
			 
			// Column pitch is button width plus spacing, 72; subtracting (MAX_COLS-1) half-pitches
			// centres the row on x 240, giving x 168, 240 and 312 for columns 0 to 2.
			int posx = (int) (bt_levelRegion.width + spacing) * coordX + 240 - (MAX_COLS - 1) * (int) (( bt_levelRegion.width + spacing) * 0.5f) ;
			// Rows step down 96 units from a top offset of 220 plus half the button height, so row
			// 0 centres at y 548, row 1 at 452 and row 2 at 356.
			int posy = 800 - (coordY * 96 + 220 + (int) (bt_levelRegion.height * 0.5f));	
			
			LevelButton button = new LevelButton(posx , posy, bt_levelRegion.width, bt_levelRegion.height );
					
			// levels beyond the best one reached stay locked
			if (idx > Settings.bestLevel){
				button.isLocked  = true;
			}
			buttonList.add(button);
			coordX++;
			if (coordX >= MAX_COLS ){
				coordX = 0;
				coordY ++;
			}
		}
	}

	/**
	 * Textures are released by pause, not here; this drops the button list and empties the shared
	 * touch-event list so queued events are not handled again.
	 */
	@Override
	public void dispose() {
		
		buttonList.clear();
		buttonList = null;
		game.getInput().getTouchEvents().clear();
		
		
		System.gc();
		
	}
	
	
	/**
	 * position is the sprite centre and hitBounds a circle around that point; only the circle is
	 * used for touch tests.
	 */
	class LevelButton {
		public Vector2 position;
		public Circle hitBounds;
		public boolean isPressed;
		public boolean isLocked;
	
		
		public LevelButton(int x, int y, float width, float height) {
			this.position = new Vector2( x, y);
			// Radius is half the larger side, 32 for the 64x64 level region; the centre is a
			// separate Vector2, so changing position later would not move the circle.
			this.hitBounds = new Circle(new Vector2(position.x, position.y), width > height ? width*0.5f : height*0.5f );
			this.isPressed = false;
			this.isLocked = false;

		}
	}

}
