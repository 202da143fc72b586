package net.syvalio.framework.gl;

public class Animation {
	final TextureRegion[] keyFrames;
	final float frameDuration;

	public Animation(float frameDuration, TextureRegion... keyFrames) {
		this.frameDuration = frameDuration;
		this.keyFrames = keyFrames;
	}

	/**
	 * Mode 0, the one the screens use, loops through the frames, each shown frameDuration
	 * seconds.
	 */
	public TextureRegion getKeyFrame(float stateTime, int mode) {
		int frameNumber = (int) (stateTime / frameDuration);
		return keyFrames[frameNumber % keyFrames.length];
	}
}
