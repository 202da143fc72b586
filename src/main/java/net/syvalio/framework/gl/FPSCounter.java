package net.syvalio.framework.gl;

/**
 * Counts the frames a second. GameScreen only creates one.
 */
public class FPSCounter {
}
