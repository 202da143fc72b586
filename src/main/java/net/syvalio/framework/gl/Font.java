package net.syvalio.framework.gl;

/**
 * A bitmap font: glyphs from ' ' on, in rows of glyphsPerRow cells starting at (offsetX, offsetY)
 * of the texture.
 */
public class Font {
	public final int glyphWidth;
	public final int glyphHeight;
	public final TextureRegion[] glyphs = new TextureRegion[96];

	public Font(Texture texture, int offsetX, int offsetY, int glyphsPerRow, int glyphWidth, int glyphHeight) {
		this.glyphWidth = glyphWidth;
		this.glyphHeight = glyphHeight;
		for (int i = 0; i < glyphs.length; i++) {
			int x = offsetX + (i % glyphsPerRow) * glyphWidth;
			int y = offsetY + (i / glyphsPerRow) * glyphHeight;
			glyphs[i] = new TextureRegion(texture, x, y, glyphWidth, glyphHeight);
		}
	}

	/**
	 * Draws the text left to right, the first glyph centred on (x, y); characters without a
	 * glyph are skipped.
	 */
	public void drawText(SpriteBatcher batcher, String text, float x, float y) {
		for (int i = 0; i < text.length(); i++) {
			int c = text.charAt(i) - ' ';
			if (c < 0 || c >= glyphs.length) {
				continue;
			}
			batcher.drawSprite(x, y, glyphWidth, glyphHeight, glyphs[c]);
			x += glyphWidth;
		}
	}
}
