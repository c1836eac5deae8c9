/*
 * Builds every texture, animation frame list, music track and sound effect the game uses, and
 * stores them in public static fields that the rest of the program reads directly. load must run
 * before any field is read, because each field stays null until then. load creates each Texture
 * first and then cuts frames from it with TextureRegion, so the regions and animations keep
 * references to those Texture objects. reload and dispose act only on the eight textures and leave
 * music and sounds as load created them. playSound sends one-shot effects through the global sound
 * setting.
 */
package fr.dorlelin.mashpotatoes;

import fr.dorlelin.engine.framwork.Music;
import fr.dorlelin.engine.framwork.Sound;
import fr.dorlelin.engine.framwork.gl.Animation;
import fr.dorlelin.engine.framwork.gl.Texture;
import fr.dorlelin.engine.framwork.gl.TextureRegion;
import fr.dorlelin.engine.framwork.impl.GLGame;

/**
 * Static class to load all assets
 */
public class Assets {

	/**
	 * These eight source textures are the only objects that reload and dispose touch, so any new
	 * sprite sheet added here must also be added to both of those methods.
	 */
	public static Texture splashes, potato_clip, bomb_clip, health_clip,
			zombie_clip, hot_zombie_clip, iced_zombie_clip, dbl_zombie_clip;
	/**
	 * Single regions, not animations: each is one cell cut from a sheet.
	 */
	public static TextureRegion splash_boom, iced_zombie_spread;
	/**
	 * Every creature animation below is built with 0.06f as its first argument, while these four
	 * use 1.0f.
	 */
	public static Animation splashes_exploded, splashes_splated, bonus_splat,
			bonus_mark;
	public static Animation potato_spawn, potato_idle, potato_death;
	public static Animation bomb_spawn, bomb_idle, bomb_death;
	public static Animation health_spawn, health_idle, health_death;
	public static Animation zombie_spawn, zombie_idle;
	public static Animation hot_zombie_spawn, hot_zombie_idle,
			hot_zombie_snooze;
	public static Animation iced_zombie_spawn, iced_zombie_idle,
			iced_zombie_idle2, iced_zombie_snooze;
	public static Animation dbl_zombie_spawn, dbl_zombie_idle,
			dbl_zombie_snooze;
	/**
	 * load sets both tracks to loop; nothing in this class starts or stops them.
	 */
	public static Music music, music_menu;
	public static Sound clickSound;
	/**
	 * load sizes these arrays with 2, 4, 3 and 2 entries, so any index a caller uses must stay
	 * within those bounds.
	 */
	public static Sound[] gamerOverSound;
	public static Sound levelupSound, letsGoSound;
	public static Sound[] splashSound;
	public static Sound[] splashVoiceSound;
	public static Sound badSplashVoiceSound;
	public static Sound[] spawnSound;
	public static Sound vibrateSound, boomSound, oneUpSound, splitSound;

	/**
	 * Method to load all assets
	 * 
	 * @param game
	 */
	public static void load(GLGame game) {

		// splash images
		splashes = new Texture(game, "splashes.png");
		// Three frames sit side by side along the top band (second argument 0, 199, 366) with a
		// common height of 168; splashes_splated repeats the same columns one band lower, at 168.
		splashes_exploded = new Animation(1.0f,
				new TextureRegion(splashes, 0, 0, 199, 168), new TextureRegion(
						splashes, 199, 0, 168, 168), new TextureRegion(
						splashes, 366, 0, 187, 168));
		splashes_splated = new Animation(1.0f,
				new TextureRegion(splashes, 0, 168, 199, 168),
				new TextureRegion(splashes, 199, 168, 168, 168),
				new TextureRegion(splashes, 366, 168, 187, 168));
		// One frame taken from the right of the same sheet, past the columns used by the two
		// splash animations.
		splash_boom = new TextureRegion(splashes, 560, 0, 320, 225);
		// Frames in each group share one origin and only the width grows (90, 119, 155, then 68 up
		// to 158), so successive frames reveal more of the same strip rather than stepping to a
		// new cell.
		bonus_splat = new Animation(1.0f,
				new TextureRegion(splashes, 0, 350, 90, 62),
				new TextureRegion(splashes, 0, 350, 119, 62),
				new TextureRegion(splashes, 0, 350, 155, 62),
				new TextureRegion(splashes, 213, 350, 68, 62),
				new TextureRegion(splashes, 213, 350, 98, 62),
				new TextureRegion(splashes, 213, 350, 127, 62),
				new TextureRegion(splashes, 213, 350, 158, 62),
				new TextureRegion(splashes, 431, 350, 71, 62));
		// The origins 155 and 371 equal the right edges of the widest splat frames (0 + 155 and
		// 213 + 158), so each mark strip sits directly after its splat strip; again only the width
		// grows from frame to frame.
		bonus_mark = new Animation(1.0f, new TextureRegion(
				splashes, 155, 350, 34, 30), new TextureRegion(splashes, 155,
				350, 45, 30), new TextureRegion(splashes, 155, 350, 58, 30),
				new TextureRegion(splashes, 371, 350, 24, 30),
				new TextureRegion(splashes, 371, 350, 35, 30),
				new TextureRegion(splashes, 371, 350, 48, 30),
				new TextureRegion(splashes, 371, 350, 60, 30));

		// potato images
		potato_clip = new Texture(game, "potato_clip.png");
		// Creature sheets are uniform grids: each frame advances by the cell width (135 here) up
		// to the fifth column at 540, then wraps to the next row at 205. Spawn takes the first
		// eight cells and idle continues from the ninth, (405, 205).
		potato_spawn = new Animation(0.06f,
				new TextureRegion(potato_clip, 0, 0, 135, 205), new TextureRegion(
						potato_clip, 135, 0, 135, 205), new TextureRegion(
						potato_clip, 270, 0, 135, 205), new TextureRegion(
						potato_clip, 405, 0, 135, 205), new TextureRegion(
						potato_clip, 540, 0, 135, 205), new TextureRegion(
						potato_clip, 0, 205, 135, 205), new TextureRegion(
						potato_clip, 135, 205, 135, 205), new TextureRegion(
						potato_clip, 270, 205, 135, 205));
		// Seven frames running from the end of row 205 across all of row 410; none of them is
		// shared with spawn or death.
		potato_idle = new Animation(0.06f, new TextureRegion(
				potato_clip, 405, 205, 135, 205), new TextureRegion(
				potato_clip, 540, 205, 135, 205), new TextureRegion(
				potato_clip, 0, 410, 135, 205), new TextureRegion(
				potato_clip, 135, 410, 135, 205), new TextureRegion(
				potato_clip, 270, 410, 135, 205), new TextureRegion(
				potato_clip, 405, 410, 135, 205), new TextureRegion(
				potato_clip, 540, 410, 135, 205));
		// Exactly the eight spawn frames in reverse order, so death plays the spawn backwards from
		// the same cells; editing a spawn frame means editing the matching frame here too.
		potato_death = new Animation(0.06f,
				new TextureRegion(potato_clip, 270, 205, 135, 205),
				new TextureRegion(potato_clip, 135, 205, 135, 205),
				new TextureRegion(potato_clip, 0, 205, 135, 205),
				new TextureRegion(potato_clip, 540, 0, 135, 205),
				new TextureRegion(potato_clip, 405, 0, 135, 205),
				new TextureRegion(potato_clip, 270, 0, 135, 205),
				new TextureRegion(potato_clip, 135, 0, 135, 205),
				new TextureRegion(potato_clip, 0, 0, 135, 205));

		// bomb images
		bomb_clip = new Texture(game, "bomb_clip.png");
		// Same layout as the potato sheet but with 155-wide cells, so columns fall at 0, 155, 310,
		// 465 and 620.
		bomb_spawn = new Animation(0.06f, new TextureRegion(
				bomb_clip, 0, 0, 155, 205), new TextureRegion(bomb_clip, 155,
				0, 155, 205), new TextureRegion(bomb_clip, 310, 0, 155, 205),
				new TextureRegion(bomb_clip, 465, 0, 155, 205),
				new TextureRegion(bomb_clip, 620, 0, 155, 205), new TextureRegion(
						bomb_clip, 0, 205, 155, 205), new TextureRegion(
						bomb_clip, 155, 205, 155, 205), new TextureRegion(
						bomb_clip, 310, 205, 155, 205));
		bomb_idle = new Animation(0.06f, new TextureRegion(
				bomb_clip, 465, 205, 155, 205), new TextureRegion(bomb_clip,
				620, 205, 155, 205), new TextureRegion(bomb_clip, 0, 410, 155,
				205), new TextureRegion(bomb_clip, 155, 410, 155, 205),
				new TextureRegion(bomb_clip, 310, 410, 155, 205),
				new TextureRegion(bomb_clip, 465, 410, 155, 205),
				new TextureRegion(bomb_clip, 620, 410, 155, 205));
		// Reverse of bomb_spawn, cell for cell.
		bomb_death = new Animation(0.06f,
				new TextureRegion(bomb_clip, 310, 205, 155, 205), 
				new TextureRegion(bomb_clip, 155, 205, 155, 205), 
				new TextureRegion(bomb_clip, 0, 205, 155, 205), 
				new TextureRegion(bomb_clip, 620, 0, 155, 205), 
				new TextureRegion(bomb_clip, 465, 0, 155, 205), 
				new TextureRegion(bomb_clip, 310, 0, 155, 205), 
				new TextureRegion(bomb_clip, 155, 0, 155, 205), 
				new TextureRegion(bomb_clip, 0, 0, 155, 205));

		// health images
		health_clip = new Texture(game, "health_clip.png");
		// Cells are 128 by 154 with seven columns (0 to 768); spawn runs across the whole first
		// row and the first two cells of the second, nine frames in all.
		health_spawn = new Animation(0.06f, new TextureRegion(
				health_clip, 0, 0, 128, 154), new TextureRegion(health_clip, 128,
				0, 128, 154), new TextureRegion(health_clip, 256, 0, 128, 154),
				new TextureRegion(health_clip, 384, 0, 128, 154),
				new TextureRegion(health_clip, 512, 0, 128, 154), new TextureRegion(
						health_clip, 640, 0, 128, 154), new TextureRegion(
						health_clip, 768, 0, 128, 154), new TextureRegion(
						health_clip, 0, 154, 128, 154), new TextureRegion(
						health_clip, 128, 154, 128, 154));
		// Only five frames, the rest of the second row after spawn ends at (128, 154).
		health_idle = new Animation(0.06f, new TextureRegion(
				health_clip, 256, 154, 128, 154), new TextureRegion(health_clip,
				384, 154, 128, 154), new TextureRegion(health_clip, 512, 154,
				128, 154), new TextureRegion(health_clip, 640, 154, 128, 154),
				new TextureRegion(health_clip, 768, 154, 128, 154));
		// Reverse of all nine health_spawn frames, ending on (0, 0).
		health_death = new Animation(0.06f, new TextureRegion(
				health_clip, 128, 154, 128, 154), new TextureRegion(health_clip,
				0, 154, 128, 154), new TextureRegion(health_clip, 768, 0, 128, 154),
				new TextureRegion(health_clip, 640, 0, 128, 154),
				new TextureRegion(health_clip, 512, 0, 128, 154), 
				new TextureRegion(health_clip, 384, 0, 128, 154),
				new TextureRegion(health_clip, 256, 0, 128, 154),
				new TextureRegion(health_clip, 128, 0, 128, 154), 
				new TextureRegion(health_clip, 0, 0, 128, 154));

		// zombie images
		zombie_clip = new Texture(game, "zombie_clip.png");
		// Spawn and idle only, with the same five-column layout and cell positions as the potato
		// sheet.
		zombie_spawn = new Animation(0.06f, new TextureRegion(
				zombie_clip, 0, 0, 135, 205), new TextureRegion(zombie_clip, 135,
				0, 135, 205), new TextureRegion(zombie_clip, 270, 0, 135, 205),
				new TextureRegion(zombie_clip, 405, 0, 135, 205),
				new TextureRegion(zombie_clip, 540, 0, 135, 205), new TextureRegion(
						zombie_clip, 0, 205, 135, 205), new TextureRegion(
						zombie_clip, 135, 205, 135, 205), new TextureRegion(
						zombie_clip, 270, 205, 135, 205));
		zombie_idle = new Animation(0.06f, new TextureRegion(
				zombie_clip, 405, 205, 135, 205), new TextureRegion(zombie_clip,
				540, 205, 135, 205), new TextureRegion(zombie_clip, 0, 410, 135,
				205), new TextureRegion(zombie_clip, 135, 410, 135, 205),
				new TextureRegion(zombie_clip, 270, 410, 135, 205),
				new TextureRegion(zombie_clip, 405, 410, 135, 205),
				new TextureRegion(zombie_clip, 540, 410, 135, 205));

		// hot zombie images
		hot_zombie_clip = new Texture(game, "hot_zombie_clip.png");
		// This sheet wraps after four columns (0 to 405) instead of five, so row 205 begins at the
		// fifth spawn frame.
		hot_zombie_spawn = new Animation(0.06f, new TextureRegion(
				hot_zombie_clip, 0, 0, 135, 205), new TextureRegion(
				hot_zombie_clip, 135, 0, 135, 205), new TextureRegion(
				hot_zombie_clip, 270, 0, 135, 205), new TextureRegion(
				hot_zombie_clip, 405, 0, 135, 205), new TextureRegion(
				hot_zombie_clip, 0, 205, 135, 205), new TextureRegion(
				hot_zombie_clip, 135, 205, 135, 205), new TextureRegion(
				hot_zombie_clip, 270, 205, 135, 205), new TextureRegion(
				hot_zombie_clip, 405, 205, 135, 205));
		hot_zombie_idle = new Animation(0.06f, new TextureRegion(
				hot_zombie_clip, 0, 410, 135, 205), new TextureRegion(
				hot_zombie_clip, 135, 410, 135, 205), new TextureRegion(
				hot_zombie_clip, 270, 410, 135, 205), new TextureRegion(
				hot_zombie_clip, 405, 410, 135, 205), new TextureRegion(
				hot_zombie_clip, 0, 615, 135, 205), new TextureRegion(
				hot_zombie_clip, 135, 615, 135, 205), new TextureRegion(
				hot_zombie_clip, 270, 615, 135, 205));
		// Borrows the seventh spawn frame (270, 205) and the third idle frame (270, 410) around
		// one cell, (405, 615), that no other animation here uses.
		hot_zombie_snooze = new Animation(0.06f,
				new TextureRegion(hot_zombie_clip, 270, 205, 135, 205),
				new TextureRegion(hot_zombie_clip, 405, 615, 135, 205),
				new TextureRegion(hot_zombie_clip, 270, 410, 135, 205));

		// ice zombie images
		iced_zombie_clip = new Texture(game, "iced_zombie_clip.png");
		// Iced cells are 145 wide on a sheet with thirteen columns (0 to 1740), so spawn fills the
		// first eight cells of the top row and idle continues along the same row before wrapping
		// to 205.
		iced_zombie_spawn = new Animation(0.06f, new TextureRegion(
				iced_zombie_clip, 0, 0, 145, 205), new TextureRegion(
				iced_zombie_clip, 145, 0, 145, 205), new TextureRegion(
				iced_zombie_clip, 290, 0, 145, 205), new TextureRegion(
				iced_zombie_clip, 435, 0, 145, 205), new TextureRegion(
				iced_zombie_clip, 580, 0, 145, 205), new TextureRegion(
				iced_zombie_clip, 725, 0, 145, 205), new TextureRegion(
				iced_zombie_clip, 870, 0, 145, 205), new TextureRegion(
				iced_zombie_clip, 1015, 0, 145, 205));
		iced_zombie_idle = new Animation(0.06f, new TextureRegion(
				iced_zombie_clip, 1160, 0, 145, 205), new TextureRegion(
				iced_zombie_clip, 1305, 0, 145, 205), new TextureRegion(
				iced_zombie_clip, 1450, 0, 145, 205), new TextureRegion(
				iced_zombie_clip, 1595, 0, 145, 205), new TextureRegion(
				iced_zombie_clip, 1740, 0, 145, 205), new TextureRegion(
				iced_zombie_clip, 0, 205, 145, 205), new TextureRegion(
				iced_zombie_clip, 145, 205, 145, 205));
		// Starts at 725 on the second row, leaving out the cells from 290 to 580; of those, only
		// 290 is used, by iced_zombie_snooze.
		iced_zombie_idle2 = new Animation(0.06f, new TextureRegion(
				iced_zombie_clip, 725, 205, 145, 205), new TextureRegion(
				iced_zombie_clip, 870, 205, 145, 205), new TextureRegion(
				iced_zombie_clip, 1015, 205, 145, 205), new TextureRegion(
				iced_zombie_clip, 1160, 205, 145, 205), new TextureRegion(
				iced_zombie_clip, 1305, 205, 145, 205), new TextureRegion(
				iced_zombie_clip, 1450, 205, 145, 205), new TextureRegion(
				iced_zombie_clip, 1595, 205, 145, 205));
		// Same pattern as hot_zombie_snooze: the seventh spawn frame (870, 0), one cell of its own
		// (290, 205), then the third idle frame (1450, 0).
		iced_zombie_snooze = new Animation(0.06f, new TextureRegion(
				iced_zombie_clip, 870, 0, 145, 205), new TextureRegion(
				iced_zombie_clip, 290, 205, 145, 205), new TextureRegion(
				iced_zombie_clip, 1450, 0, 145, 205));
		// Last cell of the second row, right after the final idle2 frame at 1595.
		iced_zombie_spread = new TextureRegion(iced_zombie_clip, 1740, 205,
				145, 205);

		// split zombie images
		dbl_zombie_clip = new Texture(game, "dbl_zombie_clip.png");
		// Six columns (0 to 675) of 135-wide cells; spawn is the full first row plus two cells of
		// the second.
		dbl_zombie_spawn = new Animation(0.06f, new TextureRegion(
				dbl_zombie_clip, 0, 0, 135, 205), new TextureRegion(
				dbl_zombie_clip, 135, 0, 135, 205), new TextureRegion(
				dbl_zombie_clip, 270, 0, 135, 205), new TextureRegion(
				dbl_zombie_clip, 405, 0, 135, 205), new TextureRegion(
				dbl_zombie_clip, 540, 0, 135, 205), new TextureRegion(
				dbl_zombie_clip, 675, 0, 135, 205), new TextureRegion(
				dbl_zombie_clip, 0, 205, 135, 205), new TextureRegion(
				dbl_zombie_clip, 135, 205, 135, 205));
		dbl_zombie_idle = new Animation(0.06f, new TextureRegion(
				dbl_zombie_clip, 270, 205, 135, 205), new TextureRegion(
				dbl_zombie_clip, 405, 205, 135, 205), new TextureRegion(
				dbl_zombie_clip, 540, 205, 135, 205), new TextureRegion(
				dbl_zombie_clip, 675, 205, 135, 205), new TextureRegion(
				dbl_zombie_clip, 0, 410, 135, 205), new TextureRegion(
				dbl_zombie_clip, 135, 410, 135, 205), new TextureRegion(
				dbl_zombie_clip, 270, 410, 135, 205));
		// Three consecutive cells that follow the last idle frame, (270, 410), on the same row.
		dbl_zombie_snooze = new Animation(0.06f,
				new TextureRegion(dbl_zombie_clip, 405, 410, 135, 205),
				new TextureRegion(dbl_zombie_clip, 540, 410, 135, 205),
				new TextureRegion(dbl_zombie_clip, 675, 410, 135, 205));

		// The in-game track is set to half volume and the menu track, below, to full volume.
		music = game.getAudio().newMusic("sound/music_ingame.mp3");
		music.setLooping(true);
		music.setVolume(0.5f);

		music_menu = game.getAudio().newMusic("sound/music_menu.mp3");
		music_menu.setLooping(true);
		music_menu.setVolume(1.0f);

		clickSound = game.getAudio().newSound("sound/sound_click.ogg");

		// Two variants held in one array so a caller can choose between them by index 0 or 1.
		gamerOverSound = new Sound[2];
		gamerOverSound[0] = game.getAudio().newSound(
				"sound/jingle_loose-01.ogg");
		gamerOverSound[1] = game.getAudio().newSound(
				"sound/jingle_loose-02.ogg");
		levelupSound = game.getAudio().newSound("sound/jingle_win.ogg");
		letsGoSound = game.getAudio().newSound("sound/jingle_go.ogg");

		splashSound = new Sound[4];
		splashSound[0] = game.getAudio().newSound("sound/sound_splash_01.ogg");
		splashSound[1] = game.getAudio().newSound("sound/sound_splash_02.ogg");
		splashSound[2] = game.getAudio().newSound("sound/sound_splash_03.ogg");
		splashSound[3] = game.getAudio().newSound("sound/sound_splash_04.ogg");
		// splitSound is a separate field and not part of the four-entry splashSound array above.
		splitSound =  game.getAudio().newSound("sound/sound_voice_split.ogg");
		
		splashVoiceSound = new Sound[3];
		splashVoiceSound[0] = game.getAudio().newSound(
				"sound/sound_voice_01.ogg");
		splashVoiceSound[1] = game.getAudio().newSound(
				"sound/sound_voice_02.ogg");
		splashVoiceSound[2] = game.getAudio().newSound(
				"sound/sound_voice_03.ogg");
		// Kept outside splashVoiceSound, so indexing that array never reaches it.
		badSplashVoiceSound = game.getAudio().newSound(
				"sound/sound_voice_bad.ogg");
		
		spawnSound = new Sound[2];
		spawnSound[0] = game.getAudio().newSound(
				"sound/sound_spawn_01.ogg");
		spawnSound[1] = game.getAudio().newSound(
				"sound/sound_spawn_02.ogg");
		boomSound = game.getAudio().newSound("sound/sound_bomb.ogg");
		vibrateSound = game.getAudio().newSound("sound/sound_vibrate.ogg");
		oneUpSound = game.getAudio().newSound("sound/sound_bonus.ogg");
	}

	/**
	 * Method to reload all textures
	 */
	public static void reload() {
		// Runs garbage collection, then reloads each Texture object in place. Every TextureRegion
		// and Animation was built on these same objects, so their references still point at the
		// reloaded textures. Calling this before load throws a NullPointerException on the first
		// field, which is still null.
		System.gc();
		splashes.reload();
		potato_clip.reload();
		bomb_clip.reload();
		health_clip.reload();
		zombie_clip.reload();
		hot_zombie_clip.reload();
		iced_zombie_clip.reload();
		dbl_zombie_clip.reload();
	}
	
	/**
	 * Method to delete all textures
	 */
	public static void dispose() {
		// Releases only the eight textures; music and sounds are not touched, and the fields keep
		// referencing the disposed objects rather than being set to null.
		splashes.dispose();
		potato_clip.dispose();
		bomb_clip.dispose();
		health_clip.dispose();
		zombie_clip.dispose();
		hot_zombie_clip.dispose();
		iced_zombie_clip.dispose();
		dbl_zombie_clip.dispose();
		// Garbage collection is requested only after every texture's dispose call has run.
		System.gc();
	}

	/**
	 * Method to play a sound if sound is enabled
	 * 
	 * @param sound
	 */
	public static void playSound(Sound sound) {
		// Plays with argument 1 only when Settings.soundEnabled is true. When sound is off the
		// method returns without using sound, so a null argument only throws when sound is
		// enabled. Music does not go through this check.
		if (Settings.soundEnabled)
			sound.play(1);
	}
}
