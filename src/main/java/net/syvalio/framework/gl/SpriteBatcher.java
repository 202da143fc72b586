/*
 * The batcher turns sprites into textured quads and draws them together. beginBatch binds the
 * texture and resets the counters. Each drawSprite appends four rotated vertices to a float array,
 * and endBatch copies them into a direct buffer and draws them against an index list built once in
 * the constructor. Calls run begin, any number of draws, then end, all with the one bound texture.
 * More than maxSprites draws in one batch throw an array index exception.
 */
package net.syvalio.framework.gl;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;

import net.syvalio.framework.impl.GLGraphics;

/**
 * Gathers the sprites of one texture and draws them with a single call in endBatch. Each vertex
 * is x, y, u, v; each sprite is two triangles over four vertices.
 */
public class SpriteBatcher {
	final GLGraphics glGraphics;
	final float[] verticesBuffer;
	final FloatBuffer vertices;
	final ShortBuffer indices;
	int bufferIndex;
	int numSprites;

	public SpriteBatcher(GLGraphics glGraphics, int maxSprites) {
		this.glGraphics = glGraphics;
		// Four vertices per sprite and four floats per vertex, so 100 sprites take 1600 floats.
		this.verticesBuffer = new float[maxSprites * 4 * 4];
		// GL reads client arrays from a direct, native-order buffer; each float is four bytes.
		this.vertices = ByteBuffer.allocateDirect(verticesBuffer.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
		this.indices = ByteBuffer.allocateDirect(maxSprites * 6 * 2).order(ByteOrder.nativeOrder()).asShortBuffer();
		// Each sprite's six indices are 0,1,2 and 2,3,0 relative to its first vertex, so sprite 2
		// uses vertices 8 to 11.
		for (int i = 0; i < maxSprites; i++) {
			short j = (short) (i * 4);
			indices.put(new short[] { j, (short) (j + 1), (short) (j + 2), (short) (j + 2), (short) (j + 3), j });
		}
		// Flip sets the limit to the indices written and the position back to 0.
		indices.flip();
	}

	public void beginBatch(Texture texture) {
		texture.bind();
		// Resetting both counters makes the next drawSprite overwrite the array from its start.
		numSprites = 0;
		bufferIndex = 0;
	}

	public void endBatch() {
		GL10 gl = glGraphics.getGL();
		// clear resets position and limit, and only the bufferIndex floats of this batch are
		// copied, not the whole array.
		vertices.clear();
		vertices.put(verticesBuffer, 0, bufferIndex);
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		// Both pointers share one buffer with a 16-byte stride of four floats; position 2 makes
		// the texture coordinates start after x and y.
		vertices.position(0);
		gl.glVertexPointer(2, GL10.GL_FLOAT, 16, vertices);
		vertices.position(2);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 16, vertices);
		indices.position(0);
		// Six indices per sprite; a batch with no sprites draws nothing.
		gl.glDrawElements(GL10.GL_TRIANGLES, numSprites * 6, GL10.GL_UNSIGNED_SHORT, indices);
		gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
	}

	/**
	 * The sprite is centred on (x, y).
	 */
	public void drawSprite(float x, float y, float width, float height, TextureRegion region) {
		drawSprite(x, y, width, height, 0, region);
	}

	/**
	 * The sprite is centred on (x, y) and turned by angle degrees, counter-clockwise.
	 */
	public void drawSprite(float x, float y, float width, float height, float angle, TextureRegion region) {
		float halfWidth = width / 2;
		float halfHeight = height / 2;
		float rad = (float) Math.toRadians(angle);
		float cos = (float) Math.cos(rad);
		float sin = (float) Math.sin(rad);

		// Corners go counter-clockwise from the bottom left; the bottom takes v2 because v counts
		// down from the image's top.
		addVertex(x, y, -halfWidth, -halfHeight, cos, sin, region.u1, region.v2);
		addVertex(x, y, halfWidth, -halfHeight, cos, sin, region.u2, region.v2);
		addVertex(x, y, halfWidth, halfHeight, cos, sin, region.u2, region.v1);
		addVertex(x, y, -halfWidth, halfHeight, cos, sin, region.u1, region.v1);
		numSprites++;
	}

	private void addVertex(float x, float y, float dx, float dy, float cos, float sin, float u, float v) {
		// Rotates the corner offset (dx, dy) by the angle and moves it to (x, y): at 90 degrees,
		// (10, 0) becomes (0, 10).
		verticesBuffer[bufferIndex++] = x + dx * cos - dy * sin;
		verticesBuffer[bufferIndex++] = y + dx * sin + dy * cos;
		verticesBuffer[bufferIndex++] = u;
		verticesBuffer[bufferIndex++] = v;
	}
}
