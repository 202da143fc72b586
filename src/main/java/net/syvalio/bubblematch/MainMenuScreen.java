/*
 * Runs the main menu as an OpenGL screen: update reads the back key and touch input, and present
 * draws the background, the sound toggle and three menu buttons from one texture. Touches are
 * mapped through a 480 by 800 camera and tested against fixed rectangles. A press only highlights
 * a button and plays a click, while the release performs its action. The roll-over flags are the
 * state the two methods share: update sets or clears them, and present picks the pressed or normal
 * sprite from them. Choosing new game or resume first writes a game type to preferences, then
 * switches to GameScreen.
 */
package net.syvalio.bubblematch;

import android.util.Log;

import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import net.syvalio.bubblematch.common.ComPrefUtil;
import net.syvalio.framework.Game;
import net.syvalio.framework.Input;
import net.syvalio.framework.Input.KeyEvent;
import net.syvalio.framework.Input.TouchEvent;
import net.syvalio.framework.gl.Camera2D;
import net.syvalio.framework.gl.SpriteBatcher;
import net.syvalio.framework.impl.GLScreen;
import net.syvalio.framework.math.OverlapTester;
import net.syvalio.framework.math.Rectangle;
import net.syvalio.framework.math.Vector2;

public class MainMenuScreen extends GLScreen {
    Camera2D guiCam;
    SpriteBatcher batcher;
    Rectangle resumeGameBounds;
    Rectangle newGameBounds;
    Rectangle highBounds;
    Rectangle soundBounds;
    Vector2 touchPoint;
    /**
     * Set on touch down over a button and cleared on every touch up, and present draws the pressed
     * sprite while a flag is true; 1 is new game, 2 resume, 3 high score, 4 sound.
     */
    boolean isRollOver1 = false;
    boolean isRollOver2 = false;
    boolean isRollOver3 = false;
    boolean isRollOver4 = false;
    int screen_type = 0; 
    ComPrefUtil m_pref;	
    
    public MainMenuScreen(Game game) {
        super(game);
        super.setScreenName("MainMenuScreen");
        // The world is 480 wide by 800 high, so all the bounds and sprite positions below are in
        // these units.
        guiCam = new Camera2D(glGraphics, 480, 800);
        batcher = new SpriteBatcher(glGraphics, 100);        
        // The button hit areas share x 100 and a size of 300 by 65, and are stacked 78 units apart
        // (353, 275, 197).
        resumeGameBounds = new Rectangle(100, 353, 300, 65);
        newGameBounds = new Rectangle(100, 275, 300, 65);
        highBounds = new Rectangle(100, 197, 300, 65);
        // The sound hit area is far larger than the 52 by 46 icon that present draws centred at
        // (430, 740).
        soundBounds = new Rectangle(384,700, 150, 150);
        touchPoint = new Vector2();
        
        // Preferences need a context before any read or write, so setCon is called here; update
        // relies on it when storing the game type.
        m_pref = new ComPrefUtil();
        m_pref.setCon(game.getContext());
    }
    
    @Override
    public void update(float deltaTime) {
        List<TouchEvent> touchEvents = game.getInput().getTouchEvents();  
        
        game.getInput().getKeyEvents();        
        List<KeyEvent>  keyEvents = game.getInput().getKeyEvents();                        

        // Every back key event in this frame's list finishes the game, and other keys are ignored.
        for (int j = 0; j < keyEvents.size(); j++) {
        	 KeyEvent tmp_key_event = keyEvents.get(j);
        	 if( tmp_key_event.keyCode == android.view.KeyEvent.KEYCODE_BACK ){
        		 game.setFinish();
        	 }        	 
        }
                                                      
        int len = touchEvents.size();
        for(int i = 0; i < len; i++) {
            TouchEvent event = touchEvents.get(i);
            touchPoint.set(event.x, event.y);
            // Converts the raw touch into camera world units before any hit test, so the
            // rectangles are compared in the same units they were defined in.
            guiCam.touchToWorld(touchPoint);
            
            // A press only highlights and plays the click; the return means the rest of this
            // frame's touch list is not processed.
            if(event.type == TouchEvent.TOUCH_DOWN) {
                if (OverlapTester.pointInRectangle(newGameBounds, touchPoint)) {
                	Assets.playSound(Assets.menu_sound);                	
                	isRollOver1 = true;
                	return;
                }
                else if (OverlapTester.pointInRectangle(resumeGameBounds, touchPoint)) {
                	Assets.playSound(Assets.menu_sound);                	
                	isRollOver2 = true;
                	return;
                }             
                else if (OverlapTester.pointInRectangle(highBounds, touchPoint)) {
                	Assets.playSound(Assets.menu_sound);                	
                	isRollOver3 = true;
                	return;
                }                
                else if (OverlapTester.pointInRectangle(soundBounds, touchPoint)) {
                	Assets.playSound(Assets.menu_sound);                	             	
                	isRollOver4 = true;
                	return;
                }                   
            }
            
            // A release clears every highlight first, even outside all buttons, so sliding off a
            // button cancels it with no action.
            if(event.type == TouchEvent.TOUCH_UP) {
            	isRollOver1 = false;
            	isRollOver2 = false;
            	isRollOver3 = false;
            	isRollOver4 = false;                	            	                                        	
                // The action follows where the finger lifts, not where it went down: pressing new
                // game and releasing over high score opens the high score screen.
                if (OverlapTester.pointInRectangle(newGameBounds, touchPoint)) {
                	// The type is committed before GameScreen is constructed, so the stored value
                	// is already 0 for a new game or 1 for resume when that screen is built.
                	m_pref.setGameType(0); // newgame
                	game.setScreen(new GameScreen(game));
                    return;
                }
                else if (OverlapTester.pointInRectangle(resumeGameBounds, touchPoint)) {
                	m_pref.setGameType(1); // resume
                	game.setScreen(new GameScreen(game));
                	return;
                            	
                }             
                else if (OverlapTester.pointInRectangle(highBounds, touchPoint)) {
                	game.setScreen(new HighScoreScreen(game));                                 
                    return;	
                }                
                else if (OverlapTester.pointInRectangle(soundBounds, touchPoint)) {
                	// Flips the global sound flag and keeps the background music in step with it;
                	// present reads the same flag to choose the on or off icon on the next frame.
                	if( Constant.soundEnabled == true ){
                		Constant.soundEnabled = false;
                		Assets.stage_back_music.pause();
                	}else{
                		Constant.soundEnabled = true;
                		Assets.stage_back_music.play();                 		
                	}                       		                 	                    
                    return;	                	
                }                              
            }    
        }
    }    
    
    
    @Override
    public void present(float deltaTime) {
        GL10 gl = glGraphics.getGL();        
        
        gl.glClear(GL10.GL_COLOR_BUFFER_BIT);

        //Viewport, Projection Matrix 주입
        guiCam.setViewportAndMatrices();        
        gl.glEnable(GL10.GL_TEXTURE_2D);
        //배치시작
        batcher.beginBatch(Assets.main_menu);
        
        //===========================================================
        //배경 이미지
        //===========================================================
        batcher.drawSprite(240, 400, 480, 800, Assets.main_menu_bg_spr);         

        // The background is drawn before blending is enabled, so it is opaque; every sprite after
        // this is alpha blended over it.
        gl.glEnable(GL10.GL_BLEND);
        gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
        
        // The icon shows the current sound setting and changes only after a release toggles the
        // flag.
        if( Constant.soundEnabled == true ){
        	batcher.drawSprite(407+23, 717+23, 52, 46, Assets.main_sound_bt_on_spr);         	
        }else{
        	batcher.drawSprite(407+23, 717+23, 52, 46, Assets.main_sound_bt_off_spr);        	
        }
        
        
        //===========================================================
        //메뉴
        //===========================================================
        if( isRollOver2 == true ){
        	 // Each button's centre y is its hit rectangle's y plus 30, e.g. 353 + 30 = 383 for
        	 // resume, drawn at 225 by 60.
        	 batcher.drawSprite(240, 353+30, 225, 60, Assets.main_resume_game_bt_on_spr); 
        }else{
        	 batcher.drawSprite(240, 353+30, 225, 60, Assets.main_resume_game_bt_off_spr); 
        }
        
        if( isRollOver1 == true ){
       	 batcher.drawSprite(240, 275+30, 225, 60, Assets.main_new_game_bt_on_spr);               	
       }else{
       	 batcher.drawSprite(240, 275+30, 225, 60, Assets.main_new_game_bt_off_spr);               	 
       }          
        if( isRollOver3 == true ){
       	 batcher.drawSprite(240, 197+30, 225, 60, Assets.main_high_score_bt_on_spr);               	                 
       }else{
       	 batcher.drawSprite(240, 197+30, 225, 60, Assets.main_high_score_bt_off_spr);               	     
       }                  
    
               
        batcher.endBatch();
        // Blending is turned off again so the next frame's background draw starts unblended.
        gl.glDisable(GL10.GL_BLEND);
    }    

    @Override
    public void pause() {
    
    }
    
    @Override
    public void resume() {
    	// Reloads the menu texture and restarts the music when the screen returns; the null checks
    	// skip assets that are not loaded, and any exception is logged at debug level and kept
    	// from leaving resume.
    	try{
    		if( Assets.main_menu != null ){
    			Assets.main_menu.reload();
    		}
         
    		// Music restarts only when sound is on, matching the toggle in update.
    		if( Assets.stage_back_music != null && Constant.soundEnabled == true ){
    			Assets.stage_back_music.play();
     
    		}
        }catch(Exception e){
        	Log.d("hgpark",e.toString());
        }        
    	
    	    	
    }
    
    @Override
    public void dispose() {
   
    }  
}
