/*
 * Loads the game's textures, regions, fonts, bubble animations, background music and sounds into
 * public static fields, so screens can read them as Assets.x once load has run with the GLGame.
 * Each Texture is created from an asset file and then has one or more TextureRegion, Font or
 * Animation objects built on it, so a texture must be assigned before the lines that cut regions
 * from it. Sound effects go through playSound, which checks Constant.soundEnabled first, and load
 * starts the background music only when that same flag is set.
 */
package net.syvalio.bubblematch;

import net.syvalio.framework.Music;
import net.syvalio.framework.Sound;
import net.syvalio.framework.gl.Animation;
import net.syvalio.framework.gl.Font;
import net.syvalio.framework.gl.Texture;
import net.syvalio.framework.gl.TextureRegion;
import net.syvalio.framework.impl.GLGame;

public class Assets {
	/**
	 * Each texture is null until load runs, which is why HighScoreScreen.resume checks main_menu
	 * and item_font_numbers for null before reloading them.
	 */
	public static Texture play_bg, level_clear_fail_Screen, fail_screen, clear_screen, item_font_numbers, main_logo, main_menu, game_menu, items_game, label_item, items_bubble;
	/**
	 * Each animation holds three frames cut from items_bubble near the end of load.
	 */
	public static Animation ball_1_ani, ball_2_ani, ball_3_ani, ball_4_ani, ball_5_ani, ball_6_ani;
	/**
	 * Buttons come in on and off pairs, and a screen picks one of the pair from its own press flag
	 * when it draws.
	 */
	public static TextureRegion play_bg_spr, clear_bg_spr, fail_bg_spr, next_bt_off_spr, next_bt_on_spr, menu_bt_off_spr, menu_bt_on_spr, retry_bt_off_spr;
	public static TextureRegion retry_bt_on_spr, clear_screen_spr, fail_screen_spr, main_logo_spr, main_menu_bg_spr, main_new_game_bt_off_spr, main_new_game_bt_on_spr;
	public static TextureRegion main_resume_game_bt_off_spr, main_resume_game_bt_on_spr, main_high_score_bt_off_spr, main_high_score_bt_on_spr, main_sound_bt_on_spr, main_sound_bt_off_spr, top_wall_spr, shooter_spr, top_tool_bar, main_highscore_bg_spr, main_back_bt_on_spr, main_back_bt_off_spr,
	game_menu_bg_spr, game_menu_sound_off_bt_spr, game_menu_sound_on_bt_spr, game_menu_off_spr, game_menu_on_spr, label_ready_spr, label_clear_spr, label_fail_spr, score_10, bonus_20, bonus_50, bonus_100, ball_1_spr, ball_2_spr, ball_3_spr, ball_4_spr, ball_5_spr, ball_6_spr, ball_7_spr;
	/**
	 * Each list region starts at the same first two values as the matching font_numberN, so both
	 * cut from the same strip of item_font_numbers.
	 */
	public static TextureRegion number1_list_spr, number2_list_spr, number3_list_spr, number4_list_spr, number5_list_spr;
	public static Font font_number1, font_number2, font_number3, font_number4, font_number5;
	/**
	 * The music is looped at half volume, and outside load it is restarted by screens such as
	 * HighScoreScreen.resume.
	 */
	public static Music stage_back_music;
	/**
	 * These sounds are not played in load; callers pass them to playSound.
	 */
	public static Sound menu_sound, sound_hit, sound_shoot;
		
	/**
	 * Must run before any screen draws or plays an asset, since every field starts as null; within
	 * it, each texture is created before the regions that reference it.
	 */
	public static void load (GLGame game) {
		play_bg = new Texture (game, "play_bg2.png");
		// The 480 by 800 size matches the Camera2D set up in HighScoreScreen, and the other
		// full-screen regions such as main_logo_spr and main_menu_bg_spr use the same size.
		play_bg_spr = new TextureRegion(play_bg, 0, 0, 480, 800);
		main_logo = new Texture (game, "main_logo.png");
		main_logo_spr = new TextureRegion(main_logo, 0, 0, 480, 800);
		main_menu = new Texture (game, "main_menu.png");
		main_menu_bg_spr = new TextureRegion(main_menu, 0, 0, 480, 800);		
		// For the three main buttons, the on and off variants share their second value and differ
		// only in the first, with off at 0 and on at 283.
		main_new_game_bt_on_spr = new TextureRegion(main_menu, 283, 818, 220, 58);		// new game
		main_new_game_bt_off_spr = new TextureRegion(main_menu, 0, 818, 224, 60);
		main_resume_game_bt_on_spr = new TextureRegion(main_menu, 283, 962, 224, 56);	// resume game 
		main_resume_game_bt_off_spr = new TextureRegion(main_menu, 0, 962, 224, 56);
		main_high_score_bt_on_spr = new TextureRegion(main_menu, 283, 892, 223, 57);	// high score
		main_high_score_bt_off_spr = new TextureRegion(main_menu, 0, 892, 223, 57);
		main_sound_bt_on_spr = new TextureRegion(main_menu, 920, 820, 52, 46);			// sound button on
		main_sound_bt_off_spr = new TextureRegion(main_menu, 920, 890, 52, 46);			// sound button off
		// The high-score background comes from main_menu too. HighScoreScreen can therefore draw
		// it and the back buttons inside one batch bound to main_menu.
		main_highscore_bg_spr = new TextureRegion(main_menu, 494, 0, 480, 800);			// high score screen
		main_back_bt_off_spr = new TextureRegion(main_menu, 566, 818, 102, 55);			
		main_back_bt_on_spr =  new TextureRegion(main_menu, 566, 893, 95, 50);
		game_menu = new Texture (game, "game_menu.png");
		game_menu_bg_spr = new TextureRegion(game_menu, 0, 0, 480, 450);				// game menu
		game_menu_sound_off_bt_spr = new TextureRegion(game_menu, 4, 464, 105, 34);		// game menu sound off
		game_menu_sound_on_bt_spr = new TextureRegion(game_menu, 140, 463, 105, 34);
		level_clear_fail_Screen = new Texture (game, "level_clear_fail.png");
		// The clear and fail backgrounds and their menu, next and retry buttons all share the
		// level_clear_fail texture, with off buttons at first value 0 and on buttons at 208.
		clear_bg_spr = new TextureRegion(level_clear_fail_Screen, 498, 1, 480, 720);	// clear bg
		fail_bg_spr = new TextureRegion(level_clear_fail_Screen, 0, 0, 480, 720);		// fail bg
		menu_bt_off_spr = new TextureRegion(level_clear_fail_Screen, 0, 776, 174, 60);	// menu
		next_bt_off_spr = new TextureRegion(level_clear_fail_Screen, 0, 848, 174, 60);	// next
		retry_bt_off_spr = new TextureRegion(level_clear_fail_Screen, 0, 920, 174, 60);	// retry
		menu_bt_on_spr = new TextureRegion(level_clear_fail_Screen, 208, 776, 174, 60);	// menu
		next_bt_on_spr = new TextureRegion(level_clear_fail_Screen, 208, 850, 174, 60);	// next
		retry_bt_on_spr = new TextureRegion(level_clear_fail_Screen, 208, 918, 174, 60);// retry
		label_item = new Texture (game, "label_item.png");
		label_ready_spr = new TextureRegion(label_item, 0, 0, 295, 170);				// label ready
		label_clear_spr = new TextureRegion(label_item, 0, 170, 295, 170);				// label clear
		label_fail_spr = new TextureRegion(label_item, 0, 326, 295, 170);				// label fail
		items_game = new Texture (game, "items_game.png");
		top_wall_spr = new TextureRegion(items_game, 0, 70, 480, 25);					// top wall
		shooter_spr = new TextureRegion(items_game, 0, 140, 55, 75);					// shooter
		top_tool_bar = new TextureRegion(items_game, 0, 354, 479, 53);					// tool bar top
		game_menu_off_spr = new TextureRegion(items_game, 3, 447, 93, 55);				// game menu off 
		game_menu_on_spr = new TextureRegion(items_game, 142, 447, 93, 55);				// game menu on 
		// The score and bonus pop-up regions share items_game with the play-field parts above.
		score_10 = new TextureRegion(items_game, 70, 140, 47, 30);						// score 10
		bonus_20 = new TextureRegion(items_game, 140, 285, 286, 74);
		bonus_50 = new TextureRegion(items_game, 140, 210, 284, 69);
		bonus_100 = new TextureRegion(items_game, 141, 140, 284, 72);
		item_font_numbers = new Texture(game, "item_font_numbers.png");
		// Each font takes the same first two values as the list region of the same number further
		// down.
		font_number1 = new Font(item_font_numbers, 0, 0, 16, 16, 22);					// dark pink(24)
		font_number2 = new Font(item_font_numbers, 0, 45, 16, 16, 22); 					// dark orange(24)
		font_number3 = new Font(item_font_numbers, 0, 100, 16, 29, 30); 				// white(45)
		font_number4 = new Font(item_font_numbers, 0, 169, 16, 14, 18); 				// white(22)
		font_number5 = new Font(item_font_numbers, 0, 212, 16, 20, 25); 				// white(31)
		number1_list_spr = new TextureRegion(item_font_numbers, 0, 0, 162, 45); 		// dark pink
		number2_list_spr = new TextureRegion(item_font_numbers, 0, 45, 162, 45); 		// dark orange
		number3_list_spr = new TextureRegion(item_font_numbers, 0, 100, 284, 59); 		// white (total bubble)
		number4_list_spr = new TextureRegion(item_font_numbers, 0, 169, 142, 36);		// white (total bubble)
		number5_list_spr = new TextureRegion(item_font_numbers, 0, 212, 203, 50);		// white (total bubble)
		// The music is set to loop at volume 0.5 but only starts here when Constant.soundEnabled
		// is true. If sound is off at load, it stays silent until something calls play later.
		stage_back_music = game.getAudio().newMusic("bg_sound_bubble.mp3");
		stage_back_music.setLooping(true);
		stage_back_music.setVolume(0.5f);
		if(Constant.soundEnabled) {
			stage_back_music.play();	
		}
		// Creating the sound objects does not play them; every play goes through playSound, which
		// honours the sound flag.
		menu_sound = game.getAudio().newSound("menu_sound.mp3");
		sound_hit = game.getAudio().newSound("sound_hit.mp3");
		sound_shoot = game.getAudio().newSound("sound_shoot.mp3");
		items_bubble = new Texture (game, "items_bubble3.png");
		
		// The six animations follow one grid: three frames 70 apart across (5, 75, 145 or 215,
		// 285, 355) in rows at 5, 75 and 145. Each uses a different first argument, from 0.3 for
		// ball 1 up to 0.9 for ball 6.
		ball_1_ani = new Animation(0.3f,
				new TextureRegion(items_bubble, 5, 5, 50, 50),
				new TextureRegion(items_bubble, 75, 5, 50, 50),
				new TextureRegion(items_bubble, 145, 5, 50, 50));
		
		ball_2_ani = new Animation(0.5f,
				new TextureRegion(items_bubble, 215, 5, 50, 50),
				new TextureRegion(items_bubble, 285, 5, 50, 50),
				new TextureRegion(items_bubble, 355, 5, 50, 50));
		
		ball_3_ani = new Animation(0.7f,
				new TextureRegion(items_bubble, 5, 75, 50, 50),
				new TextureRegion(items_bubble, 75, 75, 50, 50),
				new TextureRegion(items_bubble, 145, 75, 50, 50));
		
		ball_4_ani = new Animation(0.4f,
				new TextureRegion(items_bubble, 215, 75, 50, 50),
				new TextureRegion(items_bubble, 285, 75, 50, 50),
				new TextureRegion(items_bubble, 355, 75, 50, 50));
		
		ball_5_ani = new Animation(0.8f,
				new TextureRegion(items_bubble, 5, 145, 50, 50),
				new TextureRegion(items_bubble, 75, 145, 50, 50),
				new TextureRegion(items_bubble, 145, 145, 50, 50));
		
		ball_6_ani = new Animation(0.9f,
				new TextureRegion(items_bubble, 215, 145, 50, 50),
				new TextureRegion(items_bubble, 285, 145, 50, 50),
				new TextureRegion(items_bubble, 355, 145, 50, 50));
		// Each still sprite reuses the rectangle of the first frame of the matching animation, so
		// for example ball_2_spr and ball_2_ani's first frame both start at 215, 5.
		ball_1_spr = new TextureRegion(items_bubble, 5, 5, 50, 50); 
		ball_2_spr = new TextureRegion(items_bubble, 215, 5, 50, 50); 
		ball_3_spr = new TextureRegion(items_bubble, 5, 75, 50, 50); 
		ball_4_spr = new TextureRegion(items_bubble, 215, 75, 50, 50); 
		ball_5_spr = new TextureRegion(items_bubble, 5, 145, 50, 50); 
		ball_6_spr = new TextureRegion(items_bubble, 215, 145, 50, 50);
		
	
	}

	/**
	 * Checks only Constant.soundEnabled, not sound_Effect_Enabled, and plays at argument 1. When
	 * sound is off, the call is a no-op.
	 */
	public static void playSound(Sound sound) {		
		if(Constant.soundEnabled) {
			sound.play(1);
		}
	}
	public static void reload () {
		
	}


}
