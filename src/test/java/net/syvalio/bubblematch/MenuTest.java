/*
 * The tests launch the activity with sound on and reach each menu by taps in world coordinates.
 * ComPrefUtil, bound to the activity, seeds stored values before a tap and reads them after.
 */
package net.syvalio.bubblematch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import net.syvalio.bubblematch.common.ComPrefUtil;
import net.syvalio.device.Device;

/**
 * Launch, the main menu, high scores, sound, the back key, leaving and returning, and the stage
 * data, as a user reaches them from the start activity.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {
	Device device;
	ComPrefUtil pref;
	/**
	 * Counts plays of the stubbed menu sound.
	 */
	int effects;

	@Before
	public void launch() {
		Constant.soundEnabled = true;
		device = Device.launch();
		device.frames(1);
		pref = new ComPrefUtil();
		pref.setCon(device.activity);
	}

	/** A tap at world coordinates of the 480x800 GUI camera. */
	static void tap(Device device, int x, int y) {
		// The view is 800 pixels high: world y counts up from the bottom and touch y down from the
		// top, so only y is flipped.
		device.tap(x, 800 - y);
	}

	@Test
	public void launchShowsMainMenuWithAssetsAndMusic() {
		// The first frame has run, so the assets are loaded and the menu music is playing.
		assertTrue(device.screen() instanceof MainMenuScreen);
		assertNotNull(Assets.main_menu_bg_spr);
		assertNotNull(Assets.ball_6_ani);
		assertNotNull(Assets.font_number5);
		assertNotNull(Assets.sound_shoot);
		assertTrue(Assets.stage_back_music.isPlaying());
	}

	@Test
	public void newGameStartsLevelOneAndCountsThePlay() {
		// NEW GAME resets a stored game type of 1 to 0 and counts one play.
		pref.setGameType(1);
		tap(device, 240, 305);
		GameScreen game = (GameScreen) device.screen();
		assertEquals(1, game.LEVEL);
		assertEquals(0, pref.getGameType());
		assertEquals(1, pref.getTotal_play_game_count());
	}

	@Test
	public void resumeStartsTheLastStoredLevel() {
		pref.setLast_level(7);
		// RESUME at (240, 383) opens the stored last level and sets game type 1.
		tap(device, 240, 383);
		assertEquals(7, ((GameScreen) device.screen()).LEVEL);
		assertEquals(1, pref.getGameType());
	}

	@Test
	public void highScoresShowTheStoredStatisticsAndBackReturns() {
		pref.setTotal_score(1230);
		pref.setLevel_best_score(450);
		pref.setLevel_best_crash_bubble_num(21);
		pref.setTotal_play_game_count(8);
		pref.setTotal_crash_bubble_num(99);
		// HIGH SCORES at (240, 227) shows the five stored values as strings; back at (68, 751)
		// returns.
		tap(device, 240, 227);
		HighScoreScreen high = (HighScoreScreen) device.screen();
		assertEquals("1230 450 21 8 99", high.title_score_str + " " + high.high_score_str + " " + high.most_bubble_str + " "
				+ high.total_games_str + " " + high.total_bubble_str);
		tap(device, 68, 751);
		assertTrue(device.screen() instanceof MainMenuScreen);
	}

	@Test
	public void soundButtonFlipsSoundMusicAndEffects() {
		// The lambda replaces the menu effect, so each play increments effects. Sound off at (430,
		// 740) stops the music, and a press on NEW GAME stays silent.
		Assets.menu_sound = volume -> effects++;
		tap(device, 430, 740);
		assertFalse(Constant.soundEnabled);
		assertFalse(Assets.stage_back_music.isPlaying());
		int before = effects;
		device.down(240, 800 - 305);
		device.frames(1);
		assertEquals(before, effects);

		// The release falls outside every button, so no game opens; once sound is back on, the
		// same press plays one effect.
		device.up(240, 800 - 100);
		tap(device, 430, 740);
		assertTrue(Constant.soundEnabled);
		assertTrue(Assets.stage_back_music.isPlaying());
		device.down(240, 800 - 305);
		device.frames(1);
		assertEquals(before + 1, effects);
	}

	@Test
	public void backKeyEndsTheGameOnlyFromTheMainMenu() {
		tap(device, 240, 227);
		// Key 4 is Android's back key: the high score screen ignores it, and the main menu
		// finishes the activity.
		device.key(4);
		device.frames(1);
		assertFalse(device.activity.isFinishing());
		assertTrue(device.screen() instanceof HighScoreScreen);

		tap(device, 68, 751);
		device.key(4);
		device.frames(1);
		assertTrue(device.activity.isFinishing());
	}

	@Test
	public void leavingPausesRoundAndMusicReturningResumesThem() {
		tap(device, 240, 305);
		GameScreen game = (GameScreen) device.screen();
		device.frames(115);
		assertEquals(GameScreen.GAME_RUNNING, game.state);

		// Leaving pauses the running round and the music; returning resumes both and uploads seven
		// textures again.
		device.pause();
		assertEquals(GameScreen.GAME_PAUSED, game.state);
		assertFalse(Assets.stage_back_music.isPlaying());

		int textures = device.texturesMade();
		device.resume();
		assertEquals(GameScreen.GAME_RUNNING, game.state);
		assertTrue(Assets.stage_back_music.isPlaying());
		assertEquals(textures + 7, device.texturesMade());
	}

	@Test
	public void stageDataIsANewListOfOneStage() {
		// Each getStageObjList call builds a new list holding one stage with fixed values.
		DataProvider provider = new DataProvider();
		List<StageObjStruct> stages = provider.getStageObjList();
		assertNotSame(stages, provider.getStageObjList());
		assertEquals(1, stages.size());
		StageObjStruct stage = stages.get(0);
		assertEquals("0 90 4", stage.key + " " + stage.limit_time + " " + stage.hint_num);
		assertEquals("0 0 0 0 0", stage.solv_status1 + " " + stage.solv_status2 + " " + stage.solv_status3 + " "
				+ stage.solv_status4 + " " + stage.solv_status5);
		assertNotNull(stage.solv_rect1);
		assertNotNull(stage.solv_rect5);
		assertEquals(379, stage.solv_rect1.top);
	}

	// A press only highlights a button; a release outside every button does nothing.
	@Test
	public void pressHighlightsAndReleaseOutsideDoesNothing() {
		device.down(240, 800 - 305);
		device.frames(1);
		MainMenuScreen menu = (MainMenuScreen) device.screen();
		assertTrue(menu.isRollOver1);
		device.up(240, 800 - 100);
		device.frames(1);
		assertFalse(menu.isRollOver1);
		assertTrue(device.screen() instanceof MainMenuScreen);

		tap(device, 240, 227);
		HighScoreScreen high = (HighScoreScreen) device.screen();
		// High scores behave the same way: pressing back highlights it, and a release elsewhere
		// keeps the screen.
		device.down(68, 800 - 751);
		device.frames(1);
		assertTrue(high.isRollOver1);
		device.up(240, 800 - 400);
		device.frames(1);
		assertFalse(high.isRollOver1);
		assertTrue(device.screen() instanceof HighScoreScreen);
	}
}
