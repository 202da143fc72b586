/*
 * Stores the game's settings and statistics in one shared preferences file, one key per value.
 * Each getter opens the file and reads its key, defaulting to 0 except for the last level, which
 * defaults to 1. Each setter opens a new editor, writes one key and commits it synchronously
 * before returning. Nothing is cached between calls, so a value written through one instance is
 * seen by any other instance that has a context.
 */
package net.syvalio.bubblematch.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Wraps the SharedPreferences file PREID_SET in mode 0 (private). setCon must be called before any
 * getter or setter, or m_context is null and the call throws.
 */
public class ComPrefUtil {


	 long     total_score;  
	 long     level_best_score;
	 long     level_best_crash_bubble_num;
	 long     total_play_game_count;
	 long     total_crash_bubble_num;
	 long     one_stage_score;
	 long     one_stage_crash_bubble;
	 
	 int     last_level;	
	 /**
	  * The file name for every key; changing it leaves all values stored under the old name
	  * unreadable through this class.
	  */
	 String PREID_SET = "SYVALIO_SET_BUBBLEMATCH";	    
	 /**
	  * Replaced by each setter, so it only ever holds the editor from the latest write.
	  */
	 SharedPreferences.Editor editor;
	 int game_type = 0;
	 Context m_context;
		

	 public void setCon(Context p_context){
		 m_context = p_context;
	 }
	 
	 public void setGameType(int p_game_type){
			// commit writes synchronously and returns a success flag, which is not checked here.
			editor = m_context.getSharedPreferences(PREID_SET, 0).edit();				
			editor.putInt("SET_GAME_TYPE",p_game_type);    
			editor.commit(); 	 
	 }
	 
	 public int getGameType(){
		 	// A default of 0 means new game whenever the key has never been written.
		 	int tmp_game_type = m_context.getSharedPreferences(PREID_SET, 0).getInt("SET_GAME_TYPE", 0);	                   
	    	return tmp_game_type;
	 }
	 
	 
	 public long getTotal_score() {
	    	// getLong throws ClassCastException if the key was stored as another type, so each key
	    	// must always be written with the matching put method.
	    	long total_score = m_context.getSharedPreferences(PREID_SET, 0).getLong("SET_TOTAL_SCORE", 0);	                    
	    	return total_score;
		}
		
		public void setTotal_score(long total_score) {
			editor = m_context.getSharedPreferences(PREID_SET, 0).edit();				
			editor.putLong("SET_TOTAL_SCORE",total_score);    
			editor.commit();    
			
		}
		
		public long getLevel_best_score() {
	    	long level_best_score = m_context.getSharedPreferences(PREID_SET, 0).getLong("SET_LEVEL_BEST_SCORE", 0);	                    
	    	return level_best_score;
		}
		
		public void setLevel_best_score(long level_best_score) {		
			editor = m_context.getSharedPreferences(PREID_SET, 0).edit();				
			editor.putLong("SET_LEVEL_BEST_SCORE",level_best_score);    
			editor.commit();                      
		}
		
		public long getLevel_best_crash_bubble_num() {
	    	long level_best_crash_bubble_num = m_context.getSharedPreferences(PREID_SET, 0).getLong("SET_LEVEL_BEST_CRASH_BUBBLE_NUM", 0);	                    
	    	return level_best_crash_bubble_num;
		}
		
		public void setLevel_best_crash_bubble_num(long level_best_crash_bubble_num) {
			editor = m_context.getSharedPreferences(PREID_SET, 0).edit();				
			editor.putLong("SET_LEVEL_BEST_CRASH_BUBBLE_NUM",level_best_crash_bubble_num);    
			editor.commit();                      
		}	
		
		public long getTotal_play_game_count() {
			long total_play_game_count = m_context.getSharedPreferences(PREID_SET, 0).getLong("SET_TOTAL_PLAY_GAME_COUNT", 0);	                    
	    	return total_play_game_count;
		}
		
		public void setTotal_play_game_count(long total_play_game_count) {
			editor = m_context.getSharedPreferences(PREID_SET, 0).edit();				
			editor.putLong("SET_TOTAL_PLAY_GAME_COUNT",total_play_game_count);    
			editor.commit();                      			
		}
		
		public long getTotal_crash_bubble_num() {
			// The getter and setter must use the identical key string, spelled exactly as here;
			// changing only one side makes reads fall back to 0.
			long total_crash_bubble_num = m_context.getSharedPreferences(PREID_SET, 0).getLong("SET_TOTAL_CRASH_BUBBBLE_NUM", 0);	                    
			return total_crash_bubble_num;
		}
		
		public void setTotal_crash_bubble_num(long total_crash_bubble_num) {
			editor = m_context.getSharedPreferences(PREID_SET, 0).edit();				
			editor.putLong("SET_TOTAL_CRASH_BUBBBLE_NUM",total_crash_bubble_num);    
			editor.commit();                      				
		}
	
	    public int getLast_level() {
	    	// Unlike the other getters, this defaults to 1, so a fresh install reports level 1
	    	// rather than 0.
	    	int last_level = m_context.getSharedPreferences(PREID_SET, 0).getInt("SET_LAST_LEVEL", 1);
	        return last_level;
		}
		
		
		public void setLast_level(int last_level) {
			editor = m_context.getSharedPreferences(PREID_SET, 0).edit();				
			editor.putInt("SET_LAST_LEVEL",last_level);    
			editor.commit();   
		}		
	
}
