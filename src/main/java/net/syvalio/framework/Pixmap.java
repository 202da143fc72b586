package net.syvalio.framework;

/**
 * An image in memory. The struct classes only hold it; nothing draws one yet.
 */
public interface Pixmap {
}
