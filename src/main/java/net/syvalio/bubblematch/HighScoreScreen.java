/*
 * Shows stored play statistics over the high-score background and returns to MainMenuScreen when
 * the back button is tapped. The constructor points a ComPrefUtil at the game's context, sets up a
 * 480 by 800 camera and a sprite batcher, and reads the five statistics once into strings through
 * getComputeScore. present only draws those strings, so they are not refreshed while the screen
 * stays open. update records the back-button press in isRollOver1, which present reads to choose
 * the on or off sprite.
 */
package net.syvalio.bubblematch;

import android.util.Log;

import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import net.syvalio.bubblematch.common.ComPrefUtil;
import net.syvalio.framework.Game;
import net.syvalio.framework.Input;
import net.syvalio.framework.gl.Camera2D;
import net.syvalio.framework.gl.SpriteBatcher;
import net.syvalio.framework.impl.GLScreen;
import net.syvalio.framework.math.OverlapTester;
import net.syvalio.framework.math.Rectangle;
import net.syvalio.framework.math.Vector2;

public class HighScoreScreen extends GLScreen {
	Camera2D guiCam;
	SpriteBatcher batcher;
	/**
	 * Only backBtBounds is assigned here; the other rectangles stay null.
	 */
	Rectangle backBtBounds, newGameBounds, resumeGameBounds, highBounds, soundBounds;
	Vector2 touchPoint;
	
	/**
	 * Set on a touch-down inside the back button and cleared on any touch-up.
	 */
	boolean isRollOver1 = false;
	boolean isRollOver2 = false;
	boolean isRollOver3 = false;
	boolean isRollOver4 = false;
	String title_score_str = "0";
	String high_score_str = "0";
	String most_bubble_str = "0";
	String total_games_str = "0";
	String total_bubble_str = "0";
	int screen_type = 0;
	
	ComPrefUtil m_pref;
	
	public HighScoreScreen(Game game) {
		super(game);
		
		this.m_pref = new ComPrefUtil();
		// The context must be set before getComputeScore reads preferences, so these two lines
		// stay ahead of it.
		this.m_pref.setCon(game.getContext());
		
		guiCam = new Camera2D(glGraphics, 480, 800); 
		batcher = new SpriteBatcher(glGraphics, 100);  
		// The size matches the drawn back button, 98 by 60, and 19 + 98/2 = 68 is the x the button
		// is drawn at in present.
		backBtBounds = new Rectangle(19, 721, 98, 60); 		
		touchPoint = new Vector2();
		getComputeScore();
	}

	public void update(float deltaTime) 
	{
		List<Input.TouchEvent> touchEvents = game.getInput().getTouchEvents();
		game.getInput().getKeyEvents();  

		int len = touchEvents.size();
		
		for(int i = 0; i < len; i++) {
			Input.TouchEvent event = touchEvents.get(i); 
			// touchToWorld converts touchPoint in place into camera coordinates, so the bounds
			// test uses the 480 by 800 space, not raw screen pixels.
			touchPoint.set(event.x, event.y);
			guiCam.touchToWorld(touchPoint);
			
			if(event.type == Input.TouchEvent.TOUCH_DOWN) { 
				if(OverlapTester.pointInRectangle(backBtBounds, touchPoint)) {
					isRollOver1 = true;
					// Returning here skips any remaining events in this frame's list.
					return;
				}					
			} else if(event.type == Input.TouchEvent.TOUCH_UP) {
				// Cleared on any release, even outside the button, so a press dragged away reverts
				// to the off sprite.
				isRollOver1 = false; 

				if(OverlapTester.pointInRectangle(backBtBounds, touchPoint)) { 
					Assets.playSound(Assets.menu_sound);
					Log.d("appdev", " back button ");
					Log.d("appdev", " touchPoint.x : "+touchPoint.x);
					Log.d("appdev", " touchPoint.y : "+touchPoint.y);
					// The return after the switch stops later events from being handled by this
					// screen once it has been replaced.
					game.setScreen(new MainMenuScreen(game)); 
					return; 
				} 
			}
		}
	} 

	public void present(float deltaTime) {
		GL10 gl = glGraphics.getGL();
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT); 
		guiCam.setViewportAndMatrices();
		gl.glEnable(GL10.GL_TEXTURE_2D);
		
		// main bg (배경)
		batcher.beginBatch(Assets.main_menu);
		// 240, 400 is the midpoint of the 480 by 800 camera space, and the sprite has the full
		// camera size.
		batcher.drawSprite(240, 400, 480, 800, Assets.main_highscore_bg_spr);		
		gl.glEnable(GL10.GL_BLEND);
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);

		// back
		if(isRollOver1) {
			batcher.drawSprite(68, 759, 98, 60, Assets.main_back_bt_on_spr);	
		} 
		else {
			batcher.drawSprite(68, 759, 98, 60, Assets.main_back_bt_off_spr);
		}
		batcher.endBatch();
		
		// The statistics go in a second batch because their glyphs come from item_font_numbers
		// rather than main_menu.
		batcher.beginBatch(Assets.item_font_numbers);
		
		//  high score
		Assets.font_number4.drawText(batcher, high_score_str, 245, 566);
		
		// most bubble
		Assets.font_number4.drawText(batcher, most_bubble_str, 245, 509);
		
		// total games
		Assets.font_number4.drawText(batcher, total_games_str, 245, 352);
		
		// total bubble
		Assets.font_number4.drawText(batcher, total_bubble_str, 245, 300);
		
		// title score
		Assets.font_number4.drawText(batcher, title_score_str, 240, 800 -113);
		
		batcher.endBatch();
		// Blending is turned off again so it does not stay enabled after this frame.
		gl.glDisable(GL10.GL_BLEND);
	}

	public void pause() {

	}

	public void resume() {
		try {
			
			// Restarts music only when sound is on, and reloads just the two textures this screen
			// draws from. Any exception is logged and swallowed so resume itself does not throw.
			if(Assets.stage_back_music != null && Constant.soundEnabled) {
				Assets.stage_back_music.play();
			}
			
			if(Assets.main_menu != null) { 
				Assets.main_menu.reload(); 
			}
			if(Assets.item_font_numbers != null) { 
				Assets.item_font_numbers.reload(); 
			}
		} catch(Exception e) {
			Log.d("appdev", e.toString());
		}
		
	}

	public void dispose() {

	}
	

	/**
	 * Runs once, from the constructor; each getter turns one ComPrefUtil value into the string
	 * that present draws.
	 */
	public void getComputeScore(){ 
		getTitleScore();
		getHighScore(); 
		getMostBubble();
		getTotalGame();
		getTotalBubble();   	
	}

	public void getTitleScore(){
		// Converted by string concatenation, whereas the other getters use String.valueOf on a
		// long.
		title_score_str = "" + m_pref.getTotal_score();
	}

	public void getHighScore(){
		long tmp_high_score = m_pref.getLevel_best_score();
		high_score_str = String.valueOf(tmp_high_score);
	}

	public void getMostBubble(){
		long crash_bubble = m_pref.getLevel_best_crash_bubble_num();
		most_bubble_str = String.valueOf(crash_bubble);
	}

	public void getTotalGame(){
		long total_games = m_pref.getTotal_play_game_count();
		total_games_str = String.valueOf(total_games);

	}

	public void getTotalBubble(){
		long tmp_bubble = m_pref.getTotal_crash_bubble_num();
		total_bubble_str = String.valueOf(tmp_bubble);

	}

}
