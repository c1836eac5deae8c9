package fr.dorlelin.engine.framwork.impl;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.opengl.GLSurfaceView.Renderer;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.Window;
import android.view.WindowManager;

import fr.dorlelin.engine.framwork.Audio;
import fr.dorlelin.engine.framwork.FileIO;
import fr.dorlelin.engine.framwork.Game;
import fr.dorlelin.engine.framwork.Input;
import fr.dorlelin.engine.framwork.Screen;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The game's Activity, full screen, and the renderer of its GLSurfaceView: each frame runs the
 * current screen's update and render with the seconds since the last frame. Each new surface
 * resumes the screen, and pausing the Activity pauses it (and disposes it when finishing).
 */
public abstract class GLGame extends Activity implements Game, Renderer {
	private GLSurfaceView glView;
	private final GLGraphics glGraphics = new GLGraphics();
	private Input input;
	private FileIO fileIO;
	private Audio audio;
	private Screen screen;
	private long startTime;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		glView = new GLSurfaceView(this);
		glView.setRenderer(this);
		setContentView(glView);
		input = new AndroidInput(glView);
		fileIO = new AndroidFileIO(this);
		audio = new AndroidAudio(this);
	}

	/**
	 * The screen the game starts on, asked for on the first surface.
	 */
	public abstract Screen getStartScreen();

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		glGraphics.gl = gl;
		if (screen == null)
			screen = getStartScreen();
		screen.resume();
		startTime = SystemClock.uptimeMillis();
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		glGraphics.width = width;
		glGraphics.height = height;
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		long now = SystemClock.uptimeMillis();
		float deltaTime = (now - startTime) / 1000.0f;
		startTime = now;
		screen.update(deltaTime);
		screen.render(deltaTime);
	}

	@Override
	public void onResume() {
		super.onResume();
		glView.onResume();
	}

	/**
	 * The GL thread has stopped drawing once glView.onPause returns, and the surface goes with it.
	 */
	@Override
	public void onPause() {
		glView.onPause();
		if (screen != null) {
			screen.pause();
			if (isFinishing())
				screen.dispose();
		}
		super.onPause();
	}

	public GLGraphics getGLGraphics() {
		return glGraphics;
	}

	@Override
	public Input getInput() {
		return input;
	}

	@Override
	public FileIO getFileIO() {
		return fileIO;
	}

	@Override
	public Audio getAudio() {
		return audio;
	}

	@Override
	public void setScreen(Screen screen) {
		this.screen.pause();
		this.screen.dispose();
		screen.resume();
		screen.update(0);
		this.screen = screen;
	}
}
