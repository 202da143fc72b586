/*
 * Plain holder pairing a choose image and a target image under a key.
 */
package net.syvalio.bubblematch;

import net.syvalio.framework.Pixmap;

public class ShapeObjStruct { 
	 public Pixmap    choose_img; 
	 public Pixmap    target_img;	 
	 public int     key;                           
}
