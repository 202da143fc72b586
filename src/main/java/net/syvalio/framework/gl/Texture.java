/*
 * The class decodes a PNG asset and uploads it as a GL texture, keeping its id, file name and
 * pixel size. bind selects the texture for drawing. reload runs the same upload again when a new
 * surface has dropped the old context. The constructor loads at once, so it needs the GL context
 * that GLGraphics holds for the current surface.
 */
package net.syvalio.framework.gl;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.khronos.opengles.GL10;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLUtils;

import net.syvalio.framework.impl.GLGame;
import net.syvalio.framework.impl.GLGraphics;

/**
 * A PNG from the app's assets, uploaded to GL. width and height are the image's, in pixels.
 */
public class Texture {
	final GLGraphics glGraphics;
	final AssetManager assets;
	final String fileName;
	int textureId;
	public int width;
	public int height;

	public Texture(GLGame game, String fileName) {
		this.glGraphics = game.getGLGraphics();
		this.assets = game.getAssets();
		this.fileName = fileName;
		load();
	}

	private void load() {
		GL10 gl = glGraphics.getGL();
		// glGenTextures fills a one-element array; every load, reload included, takes a fresh id.
		int[] textureIds = new int[1];
		gl.glGenTextures(1, textureIds, 0);
		textureId = textureIds[0];

		try (InputStream in = assets.open(fileName)) {
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			// The image is uploaded to whatever texture is bound, so the bind comes first.
			gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
			GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
			gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
			gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
			// Leaves texture 0 bound until bind is called.
			gl.glBindTexture(GL10.GL_TEXTURE_2D, 0);
			// Size is read before recycle frees the pixels; TextureRegion divides by these values.
			width = bitmap.getWidth();
			height = bitmap.getHeight();
			bitmap.recycle();
		} catch (IOException e) {
			// A missing or unreadable asset is rethrown unchecked, naming the file.
			throw new RuntimeException("Couldn't load texture '" + fileName + "'", e);
		}
	}

	/**
	 * Uploads the image again, into the GL context of the current surface.
	 */
	public void reload() {
		load();
	}

	public void bind() {
		glGraphics.getGL().glBindTexture(GL10.GL_TEXTURE_2D, textureId);
	}
}
