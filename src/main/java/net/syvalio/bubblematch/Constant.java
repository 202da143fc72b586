package net.syvalio.bubblematch;

import android.graphics.Typeface;

/**
 * Global mutable settings kept in static fields and read directly by other classes.
 */
public class Constant {
	public static Typeface AGENCYR_typeface;			// 폰트
	public static Typeface AGENCYB_typeface;
	/**
	 * Read by Assets.load, Assets.playSound and HighScoreScreen.resume to decide whether audio
	 * plays.
	 */
	public static boolean soundEnabled = true;			// sound 를 on/off 한다.
	public static boolean sound_Effect_Enabled = true;	// effect sound on/off
	public static int CHOOSE_IMAGE_WIDTH = 150;			// choose image width
	public static int CHOOSE_IMAGE_HEIGHT = 129;		// choose image height
	public static int CHOOSE_1_X = 56;					// choose 1
	public static int CHOOSE_1_Y = 100;
	public static int CHOOSE_2_X = 56;					// choose 2
	public static int CHOOSE_2_Y = 218;
	public static int CHOOSE_3_X = 56;					// choose 3 
	public static int CHOOSE_3_Y = 330;
	public static int TARGET_IMAGE_WIDTH = 240;			// target image width
	public static int TARGET_IMAGE_HEIGHT = 215;		// target image height
	public static int TARGET_X = 358;					// target x
	public static int TARGET_Y = 146;					// target y
	public static int GOOD_X = 370;						// good x
	public static int GOOD_Y = 60;						// good y
	
	/**
	 * Type codes 1 to 4; they must stay distinct so they can be told apart.
	 */
	public static class TYPE_CODE
	{

	      public static int TYPE_SHAPE = 1;
	      public static int TYPE_HAN = 2;
	      public static int TYPE_NUM = 3;
	      public static int TYPE_ALPHABET = 4;

	}
	
		
}
