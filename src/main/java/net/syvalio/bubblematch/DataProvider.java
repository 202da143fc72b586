/*
 * Builds stage definitions for the game as StageObjStruct records. One stage is hard-coded here
 * with its hint count, limit time, five zeroed solve statuses and five solve rectangles.
 */
package net.syvalio.bubblematch;

import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

public class DataProvider {

	/**
	 * Added to each rect's second argument, which android.graphics.Rect takes as top, so 319
	 * becomes 379.
	 */
	int AD_TOP_TERM = 60;
	
	
	/**
	 * Builds a new list on each call, holding one stage with key 0 inserted at index 0.
	 */
	public List<StageObjStruct> getStageObjList() {
		List<StageObjStruct> result_list = new ArrayList<StageObjStruct>();
		
		StageObjStruct obj = new StageObjStruct();
		obj.key = 0;
		obj.hint_num = 4;
		obj.limit_time = 90;
		obj.solv_status1 = 0;
		obj.solv_status2 = 0;
		obj.solv_status3 = 0;
		obj.solv_status4 = 0;
		obj.solv_status5 = 0;
		Rect solv_rect1 = new Rect(165, 319 + AD_TOP_TERM, 41, 42);
		obj.solv_rect1 = solv_rect1;
		Rect solv_rect2 = new Rect(332, 317 + AD_TOP_TERM, 36, 44);
		obj.solv_rect2 = solv_rect2;
		Rect solv_rect3 = new Rect(175, 224 + AD_TOP_TERM, 38, 38);
		obj.solv_rect3 = solv_rect3;
		Rect solv_rect4 = new Rect(355, 172 + AD_TOP_TERM, 37, 42);
		obj.solv_rect4 = solv_rect4;
		Rect solv_rect5 = new Rect(221, 173 + AD_TOP_TERM, 34, 30);
		obj.solv_rect5 = solv_rect5;		
		result_list.add(0, obj);

		return result_list;
	}	        
	
}
