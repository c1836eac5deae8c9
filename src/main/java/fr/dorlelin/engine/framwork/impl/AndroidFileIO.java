/*
 * Maps each file call straight onto the Context's private app files, so every name is a plain file
 * name in that one directory.
 */
package fr.dorlelin.engine.framwork.impl;

import android.content.Context;

import fr.dorlelin.engine.framwork.FileIO;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Files in the app's own storage.
 */
public class AndroidFileIO implements FileIO {
	private final Context context;

	public AndroidFileIO(Context context) {
		this.context = context;
	}

	@Override
	public InputStream readFile(String fileName) throws IOException {
		// A missing file comes out as FileNotFoundException, which callers catch as an
		// IOException.
		return context.openFileInput(fileName);
	}

	@Override
	public OutputStream writeFile(String fileName) throws IOException {
		// MODE_PRIVATE replaces any earlier contents of the file.
		return context.openFileOutput(fileName, Context.MODE_PRIVATE);
	}

	@Override
	public void deleteFile(String fileName) {
		// The boolean result is dropped, so deleting a missing file passes without notice.
		context.deleteFile(fileName);
	}
}
