/*
 * Opens named files as streams for reading or writing and deletes them, and any of these calls may
 * fail with IOException.
 */
package fr.dorlelin.engine.framwork;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Files in the game's own storage.
 */
public interface FileIO {

	InputStream readFile(String fileName) throws IOException;

	OutputStream writeFile(String fileName) throws IOException;

	void deleteFile(String fileName) throws IOException;
}
