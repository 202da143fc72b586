/*
 * Plain data for a marker: integer position, key, time value and icon.
 */
package net.syvalio.bubblematch;

import net.syvalio.framework.Pixmap;

public class MarkerObjStruct { 
	 public int     x;
	 public int     y;
	 public long     lastTime;         
	 public int     key;                  
	 Pixmap markerIcon;
	 
}
