/*
 * Plain data for one stage: a key, two photos, five solve rectangles each matched by number to a
 * status int, a time limit, a hint count, and hint, wrong and right images.
 */
package net.syvalio.bubblematch;

import android.graphics.Rect;

import net.syvalio.framework.Pixmap;

public class StageObjStruct {
    public int    	    key;       
    public Pixmap    	photo1_img;
    public Pixmap    	photo2_img;
    public Rect			solv_rect1;
    public Rect			solv_rect2;
    public Rect			solv_rect3;    
    public Rect			solv_rect4;
    public Rect			solv_rect5;
    public int			solv_status1;
    public int			solv_status2;
    public int			solv_status3;
    public int			solv_status4;
    public int			solv_status5;    
    public int   		limit_time;
    public int 	  		hint_num;	    
    public Pixmap		hint_img;
    public Pixmap 		wrong_img;
    public Pixmap  		right_img;  
}
