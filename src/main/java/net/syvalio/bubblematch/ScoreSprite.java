/*
 * Plain data for a score sprite, sized 50 by 32 by default.
 */
package net.syvalio.bubblematch;

public class ScoreSprite {
    public int x;
    public int y;
    public int type;
    public int width = 50;
    public int height = 32;    
    public long last_time;
   
}
