/*
 * The tests drive GameScreen by frames and taps from the device and then read its fields directly.
 * Each test launches afresh with sound on and taps NEW GAME, keeping the screen and a preference
 * helper. The helpers wait out the ready phase, empty the board, place balls, shoot straight up,
 * or stick a ball where a landing shot would stop. Row 0 is the top row that holds the other balls
 * up.
 */
package net.syvalio.bubblematch;

import static net.syvalio.bubblematch.GameScreen.BALL_STATE_ACTIVE;
import static net.syvalio.bubblematch.GameScreen.BALL_STATE_DYING_FALL;
import static net.syvalio.bubblematch.GameScreen.BALL_STATE_DYING_MATCH;
import static net.syvalio.bubblematch.GameScreen.BALL_STATE_EMPTY;
import static net.syvalio.bubblematch.MenuTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import net.syvalio.bubblematch.common.ComPrefUtil;
import net.syvalio.device.Device;

/**
 * A round of GameScreen opened by NEW GAME (play, pause menu, level clear, game over) and the rules
 * it rests on.
 */
@RunWith(RobolectricTestRunner.class)
public class GameTest {
	Device device;
	GameScreen game;
	ComPrefUtil pref;

	@Before
	public void newGame() {
		// The sound flag is static and keeps its value across tests, so each one sets it first.
		Constant.soundEnabled = true;
		device = Device.launch();
		device.frames(1);
		// NEW GAME sits at world (240, 305), as in MenuTest.
		tap(device, 240, 305);
		game = (GameScreen) device.screen();
		pref = new ComPrefUtil();
		pref.setCon(device.activity);
	}

	void run() {
		// 115 frames take the round past its ready phase; the assert fails if that phase grows
		// longer.
		device.frames(115);
		assertEquals(GameScreen.GAME_RUNNING, game.state);
	}

	void clear() {
		// Zeroing the colour counts and ball count with the cells gives an empty board that put
		// can fill consistently.
		game.clearBoard();
		Arrays.fill(game.board_ball_types, 0);
		game.left_balls = 0;
	}

	void put(int row, int column, int colour) {
		// put keeps board_ball_types and left_balls in step with the cells it sets.
		game.ball_state[row][column] = BALL_STATE_ACTIVE;
		game.ball_data[row][column] = colour;
		game.board_ball_types[colour]++;
		game.left_balls++;
	}

	/** Shoots the next ball straight up from the cannon at x 240, under row 1's column 4. */
	void shootUp(int colour) {
		// Overrides the loaded ball so the shot's colour is known.
		game.next_ball1 = colour;
		tap(device, 240, 500);
	}

	/** Sticks a ball of this colour into the cell (row, column) as a shot would. */
	void stick(int row, int column, int colour) {
		// Placing the moving ball on the cell's own position makes locateAndMatchMovingBall stick
		// it there and match from that cell.
		android.graphics.Point p = game.getBallRealPos(column, row);
		game.moving_ball_x = p.x;
		game.moving_ball_y = p.y;
		game.moving_ball_type = colour;
		game.locateAndMatchMovingBall();
	}

	@Test
	public void playAimsShootsBurstsAndDrops() throws Exception {
		assertEquals(GameScreen.GAME_READY, game.state);
		// One frame of the ready phase moves the info label by 5.
		int label = game.GAME_INFO_POS;
		device.frames(1);
		assertEquals(label + 5, game.GAME_INFO_POS);
		run();
		int boardY = game.BOARD_Y;
		// BOARD_Y decreases over 20 running frames.
		device.frames(20);
		assertTrue(game.BOARD_Y < boardY);

		clear();
		// Colour 1 sits at row 0, column 0, and colour 0 at columns 4 and 5; colour 2 sits in row
		// 1 under column 5.
		put(0, 0, 1);
		put(0, 4, 0);
		put(0, 5, 0);
		put(1, 5, 2);
		game.next_ball1 = 0;
		int waiting = game.next_ball2;
		// Touch y is given in pixels as 800 minus the world y. A press left of the cannon aims
		// above 90 degrees, and a drag to straight above it gives exactly 90.
		device.down(100, 800 - 300);
		device.frames(1);
		assertTrue(game.shoot_degree > 90);
		device.drag(240, 800 - 500);
		device.frames(1);
		assertEquals(90, game.shoot_degree);
		// The release fires: the ball flies and the waiting ball becomes the next one.
		device.up(240, 800 - 500);
		device.frames(1);
		assertTrue(game.moving_ball_on);
		assertEquals(waiting, game.next_ball1);

		// After 40 frames the shot has stuck at row 1, column 4 and burst with the two colour 0
		// balls, while the colour 2 ball under column 5 falls.
		device.frames(40);
		assertEquals(BALL_STATE_DYING_MATCH, game.ball_state[1][4]);
		assertEquals(BALL_STATE_DYING_MATCH, game.ball_state[0][5]);
		assertEquals(BALL_STATE_DYING_FALL, game.ball_state[1][5]);
		assertEquals(30 + 10 + 20, game.one_stage_score);
		// 55 more frames empty the burst cells, leaving only the column 0 ball, with the next-ball
		// positions back at 240 and 170.
		device.frames(55);
		assertEquals(BALL_STATE_EMPTY, game.ball_state[0][4]);
		assertEquals(1, game.left_balls);
		assertEquals(240, game.NEXT_POSX_1);
		assertEquals(170, game.NEXT_POSX_2);
	}

	@Test
	public void pauseMenuResumesClosesFlipsMusicAndQuits() {
		run();
		// The pause button is at world (61, 770). The sound toggle at (200, 546) flips the flag
		// and the music twice, and (256, 631) resumes.
		tap(device, 61, 770);
		assertEquals(GameScreen.GAME_PAUSED, game.state);
		tap(device, 200, 546);
		assertFalse(Constant.soundEnabled);
		assertFalse(Assets.stage_back_music.isPlaying());
		tap(device, 200, 546);
		assertTrue(Constant.soundEnabled);
		assertTrue(Assets.stage_back_music.isPlaying());
		tap(device, 256, 631);
		assertEquals(GameScreen.GAME_RUNNING, game.state);

		tap(device, 61, 770);
		// (444, 711) closes the pause menu into the running round; (259, 479) leaves for the main
		// menu.
		tap(device, 444, 711);
		assertEquals(GameScreen.GAME_RUNNING, game.state);
		tap(device, 61, 770);
		tap(device, 259, 479);
		assertTrue(device.screen() instanceof MainMenuScreen);
	}

	@Test
	public void levelClearStoresStatisticsOnceAndNextStartsTheNextLevel() {
		run();
		clear();
		// A colour 0 shot up into the only two balls, both colour 0, clears the board.
		put(0, 4, 0);
		put(0, 5, 0);
		shootUp(0);
		device.frames(100);
		assertEquals(GameScreen.GAME_CLEAR, game.state);
		// Statistics are stored once: total and best score 30, best and total bubbles 3, play
		// count 2 with the one from NEW GAME, last level 2.
		assertEquals("30 30 3 3 2 2", pref.getTotal_score() + " " + pref.getLevel_best_score() + " "
				+ pref.getLevel_best_crash_bubble_num() + " " + pref.getTotal_crash_bubble_num() + " "
				+ pref.getTotal_play_game_count() + " " + pref.getLast_level());

		// The button at (343, 310) starts the next level after a clear and retries after a
		// failure.
		tap(device, 343, 310);
		assertEquals(GameScreen.GAME_READY, game.state);
		assertEquals(2, game.LEVEL);
		// Level 2 deals 2 * 2 + 30 = 34 balls; level 1 deals 1 * 2 + 30 = 32, as the retry shows.
		assertEquals(2 * 2 + 30, game.left_balls);
	}

	@Test
	public void gameOverStoresStatisticsOnceRetryReplaysAndMenuLeaves() {
		run();
		// A ball put in row 14 fails the round within 5 frames, storing a second play and last
		// level 1.
		put(14, 0, 1);
		device.frames(5);
		assertEquals(GameScreen.GAME_FAIL, game.state);
		assertEquals(2, pref.getTotal_play_game_count());
		assertEquals(1, pref.getLast_level());

		tap(device, 343, 310);
		assertEquals(GameScreen.GAME_READY, game.state);
		assertEquals(1, game.LEVEL);
		assertEquals(32, game.left_balls);

		run();
		put(14, 0, 1);
		device.frames(1);
		// (139, 310) on the failure dialog leads to the main menu.
		tap(device, 139, 310);
		assertTrue(device.screen() instanceof MainMenuScreen);
	}

	// The release shoots at 20 to 160 degrees, and not while a ball flies.
	@Test
	public void shotAngleIsHeldAndOneBallFliesAtATime() {
		run();
		// A release far right and low is held at 20 degrees and moves the ball right. The second
		// tap, far left, still aims at 160 while the first ball flies, but fires nothing, so one
		// shot is counted.
		tap(device, 470, 150);
		assertEquals(20, game.shoot_degree);
		assertTrue(game.moving_ball_speed_x > 0);
		tap(device, 10, 150);
		assertEquals(160, game.shoot_degree);
		assertEquals(1, game.TOTAL_SHOOT_COUNT);
	}

	@Test
	public void sideWallsMirrorTheBall() {
		clear();
		// No frames run: each draw_match_action call is made by hand. From x 470 moving +10 the
		// ball comes back at 430 moving -10, and from x 30 moving -10 it stays at 30 and turns to
		// +10.
		game.moving_ball_on = true;
		game.moving_ball_y = 300;
		game.moving_ball_speed_y = 0;
		game.moving_ball_x = 470;
		game.moving_ball_speed_x = 10;
		game.draw_match_action();
		assertEquals(430, game.moving_ball_x, 0);
		assertEquals(-10, game.moving_ball_speed_x, 0);
		game.moving_ball_x = 30;
		game.draw_match_action();
		assertEquals(30, game.moving_ball_x, 0);
		assertEquals(10, game.moving_ball_speed_x, 0);
	}

	// Beside row 1's last ball at the right wall the nearest cell is row 1's column 9, outside the board.
	@Test
	public void aShotAtTheRightWallSticksInsideTheBoard() {
		clear();
		put(0, 8, 1);
		put(0, 9, 1);
		put(1, 8, 2);
		android.graphics.Point p = game.getBallRealPos(9, 1);
		// The shot stops 26 left and 5 below row 1, column 9's position, and must take row 2,
		// column 9.
		game.moving_ball_x = p.x - 26;
		game.moving_ball_y = p.y - 5;
		game.moving_ball_type = 3;
		game.locateAndMatchMovingBall();
		assertEquals(BALL_STATE_EMPTY, game.ball_state[1][9]);
		assertEquals(BALL_STATE_ACTIVE, game.ball_state[2][9]);
	}

	@Test
	public void threeOfAColourBurstAndRaiseTheBoardTwoDoNot() {
		clear();
		put(0, 4, 0);
		// A pair of colour 0 stays on the board; the third ball bursts them, scores 30 and raises
		// BOARD_Y by 14.
		stick(1, 4, 0);
		assertFalse(game.matching_action);
		assertEquals(BALL_STATE_ACTIVE, game.ball_state[1][4]);

		int boardY = game.BOARD_Y;
		stick(0, 5, 0);
		assertTrue(game.matching_action);
		assertEquals(BALL_STATE_DYING_MATCH, game.ball_state[0][4]);
		assertEquals(30, game.one_stage_score);
		assertEquals(boardY + 14, game.BOARD_Y);
	}

	@Test
	public void onlyGroupsCutFromTheTopRowFall() {
		clear();
		// Column 0's pair hangs from row 0 and stays, while colours 2 and 3 under column 5 hang
		// only from the colour 0 balls and fall with them.
		put(0, 0, 1);
		put(1, 0, 1);
		put(0, 4, 0);
		put(0, 5, 0);
		put(1, 5, 2);
		put(2, 5, 3);
		stick(1, 4, 0);
		assertEquals(BALL_STATE_DYING_FALL, game.ball_state[1][5]);
		assertEquals(BALL_STATE_DYING_FALL, game.ball_state[2][5]);
		assertEquals(BALL_STATE_ACTIVE, game.ball_state[1][0]);
	}

	@Test
	public void bonusFollowsTheCountOfScoreSprites() {
		// The bonus depends on how many score sprites are already shown: none 0, one 20, two 50,
		// three 100, on top of 30 for the burst.
		int[] bonus = { 0, 20, 50, 100 };
		for (int earlier = 0; earlier < bonus.length; earlier++) {
			clear();
			game.score_spr_list.clear();
			for (int i = 0; i < earlier; i++) {
				game.score_spr_list.add(new ScoreSprite());
			}
			game.one_stage_score = 0;
			put(0, 4, 0);
			put(0, 5, 0);
			stick(1, 4, 0);
			assertEquals(30 + bonus[earlier], game.one_stage_score);
		}
	}

	@Test
	public void levelSetsColoursRowsAndSpeedWithAFloor() {
		// Each row holds the level, BALL_NUM, BOARD_HEIGHT and TOP_SPEED. Speed drops 5 a level
		// (205 at 9, 145 at 21) but stops at 50, and colours stop at 6. BALL_NUM and BOARD_HEIGHT
		// are static.
		int[][] expected = { { 9, 4, 26, 205 }, { 10, 5, 27, 200 }, { 21, 6, 29, 145 }, { 45, 6, 34, 50 } };
		for (int[] level : expected) {
			game.LEVEL = level[0];
			game.setLevelValue(level[0]);
			assertEquals(level[1], GameScreen.BALL_NUM);
			assertEquals(level[2], GameScreen.BOARD_HEIGHT);
			assertEquals(level[3], game.TOP_SPEED);
		}
	}

	@Test
	public void bestScoreAndMostBubblesOnlyRise() {
		pref.setLevel_best_score(100);
		pref.setLevel_best_crash_bubble_num(10);
		game.one_stage_score = 50;
		game.one_stage_crash_bubble = 20;
		// Best score stays at the higher stored 100, most bubbles rises to 20, and the level stays
		// 1.
		game.setStatsRegEndProc(false);
		assertEquals(100, pref.getLevel_best_score());
		assertEquals(20, pref.getLevel_best_crash_bubble_num());
		assertEquals(1, game.LEVEL);
	}

	@Test
	public void aBallAtTheGameOverRowCostsALife() {
		clear();
		// With two lives, a ball stuck at BOARD_HEIGHT - 3 costs one and the 32 balls of level 1
		// are dealt again; with the last life the same ball fails the round.
		game.life = 2;
		stick(GameScreen.BOARD_HEIGHT - 3, 0, 0);
		assertEquals(1, game.life);
		assertEquals(32, game.left_balls);
		clear();
		stick(GameScreen.BOARD_HEIGHT - 3, 0, 0);
		assertEquals(GameScreen.GAME_FAIL, game.state);
	}
}
