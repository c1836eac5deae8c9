package fr.dorlelin.engine.framwork.gl;

/**
 * A frames-per-second counter. Screen_Game makes one and calls nothing on it, so it holds nothing.
 */
public class FPSCounter {
}
