package fr.dorlelin.engine.framwork.gl;

/**
 * Counts frames per second; the game only makes one.
 */
public class FPSCounter {
}
