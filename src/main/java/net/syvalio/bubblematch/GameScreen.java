/*
 * Runs one round of a hexagonal-grid bubble shooter on a 480 by 800 camera. update() drives a
 * state machine (ready, running, paused, then clear or fail) and handles touches. present() draws
 * each frame and, through draw_match_action(), also moves the fired ball, lands it, and starts or
 * finishes bursts. The board lives in ball_data (colour) and ball_state (empty, active or dying),
 * both indexed [row][column], with row 0 at the ceiling and odd rows shifted half a ball right;
 * check_buffer is scratch space for the flood fills that find same-colour groups and groups no
 * longer hanging from row 0. BOARD_Y places the whole grid on screen: a timer lowers it, large
 * bursts raise it, and isCheckFail() ends the round once a ball crosses the limit line.
 */
package net.syvalio.bubblematch;

import android.graphics.Point;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

import net.syvalio.bubblematch.common.ComPrefUtil;
import net.syvalio.framework.Game;
import net.syvalio.framework.Input;
import net.syvalio.framework.gl.Camera2D;
import net.syvalio.framework.gl.FPSCounter;
import net.syvalio.framework.gl.SpriteBatcher;
import net.syvalio.framework.gl.TextureRegion;
import net.syvalio.framework.impl.GLScreen;
import net.syvalio.framework.math.OverlapTester;
import net.syvalio.framework.math.Rectangle;
import net.syvalio.framework.math.Vector2;

/**
 * Round state is kept in fields shared by update(), present() and the three init methods.
 * BOARD_HEIGHT, BALL_NUM and BOARD_WIDTH are static, so their values carry over to any later
 * GameScreen until setLevelValue() runs again.
 */
public class GameScreen extends GLScreen {
    /**
     * Left offset added to every cell's x in getBallCoordinate; with 0, the centre of column 0
     * sits at x = 24.
     */
    static final int BOARD_X = 0;

    /**
     * isRollOver1 lights the menu button while running and the left (main menu) button on the
     * clear and fail screens; isRollOver2 lights the right (next or retry) button. Touch-down sets
     * them and touch-up clears them.
     */
    boolean isRollOver1             = false;
    boolean isRollOver2             = false;
    /**
     * Set when a touch-down lands outside the menu button; a touch-up fires a ball only while it
     * is true.
     */
    boolean isTouchShootArea        = false;

    int TOTAL_SHOOT_COUNT           = 0;    // 발사 횟수
    int CEIL_COUNT                  = 0;
    int CEIL_LIMIT_COUNT            = 8;
    int CEIL_HEIGHT                 = 36;
    int CURRENT_CEIL_POS_Y          = 0;
    int TOP_WALL_HEIGHT             = 25;
    int LIMIT_LINE                  = 232;  // 공이 이 라인 아래로 내려오면 게임 오버로 처리
    int TOTAL_BALL_NUM              = 0;
    int BOARD_HEIGHT_TP             = 960;  // 보드 세로길이(실제 이미지를 의미함)
    int TOP_SPEED                   = 200;  // 보드가 한칸씩 내려오는 간격(ms)
    /**
     * Starting value only: every init method recomputes it from BOARD_HEIGHT_TP. It is the screen
     * y of the grid's top edge, and the centre of row 0 is BOARD_Y - 24.
     */
    int BOARD_Y                     = BOARD_HEIGHT_TP-(TOP_WALL_HEIGHT+90); // 벽목의 라인만큼 뺀다.
    /**
     * A row index, not a pixel height. A ball that lands in this row or below without making a
     * match costs a life. At level 1 it is 25 - 3 = 22.
     */
    int GAME_OVER_HEIGHT            = GameScreen.BOARD_HEIGHT-3;
    /**
     * Measured in world units per present() call, not per second; shoot() splits it into x and y
     * parts.
     */
    int BALL_SPEED                  = 20; // 쏴진 볼의 속도
    /**
     * In degrees, with 90 pointing straight up: shoot() takes the upward part from the sine.
     * draw_shooter adds 270 to turn the cannon sprite.
     */
    int shoot_degree                = 90; // 쏴지는 각도
    boolean key_ons[]               = new boolean[128];

    long one_stage_score            = 0; // 각 단계에서 진행하는 스코어


    boolean level_view              = true;
    /**
     * Number of present() calls a burst animates. draw_match_action removes the dying balls on the
     * 51st call.
     */
    int PONG_ANI_DUR                = 50;

    /**
     * Count of board balls per colour, indexed by colour. nextBall reads it so that near the end
     * it offers only colours still on the board; setLevelValue reallocates it when BALL_NUM
     * changes.
     */
    int[] board_ball_types          = new int[GameScreen.BALL_NUM];
    /**
     * Running total of update time, used as the animation clock in drawBall.
     */
    float delta_time_tmp            = 0;
    /**
     * Millisecond time of the last board drop in updateRunning.
     */
    long bubble_move_tmp            = 0;
    /**
     * x position of the sliding ready label.
     */
    int GAME_INFO_POS               = 0;

    /**
     * Rotation and size shared by every drawBallRotate call; locateAndMatchMovingBall resets the
     * size to 48 when a burst starts.
     */
    int TMP_ROTATE                  = 0;
    int TMP_PONG_WIDTH              = BALL_SIZE;
    int TMP_PONG_HEIGHT             = BALL_SIZE;

    // 대기볼 표시용 좌표
    int NEXT_POSX_1                 = 0;
    int NEXT_POSY_1                 = 0;
    /**
     * Resting slots of the two waiting balls. shoot() resets their start positions, so
     * drawAniNextBall1 and drawAniNextBall2 slide the balls back into these slots.
     */
    int NEXT_POSX_TARGET1           = 240;
    int NEXT_POSY_TARGET1           = 180;

    int NEXT_POSX_2                 = 0;
    int NEXT_POSY_2                 = 0;
    int NEXT_POSX_TARGET2           = 170;
    int NEXT_POSY_TARGET2           = 147;

    int LEVEL                       = 0;    // 현재 게임레벨

    // 레벨별 스테이터스 정보
    long level_best_score           = 0;
    long level_best_crash_bubble_num= 0;
    long total_crash_bubble_num     = 0;    // 전체 파괴된 버블숫자(레벨별 구분은 없다)
    long total_score                = 0;
    long total_play_game_count      = 0;
    long last_level                 = 0;

    /**
     * Balls popped or dropped this round; each one also adds 10 to one_stage_score.
     */
    long one_stage_crash_bubble     = 0;

    /**
     * Number of updates spent in GAME_CLEAR or GAME_FAIL. update() saves statistics only while it
     * is still 0.
     */
    int game_end_flag_count         = 0;

    ComPrefUtil m_pref;             //setting data

    /**
     * EMPTY cells hold no ball. ACTIVE balls are drawn and block shots. DYING_MATCH balls belong
     * to a popped same-colour group and DYING_FALL balls were cut off from the ceiling; both dying
     * kinds stay in the grid until draw_match_action empties them.
     */
    static final int BALL_STATE_EMPTY       = 0;
    static final int BALL_STATE_ACTIVE      = 1;
    static final int BALL_STATE_DYING_MATCH = 2;
    static final int BALL_STATE_DYING_FALL  = 3;

    /**
     * Even rows use all 10 columns. Odd rows use only 9, because column 9 of an odd row would be
     * centred at x = 480, past WALL_RIGHT.
     */
    static int BOARD_WIDTH          = 10; // 한줄당 블럭수
    static int BOARD_HEIGHT         = 25; // 실제 총 줄수
    /**
     * Number of colours. setLevelValue sets it to 4, 5 or 6.
     */
    static int BALL_NUM             = 3;

    /**
     * x limits that the fired ball's edge bounces off in draw_match_action.
     */
    static final int WALL_LEFT  = 1;   // 왼쪽 벽
    static final int WALL_RIGHT = 479; // 오른쪽 벽
    static final int BALL_RADIUS = 24;
    static final int BALL_SIZE = 48;

    /**
     * Both update() and present() switch on these values.
     */
    static final int GAME_READY     = 0;
    static final int GAME_RUNNING   = 1;
    static final int GAME_PAUSED    = 2;
    static final int GAME_CLEAR     = 3;
    static final int GAME_FAIL      = 4;


    /**
     * The fired ball starts at (CANNON_X, CANNON_Y). draw_shooter draws the cannon at the same x
     * but at y = 137.
     */
    static final int    CANNON_X        = 240;

    static final int CANNON_Y    = 120;

    /**
     * Used only to jitter delta_time_tmp in drawBallRotate; board colours come from Math.random.
     */
    Random rand;
    int state;
    Camera2D guiCam;
    /**
     * Reused for every touch and converted into world coordinates before any hit test.
     */
    Vector2 touchPoint;
    Vector2 shooterPoint;

    SpriteBatcher batcher;

    /**
     * Hit areas in world units, tested with OverlapTester. goNextBounds and goRetryBounds cover
     * the same area; the clear screen uses one and the fail screen uses the other.
     */
    Rectangle goMainMenuBounds;
    Rectangle goNextBounds;
    Rectangle goRetryBounds;
    Rectangle goMenuBounds;
    Rectangle goMenuCloseBounds;
    Rectangle goResumeBounds;
    Rectangle goMusicSetBounds;
    Rectangle goQuitGameBounds;

    int lastScore;
    /**
     * Rebuilt from one_stage_score each frame before it is drawn.
     */
    String scoreString;

    FPSCounter fpsCounter;

    /**
     * Floating score sprites, one per popped or dropped ball. draw_score removes expired ones, and
     * locateAndMatchMovingBall reads the list's size to pick a bonus.
     */
    ArrayList<ScoreSprite> score_spr_list;

    // 현재 전체 볼에 대한 상태를 갖고 있는 2차원 배열
    int ball_data[][];
    /**
     * Holds one of the BALL_STATE values for each cell. ball_data matters only where this is not
     * EMPTY.
     */
    int ball_state[][];

    // 발사된 볼 체크젓
    boolean moving_ball_on; // 알이 발사되고 다른 알에 부딪칠 때까지 해당정보를 갖고 있음.
    /**
     * Per-frame displacement of the fired ball in world units; draw_match_action flips the x part
     * at a wall.
     */
    double moving_ball_speed_x;
    double moving_ball_speed_y;
    double moving_ball_x;
    double moving_ball_y;
    int moving_ball_type;

    /**
     * 0 means not visited, 1 means marked by the current flood fill, and 2 means marked by an
     * earlier fill in the same pass (see transCheckBuffer).
     */
    int check_buffer[][];
    /**
     * Size of the same-colour group that checkMatchRecursive found, including the ball that just
     * landed.
     */
    int num_match;
    int num_match_check;
    boolean matching_action; // 3개이상이 묶여 앞&뒤로 사라지게 하는 과정에 있는가.
    /**
     * Counts present() calls since the current burst began.
     */
    long pong_ani_counter;
    /**
     * Active and dying balls not yet removed. Every place that changes it changes board_ball_types
     * the same way, so it equals the sum of those counts.
     */
    int left_balls;
    /**
     * Landings at GAME_OVER_HEIGHT or lower the player can survive; every init method sets it to
     * 4.
     */
    int life;

    /**
     * next_ball1 is the colour fired next and next_ball2 the one after it.
     */
    int next_ball1;
    int next_ball2;
    boolean waiting_play;

    /**
     * Output of checkIndependentRecursive. Callers set it to true first, and the fill clears it if
     * it reaches row 0.
     */
    boolean falling;


    public GameScreen(Game game) {
        super(game);

        super.setScreenName("GameScreen");

        // 현재 게임 레벨을 셋팅파일에서 읽는다.
        m_pref = new ComPrefUtil();
        m_pref.setCon(game.getContext());
        // Game type 0 starts at level 1. Any other value resumes the level that setStatsRegEndProc
        // last saved.
        int tmp_type = m_pref.getGameType();
        if (tmp_type == 0) {
            LEVEL = 1;
        } else {
            LEVEL = m_pref.getLast_level();
        }
        // Must run before gameInit, which sizes the grids from the BOARD_HEIGHT and
        // BOARD_HEIGHT_TP set here.
        setLevelValue(LEVEL);

        rand            = new Random();
        state           = GAME_READY;
        // All drawing and hit tests use this 480 by 800 world, with higher y nearer the top: the
        // toolbar sits at y = 773 and the cannon at y = 120.
        guiCam          = new Camera2D(glGraphics, 480, 800);
        touchPoint      = new Vector2();
        shooterPoint    = new Vector2();
        shooterPoint.set(CANNON_X, CANNON_Y);
        batcher         = new SpriteBatcher(glGraphics, 1000);

        // 버튼 터치 영역
        goMainMenuBounds    = new Rectangle( 52, 280, 174, 60); // 보더 x,y,width,height
        goNextBounds        = new Rectangle( 256, 280, 174, 60); // 보더 x,y,width,height
        goRetryBounds       = new Rectangle( 256, 280, 174, 60); // 보더 x,y,width,height
        goMenuBounds        = new Rectangle( 0, 740, 150, 80);
        goMenuCloseBounds   = new Rectangle( 419, 686 , 50, 50);
        goResumeBounds      = new Rectangle( 180, 605, 152, 53);
        goMusicSetBounds    = new Rectangle( 179, 520, 220, 53);
        goQuitGameBounds    = new Rectangle( 178, 455, 162, 49);

        lastScore           = 0;
        scoreString         = "score: 0";
        fpsCounter          = new FPSCounter();
        score_spr_list      = new ArrayList<>();

        // Runs last because makeRandomBoard and nextBall read BALL_NUM and board_ball_types, which
        // setLevelValue prepared.
        gameInit();

    }

    // 레벨에 따라 만드는 보드의 세로길이를 정함.
    // 레벨에 따라서 초기 볼의 갯수가 달라짐.
    // 레벨에 따라서 가능한 색의 갯수가 달라짐.
    public void setLevelValue(int pLevel) {
        // Levels below 10 get four colours, levels 10 to 20 get five, and level 21 and up get six.
        if (pLevel < 10) {
            BALL_NUM = 4;
        } else if(pLevel >= 10 && pLevel < 21) {
            BALL_NUM = 5;
        } else {
            BALL_NUM = 6;
        }

        // The new array is all zeros, so the old colour counts are gone until makeRandomBoard
        // refills them.
        board_ball_types    = new int[BALL_NUM];

        // 기본 세로 줄수 25
        int default_height     = 25;  // 기본
        // One more row every five levels: levels 5 to 9 get 26 rows.
        int increase_height    = pLevel/5;
        BOARD_HEIGHT           = default_height + increase_height;

        BOARD_HEIGHT_TP        = (BOARD_HEIGHT-5)*BALL_SIZE;  // 실제 공 이미지가 올라가야 하는 높이(앞뒤로 사라지는 것 제외)
        TOTAL_BALL_NUM         = LEVEL*2+40;

        GAME_OVER_HEIGHT       = BOARD_HEIGHT-3;        // 게임 오버되는 높이

        int default_top_speed  = 250;
        // Reads the LEVEL field rather than pLevel; every caller passes LEVEL. From level 40 the
        // formula gives 50 or less, and the check below holds the drop interval at 50 ms.
        TOP_SPEED              = default_top_speed - (LEVEL * 5);
        if (TOP_SPEED < 51) {
            TOP_SPEED = 50;//50이하로 떨어지지 않게 한다.
        }
    }

    /**
     * Starts the first round. It relies on setLevelValue having already run for LEVEL, then resets
     * the counters, reallocates the grids and builds a fresh board.
     */
    void gameInit() {
        // 총 게임 실행 회수(게임 시작과 동시에 1씩 증가됨)
        long tmp_play_count = m_pref.getTotal_play_game_count() + 1;
        m_pref.setTotal_play_game_count(tmp_play_count);

        one_stage_score         = 0;
        one_stage_crash_bubble  = 0;
        game_end_flag_count     = 0;

        // Restarts the drop timer so the new board does not drop on its first running update.
        bubble_move_tmp    = System.currentTimeMillis();

        TOTAL_SHOOT_COUNT  = 0;
        CEIL_COUNT         = 0;
        CEIL_LIMIT_COUNT   = 8;
        CEIL_HEIGHT        = 36;
        CURRENT_CEIL_POS_Y = 0;
        // At level 1 this is 960 - 115 = 845. Row 0 is then centred at y = 821, with its lower
        // edge at 797, so the grid starts just above the 800-unit screen and comes into view as
        // BOARD_Y falls.
        BOARD_Y            = (BOARD_HEIGHT_TP-(TOP_WALL_HEIGHT+90)); // 벽목의 라인만큼 뺀다.

        // Every board loop runs to BOARD_HEIGHT, so the arrays must be reallocated whenever the
        // row count changes with the level.
        ball_data           = new int[BOARD_HEIGHT][BOARD_WIDTH];
        ball_state          = new int[BOARD_HEIGHT][BOARD_WIDTH];
        check_buffer        = new int[BOARD_HEIGHT][BOARD_WIDTH];

        waiting_play        = true;

        one_stage_score      = 0;

        life                = 4;
        level_view          = true;

        waiting_play        = false;

        // Must precede nextBall so that left_balls and board_ball_types describe the new board.
        makeRandomBoard();

        next_ball1          = nextBall();
        next_ball2          = nextBall();

        GAME_INFO_POS = 150; // 준비 라벨 시작 위치
        scoreString   = "0";

        state = GAME_READY;
    }

    // 다음 레벨로 전체를 초기화..
    void gameInitNextLevel() {
        // 총 게임 실행 회수(게임 시작과 동시에 1씩 증가됨)
        long tmp_play_count = m_pref.getTotal_play_game_count() + 1;
        m_pref.setTotal_play_game_count(tmp_play_count);

        one_stage_score         = 0;
        one_stage_crash_bubble  = 0;

        // Must run before BOARD_Y and the grids are rebuilt below, since both depend on the new
        // row count.
        setLevelValue(LEVEL);

        bubble_move_tmp    = System.currentTimeMillis();

        TOTAL_SHOOT_COUNT  = 0;
        CEIL_COUNT         = 0;
        CEIL_LIMIT_COUNT   = 8;
        CEIL_HEIGHT        = 36;
        CURRENT_CEIL_POS_Y = 0;
        BOARD_Y            = (BOARD_HEIGHT_TP-(TOP_WALL_HEIGHT+90)); // 벽목의 라인만큼 뺀다.

        ball_data           = new int[BOARD_HEIGHT][BOARD_WIDTH];
        ball_state          = new int[BOARD_HEIGHT][BOARD_WIDTH];
        check_buffer        = new int[BOARD_HEIGHT][BOARD_WIDTH];

        waiting_play        = true;

        life                = 4;
        level_view          = true;

        waiting_play        = false;

        makeRandomBoard();

        next_ball1          = nextBall();
        next_ball2          = nextBall();

        GAME_INFO_POS = 240; // 준비 라벨 시작 위치
        scoreString   = "0";

        state = GAME_READY;
    }

    // 현재 레벨에서 다시한번 시도하기...
    void gameInitTryLevel() {
        // 총 게임 실행 회수(게임 시작과 동시에 1씩 증가됨)
        long tmp_play_count = m_pref.getTotal_play_game_count() + 1;
        m_pref.setTotal_play_game_count(tmp_play_count);

        one_stage_score         = 0;
        one_stage_crash_bubble  = 0;

        TOTAL_SHOOT_COUNT  = 0;
        CEIL_COUNT         = 0;
        CEIL_LIMIT_COUNT   = 8;
        CEIL_HEIGHT        = 36;
        CURRENT_CEIL_POS_Y = 0;
        BOARD_Y            = (BOARD_HEIGHT_TP-(TOP_WALL_HEIGHT+90)); // 벽목의 라인만큼 뺀다.

        // Runs after BOARD_Y has been computed. For an unchanged LEVEL, BOARD_HEIGHT_TP is the
        // same before and after this call, so BOARD_Y comes out the same.
        setLevelValue(LEVEL);

        ball_data           = new int[BOARD_HEIGHT][BOARD_WIDTH];
        ball_state          = new int[BOARD_HEIGHT][BOARD_WIDTH];
        check_buffer        = new int[BOARD_HEIGHT][BOARD_WIDTH];

        waiting_play        = true;

        life                = 4;
        level_view          = true;

        waiting_play        = false;

        // A shot in flight or a burst under way when the round failed ends with the old board.
        moving_ball_on      = false;
        matching_action     = false;

        makeRandomBoard();

        next_ball1          = nextBall();
        next_ball2          = nextBall();

        GAME_INFO_POS = 240; // 준비 라벨 시작 위치
        scoreString   = "0";

        state = GAME_READY;
    }



    @Override
    public void update(float deltaTime) {
        // The uncapped frame time drives the animation clock; the capped value goes only to
        // updateRunning.
        delta_time_tmp += deltaTime;

        if (deltaTime > 0.1f) {
            deltaTime = 0.1f;
        }

        switch (state) {
            case GAME_READY:
                game_end_flag_count = 0;
                updateReady();
                break;
            case GAME_RUNNING:
                updateRunning(deltaTime);
                break;
            case GAME_PAUSED:
                updatePaused();
                break;
            case GAME_CLEAR:
                updateLevelEnd();
                // game_end_flag_count limits the statistics save to the first update in GAME_CLEAR
                // or GAME_FAIL. GAME_READY sets it back to 0.
                if (game_end_flag_count == 0) {
                    setStatsRegEndProc(true);
                }
                game_end_flag_count++;
                break;
            case GAME_FAIL:
                updateGameOver();
                if (game_end_flag_count == 0) {
                    setStatsRegEndProc(false);
                }
                game_end_flag_count++;
                break;
        }
    }

    /**
     * Slides the ready label 5 units per update until it reaches 700: 110 updates from the first
     * round's 150, or 92 from 240. Then play starts and the label x is set back to 240.
     */
    private void updateReady() {
        if (GAME_INFO_POS < 700) {
            GAME_INFO_POS += 5; // 준비 라벨을 오른쪽으로 이동
        } else {
            state           = GAME_RUNNING;
            GAME_INFO_POS   = 240;
        }
    }

    public int getAngle(int cannon_x, int cannon_y, int touch_x, int touch_y) {
        int x = touch_x - cannon_x;
        int y = touch_y - cannon_y;

        double rad = Math.atan2(x, y);

        double deg = (180*rad)/3.14;

        return (int)deg;
    }

    /**
     * Runs the board's timed drop, turns touches into aim and shots, and checks for failure on
     * every call, even when no touch arrived.
     */
    private void updateRunning(float deltaTime) {
        List<Input.TouchEvent> touchEvents = game.getInput().getTouchEvents();
        int len = touchEvents.size();

        // 설정 시간이 지날 때마다 보드를 한칸씩 아래로 내림.
        if(System.currentTimeMillis()-bubble_move_tmp >= TOP_SPEED) {
            BOARD_Y -= 2;

            // The timer restarts from now, so a long stall still drops the board only 2 units.
            bubble_move_tmp = System.currentTimeMillis();
        }

        for (int i = 0; i < len; i++) {
            Input.TouchEvent event = touchEvents.get(i);
            touchPoint.set(event.x, event.y);
            guiCam.touchToWorld(touchPoint);

            if(event.type == Input.TouchEvent.TOUCH_DOWN) { // 터치 다운
                // A tap on the menu pauses and returns at once, so this method handles no more
                // events from this batch.
                if (OverlapTester.pointInRectangle(goMenuBounds, touchPoint)) {
                    isTouchShootArea = false;
                    isRollOver1 = true;
                    Assets.playSound(Assets.menu_sound);
                    state = GAME_PAUSED;
                    return;
                }
                isTouchShootArea = true;
            }

            // 쏘는 볼을 쏘는 대포 포문 위치에 다시 가져옴
            shooterPoint.set(CANNON_X, CANNON_Y);


            // 슈터 위치에서 터치 위치까지의 각도
            int tmp_shooter_angle = (int)touchPoint.sub(shooterPoint).angle();

            // The aim updates on every event type, drags included, so the cannon follows the
            // finger; only a touch-up fires.
            shoot_degree = tmp_shooter_angle;


            if (event.type == Input.TouchEvent.TOUCH_UP) { // 터치 업
                isRollOver1 = false;

                // Releasing over the menu button never fires a ball.
                if (OverlapTester.pointInRectangle(goMenuBounds, touchPoint)) {
                    return;
                }

                // shoot_degree 각도가 최대, 최소 범위를 초과했을 경우 셋팅해줌.
                if (shoot_degree > 90) {
                    if (shoot_degree > 160) {
                        shoot_degree = 160;
                    }
                } else {
                    if (shoot_degree < 20) {
                        shoot_degree = 20;
                    }
                }

                if (isTouchShootArea) {
                    // The shot sound plays on every release that qualifies, but a ball leaves only
                    // when no shot is in flight and no burst is running.
                    Assets.playSound(Assets.sound_shoot);

                    if (!moving_ball_on && !matching_action) { // 쏘는 것이 대기 상태에 있을때만 알이 쏴짐.
                        shoot();
                    }
                }

            }
        }

        // 공이 한계 라인에 닿으면 실패 처리.
        if (isCheckFail()) {
            state = GAME_FAIL;
        }
    }

    /**
     * Close, resume and quit react to any event type inside their areas. The music toggle reacts
     * only to touch-up, so one tap flips it once.
     */
    private void updatePaused() {
        List<Input.TouchEvent> touchEvents = game.getInput().getTouchEvents();
        int len = touchEvents.size();
        for (int i = 0; i < len; i++) {
            Input.TouchEvent event = touchEvents.get(i);
            touchPoint.set(event.x, event.y);
            guiCam.touchToWorld(touchPoint);

            if (OverlapTester.pointInRectangle( goMenuCloseBounds, touchPoint)) {
                Assets.playSound(Assets.menu_sound);
                state = GAME_RUNNING;
                return;
            }

            if (OverlapTester.pointInRectangle( goResumeBounds, touchPoint)) {
                Assets.playSound(Assets.menu_sound);
                state = GAME_RUNNING;
                return;
            }

            if (OverlapTester.pointInRectangle( goQuitGameBounds, touchPoint)) {
                Assets.playSound(Assets.menu_sound);
                game.setScreen(new MainMenuScreen(game));
                return;
            }

            // 배경음 온/오프 처리
            if (event.type == Input.TouchEvent.TOUCH_UP) {
                if (OverlapTester.pointInRectangle(goMusicSetBounds, touchPoint)) {
                    // Constant.soundEnabled is a global flag also read by resume() and
                    // presentPaused.
                    if (Constant.soundEnabled) {
                        Constant.soundEnabled = false;
                        Assets.stage_back_music.pause();
                    } else {
                        Constant.soundEnabled = true;
                        Assets.stage_back_music.play();
                    }
                    return;
                }
            }
        }
    }

    /**
     * Buttons work in two steps: touch-down lights the button and plays the sound, and touch-up
     * acts. Any touch-up clears both highlights.
     */
    private void updateLevelEnd() {
        List<Input.TouchEvent> touchEvents = game.getInput().getTouchEvents();
        int len = touchEvents.size();
        for (int i = 0; i < len; i++) {
            Input.TouchEvent event = touchEvents.get(i);
            touchPoint.set(event.x, event.y);
            guiCam.touchToWorld(touchPoint);

            if(event.type == Input.TouchEvent.TOUCH_DOWN) {
                if (OverlapTester.pointInRectangle(goMainMenuBounds, touchPoint)) {
                    Assets.playSound(Assets.menu_sound);
                    isRollOver1 = true;
                    return;
                }

                if (OverlapTester.pointInRectangle(goNextBounds, touchPoint)) {
                    Assets.playSound(Assets.menu_sound);
                    isRollOver2 = true;
                    return;
                }
            }

            if (event.type == Input.TouchEvent.TOUCH_UP) {
                isRollOver1 = false;
                isRollOver2 = false;

                if (OverlapTester.pointInRectangle(goMainMenuBounds, touchPoint)) {
                    game.setScreen(new MainMenuScreen(game));
                    return;
                }

                if (OverlapTester.pointInRectangle(goNextBounds, touchPoint)) {
                    // Reinitialises this screen in place for the next level instead of creating a
                    // new screen.
                    gameInitNextLevel();
                    return;
                }
            }
        }
    }

    /**
     * Uses the same two-step buttons as updateLevelEnd, but the right button retries the current
     * level, and LEVEL was not raised on failure.
     */
    private void updateGameOver() {
        List<Input.TouchEvent> touchEvents = game.getInput().getTouchEvents();
        int len = touchEvents.size();
        for (int i = 0; i < len; i++) {
            Input.TouchEvent event = touchEvents.get(i);
            touchPoint.set(event.x, event.y);
            guiCam.touchToWorld(touchPoint);

            if(event.type == Input.TouchEvent.TOUCH_DOWN) {
                if (OverlapTester.pointInRectangle(goMainMenuBounds, touchPoint)) {
                    Assets.playSound(Assets.menu_sound);
                    isRollOver1 = true;
                    return;
                }

                if (OverlapTester.pointInRectangle(goRetryBounds, touchPoint)) {
                    Assets.playSound(Assets.menu_sound);
                    isRollOver2 = true;
                    return;
                }
            }

            if (event.type == Input.TouchEvent.TOUCH_UP) {
                isRollOver1 = false;
                isRollOver2 = false;

                if (OverlapTester.pointInRectangle(goMainMenuBounds, touchPoint)) {
                    Assets.playSound(Assets.menu_sound);
                    game.setScreen(new MainMenuScreen(game));
                    return;
                }

                if (OverlapTester.pointInRectangle(goRetryBounds, touchPoint)) {
                    Assets.playSound(Assets.menu_sound);
                    gameInitTryLevel();
                    return;
                }
            }
        }
    }

    /**
     * Draws active balls every frame. Dying balls are drawn only while a burst is running: falling
     * ones spin, and matched ones shake and spin.
     */
    void drawBoardBalls() {
        Point p = new Point();

        for (int i = 0; i < BOARD_HEIGHT; i++) {
            for (int j = 0; j < BOARD_WIDTH; j++) {
                if (ball_state[i][j] == BALL_STATE_ACTIVE) {
                    getBallCoordinate(j, i, p);
                    drawBall(p.x, p.y, ball_data[i][j]);
                }
            }
        }

        //애니메이션 중이면.
        if (matching_action) {
            for (int i = 0; i < BOARD_HEIGHT; i++) {
                for (int j = 0; j < BOARD_WIDTH; j++) {
                    if (ball_state[i][j] == BALL_STATE_DYING_FALL) {
                        getBallCoordinate(j, i, p);
                        drawBallRotate(p.x, p.y, ball_data[i][j]);
                    } else if (ball_state[i][j] == BALL_STATE_DYING_MATCH) {
                        getBallCoordinate(j, i, p);
                        if (pong_ani_counter <= PONG_ANI_DUR) {
                            // Math.random()*3-1 lies in [-1, 2), and the int cast truncates toward
                            // zero, so the offset is almost always 0 or 1.
                            drawBallRotate(p.x+(int)(Math.random()*3-1), p.y+(int)(Math.random()*3-1), ball_data[i][j]);
                        }
                    }
                }
            }
        }

    }

    // 첫번째 대기공을 목표 위치까지 이동시키며 표시함.
    public void drawAniNextBall1() {
        if (NEXT_POSX_1 >= NEXT_POSX_TARGET1) {
            NEXT_POSX_1 = NEXT_POSX_TARGET1;
            if (NEXT_POSY_1 >= NEXT_POSY_TARGET1) {
                NEXT_POSY_1 = NEXT_POSY_TARGET1;
            } else {
                NEXT_POSY_1 += 3;
            }
        } else {
            NEXT_POSX_1 += 5;
            NEXT_POSY_1 = NEXT_POSY_TARGET2;
        }
        drawBallStatic(NEXT_POSX_1, NEXT_POSY_1, next_ball1);
    }

    // 두번째 대기공을 왼쪽에서 목표 위치까지 이동시키며 표시함.
    public void drawAniNextBall2() {
        // From x = 0 it takes 85 frames in steps of 2 to reach 170.
        NEXT_POSY_2 = NEXT_POSY_TARGET2;
        if (NEXT_POSX_2 >= NEXT_POSX_TARGET2) {
            NEXT_POSX_2 = NEXT_POSX_TARGET2;
        } else {
            NEXT_POSX_2 += 2;
        }
        drawBallStatic(NEXT_POSX_2, NEXT_POSY_2, next_ball2);
    }

    /**
     * Opens and closes its own batch with the bubble texture, so it must be called outside any
     * other open batch; draw_match_action calls it only after the items_game batch has ended.
     * Types outside 0 to 5 draw nothing.
     */
    void drawBall(int x, int y, int type) {
        batcher.beginBatch(Assets.items_bubble);
        TextureRegion keyFrame = null;
        // Keyed to total elapsed time, so all board balls of one colour show the same frame.
        float ani_time = delta_time_tmp;
        switch (type) {
            case 0: keyFrame = Assets.ball_1_ani.getKeyFrame(ani_time, 0); batcher.drawSprite(x, y, BALL_SIZE, BALL_SIZE, keyFrame); break;
            case 1: keyFrame = Assets.ball_2_ani.getKeyFrame(ani_time, 0); batcher.drawSprite(x, y, BALL_SIZE, BALL_SIZE, keyFrame); break;
            case 2: keyFrame = Assets.ball_3_ani.getKeyFrame(ani_time, 0); batcher.drawSprite(x, y, BALL_SIZE, BALL_SIZE, keyFrame); break;
            case 3: keyFrame = Assets.ball_4_ani.getKeyFrame(ani_time, 0); batcher.drawSprite(x, y, BALL_SIZE, BALL_SIZE, keyFrame); break;
            case 4: keyFrame = Assets.ball_5_ani.getKeyFrame(ani_time, 0); batcher.drawSprite(x, y, BALL_SIZE, BALL_SIZE, keyFrame); break;
            case 5: keyFrame = Assets.ball_6_ani.getKeyFrame(ani_time, 0); batcher.drawSprite(x, y, BALL_SIZE, BALL_SIZE, keyFrame); break;
        }
        batcher.endBatch();
    }

    /**
     * Draws an unanimated sprite for the waiting balls.
     */
    void drawBallStatic(int x, int y, int type) {
        batcher.beginBatch(Assets.items_bubble);
        switch (type) {
            case 0: batcher.drawSprite(x, y, BALL_SIZE, BALL_SIZE, Assets.ball_1_spr); break;
            case 1: batcher.drawSprite(x, y, BALL_SIZE, BALL_SIZE, Assets.ball_2_spr); break;
            case 2: batcher.drawSprite(x, y, BALL_SIZE, BALL_SIZE, Assets.ball_3_spr); break;
            case 3: batcher.drawSprite(x, y, BALL_SIZE, BALL_SIZE, Assets.ball_4_spr); break;
            case 4: batcher.drawSprite(x, y, BALL_SIZE, BALL_SIZE, Assets.ball_5_spr); break;
            case 5: batcher.drawSprite(x, y, BALL_SIZE, BALL_SIZE, Assets.ball_6_spr); break;
        }
        batcher.endBatch();
    }


    /**
     * The rotation and size advance on every call, not every frame. Five dying balls therefore
     * turn the shared angle 15 degrees and grow it 5 units per frame, up to 70 from 48, after 22
     * calls.
     */
    void drawBallRotate(int x, int y, int type) {
        // Once the angle passes 359 the next call sets it back to 0.
        if (TMP_ROTATE > 359) {
            TMP_ROTATE = 0;
        } else {
            TMP_ROTATE += 3; // 회전하는 속도
        }

        if (TMP_PONG_WIDTH < 70) {
            TMP_PONG_WIDTH++;
            TMP_PONG_HEIGHT++;
        }

        batcher.beginBatch(Assets.items_bubble);
        delta_time_tmp += rand.nextFloat()*0.04f;


        switch (type) {
            case 0: batcher.drawSprite(x, y, TMP_PONG_WIDTH, TMP_PONG_HEIGHT, TMP_ROTATE, Assets.ball_1_spr); break;
            case 1: batcher.drawSprite(x, y, TMP_PONG_WIDTH, TMP_PONG_HEIGHT, TMP_ROTATE, Assets.ball_2_spr); break;
            case 2: batcher.drawSprite(x, y, TMP_PONG_WIDTH, TMP_PONG_HEIGHT, TMP_ROTATE, Assets.ball_3_spr); break;
            case 3: batcher.drawSprite(x, y, TMP_PONG_WIDTH, TMP_PONG_HEIGHT, TMP_ROTATE, Assets.ball_4_spr); break;
            case 4: batcher.drawSprite(x, y, TMP_PONG_WIDTH, TMP_PONG_HEIGHT, TMP_ROTATE, Assets.ball_5_spr); break;
            case 5: batcher.drawSprite(x, y, TMP_PONG_WIDTH, TMP_PONG_HEIGHT, TMP_ROTATE, Assets.ball_6_spr); break;
        }
        batcher.endBatch();
    }

    /**
     * Rows are 44 units apart, less than the 48-unit ball size, so rows interlock. At BOARD_Y =
     * 845, cell (3, 1) maps to y = 845 - 68 = 777 and x = 144 + 24 + 24 = 192.
     */
    void getBallCoordinate(int x, int y, Point p) { // 보드 칸의 화면 좌표 지정
        p.y = BOARD_Y - ((y*44)+BALL_RADIUS);
        p.x = x*BALL_SIZE + BOARD_X + BALL_RADIUS;

        if (y%2 == 1) {
            p.x += BALL_RADIUS;
        }
    }

    /**
     * Used where a fresh Point is needed, for score sprites and the fail check.
     */
    public Point getBallRealPos(int x, int y) { // 보드 칸의 화면 좌표 지정
        Point result_point = new Point();

        // This uses the same mapping as getBallCoordinate but returns a new Point.
        result_point.y = BOARD_Y - ((y*44)+BALL_RADIUS);
        result_point.x = x*BALL_SIZE + BOARD_X + BALL_RADIUS;

        if (y%2 == 1) {
            result_point.x += BALL_RADIUS;
        }

        return result_point;
    }


    /**
     * present() can change state, because draw_match_action may set GAME_CLEAR in the middle of
     * presentRunning; the result screen then appears on the next frame.
     */
    @Override
    public void present(float deltaTime) {
        GL10 gl = glGraphics.getGL();
        gl.glClear(GL10.GL_COLOR_BUFFER_BIT);

        guiCam.setViewportAndMatrices();

        gl.glEnable(GL10.GL_TEXTURE_2D);

        switch (state) {
            case GAME_READY:
            case GAME_RUNNING:
            case GAME_PAUSED:
                gl.glEnable(GL10.GL_BLEND);
                gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
                presentRunning(gl);
                break;
            case GAME_CLEAR:
                gl.glEnable(GL10.GL_BLEND);
                gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
                presentClear();
                break;
            case GAME_FAIL:
                gl.glEnable(GL10.GL_BLEND);
                gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
                presentFail();
                break;
        }
        gl.glDisable(GL10.GL_BLEND);
    }

    /**
     * 탑 wall 표시
     */
    private void draw_top_wall() {
        batcher.drawSprite(0, BOARD_Y, 480, 25, Assets.top_wall_spr);
    }

    private void presentReady() {
    }

    /**
     * Layers are drawn back to front: background, board, waiting balls, toolbar and walls, score
     * sprites and cannon, then the fired ball or burst, the ready label, the digits, and finally
     * the pause menu.
     */
    private void presentRunning(GL10 gl) {
        batcher.beginBatch(Assets.play_bg);
        batcher.drawSprite(240, 400, 480, 800, Assets.play_bg_spr);
        batcher.endBatch();

        guiCam.setViewportAndMatrices();

        gl.glEnable(GL10.GL_BLEND);
        gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);

        // 보드의 ball 표시
        drawBoardBalls();

        // 대기중인 ball 표시
        drawAniNextBall1();
        drawAniNextBall2();

        batcher.beginBatch(Assets.items_game);

        batcher.drawSprite(240f, 773f, 480f, 57f, Assets.top_tool_bar);
        // This bar at y = 248 marks the limit line. isCheckFail fails once an active ball's centre
        // drops below y = 267.
        batcher.drawSprite(240f, LIMIT_LINE+16, 480f, 25f, Assets.top_wall_spr);
        // The ceiling bar moves with BOARD_Y, so it rises and falls with the grid.
        batcher.drawSprite(240f, BOARD_Y + 2, 480f, 10f, Assets.top_wall_spr);

        //메뉴 버튼.
        if (isRollOver1) {
            batcher.drawSprite(61, 770, 93, 55, Assets.game_menu_on_spr);
        } else {
            batcher.drawSprite(61, 770, 93, 55, Assets.game_menu_off_spr);
        }

        // Both methods draw into the items_game batch opened above and never open their own batch.
        draw_score();
        draw_shooter();
        batcher.endBatch();

        // Game logic runs here, inside drawing, and after the batch has ended, because drawBall
        // opens its own batches.
        draw_match_action(); // 발사된 공 이동 및 매칭 애니메이션 처리

        if (state == GAME_READY) {
            batcher.beginBatch(Assets.label_item);
            batcher.drawSprite(GAME_INFO_POS, 400f, 290f, 170f, Assets.label_ready_spr);
            batcher.endBatch();
        }

        batcher.beginBatch(Assets.item_font_numbers);

        // 게임 스코어값 표시
        scoreString = one_stage_score+"";
        Assets.font_number1.drawText(batcher, scoreString, 218f, 760f);

        // 현재 레벨 표시
        Assets.font_number2.drawText(batcher, LEVEL+"", 426f, 758f);
        batcher.endBatch();

        // The pause menu is drawn last so it covers the board.
        if (state == GAME_PAUSED) presentPaused();
    }

    private void presentPaused() {
        batcher.beginBatch(Assets.game_menu);
        batcher.drawSprite(240f, 575f, 480f, 450f, Assets.game_menu_bg_spr);

        // 음 on/off
        if (Constant.soundEnabled) {
            batcher.drawSprite(334f, 552f, 106f, 34f, Assets.game_menu_sound_on_bt_spr);
        } else {
            batcher.drawSprite(334f, 552f, 106f, 34f, Assets.game_menu_sound_off_bt_spr);
        }

        batcher.endBatch();
    }

    /**
     * Shows LEVEL - 1 because the first GAME_CLEAR update has already raised LEVEL through
     * setStatsRegEndProc(true).
     */
    private void presentClear() {
        batcher.beginBatch(Assets.level_clear_fail_Screen);
        batcher.drawSprite(240f, 440f, 480f, 720f, Assets.clear_bg_spr);

        if (isRollOver1) {
            batcher.drawSprite(139f, 310f, 174f, 60f, Assets.menu_bt_on_spr);
        } else {
            batcher.drawSprite(139f, 310f, 174f, 60f, Assets.menu_bt_off_spr);
        }

        if (isRollOver2) {
            batcher.drawSprite(343f, 310f, 174f, 60f, Assets.next_bt_on_spr);
        } else {
            batcher.drawSprite(343f, 310f, 174f, 60f, Assets.next_bt_off_spr);
        }

        batcher.endBatch();

        batcher.beginBatch(Assets.item_font_numbers);

        // 게임 스코어값 표시
        scoreString = one_stage_score + "";

        Assets.font_number3.drawText(batcher, scoreString, 200f, 412f);

        // 클리어한 레벨 표시
        Assets.font_number3.drawText(batcher, (LEVEL-1)+"", 200f, 547f);

        batcher.endBatch();
    }

    /**
     * Shows LEVEL unchanged, since a failure does not raise it.
     */
    private void presentFail() {
        batcher.beginBatch(Assets.level_clear_fail_Screen);
        batcher.drawSprite(240f, 440f, 480f, 720f, Assets.fail_bg_spr);

        if (isRollOver1) {
            batcher.drawSprite(139f, 310f, 174f, 60f, Assets.menu_bt_on_spr);
        } else {
            batcher.drawSprite(139f, 310f, 174f, 60f, Assets.menu_bt_off_spr);
        }

        if (isRollOver2) {
            batcher.drawSprite(343f, 310f, 174f, 60f, Assets.retry_bt_on_spr);
        } else {
            batcher.drawSprite(343f, 310f, 174f, 60f, Assets.retry_bt_off_spr);
        }

        batcher.endBatch();

        batcher.beginBatch(Assets.item_font_numbers);

        // 게임 스코어값 표시
        scoreString = one_stage_score + "";

        Assets.font_number3.drawText(batcher, scoreString, 200f, 412f);

        // 현재 레벨 표시
        Assets.font_number3.drawText(batcher, LEVEL+"", 200f, 547f);

        batcher.endBatch();
    }

    // 스코어 이미지를 표시해줌.(지속시간 동안 위로 올라가다가 사라짐)
    public void draw_score() {
        if (score_spr_list == null) return;

        long this_time = System.currentTimeMillis();
        for (int i = 0; i < score_spr_list.size(); i++) {
            int score_num = score_spr_list.size();

            ScoreSprite tmp_obj = score_spr_list.get(i) ;

            if ((this_time-tmp_obj.last_time) < ((i*200)+900)) { // 900ms에 순번마다 200ms씩 추가
                batcher.drawSprite(tmp_obj.x, tmp_obj.y++, tmp_obj.width, tmp_obj.height, Assets.score_10);

                // 보너스 표시
                if (score_num == 4) {
                    batcher.drawSprite(240f, 400f, 285f, 70f, Assets.bonus_20);
                } else if (score_num == 5) {
                    batcher.drawSprite(240f, 400f, 285f, 70f, Assets.bonus_50);
                } else if (score_num > 5) {
                    batcher.drawSprite(240f, 400f, 285f, 70f, Assets.bonus_100);
                }
            } else {
                // The index steps back after removal so the next sprite is not skipped.
                score_spr_list.remove(i--);
            }
        }
    }



    public void draw_shooter() {
        // At shoot_degree 90 the rotation is 360, so the sprite appears in its own orientation.
        batcher.drawSprite(CANNON_X, 137, 55, 75, shoot_degree+270, Assets.shooter_spr);
    }


    /**
     * Works in two phases. While a burst runs, it counts frames and then clears the dying balls.
     * Otherwise it moves the fired ball, bounces it off the walls, and lands it on contact.
     */
    public void draw_match_action() {
        if (matching_action) {
            pong_ani_counter++;

            // On the 51st call, each dying ball is emptied and its colour count and left_balls are
            // lowered, keeping the two counts equal.
            if (pong_ani_counter > PONG_ANI_DUR) {
                for (int i = 0; i < BOARD_HEIGHT; i++) {
                    for (int j = 0; j < BOARD_WIDTH; j++) {
                        if (ball_state[i][j] == BALL_STATE_DYING_MATCH || ball_state[i][j] == BALL_STATE_DYING_FALL) {
                            board_ball_types[ball_data[i][j]]--;
                            ball_state[i][j] = BALL_STATE_EMPTY;
                            left_balls--;
                        }
                    }
                }
                matching_action = false;

                // Clearing the last ball ends the level. A fresh board is dealt here, and
                // gameInitNextLevel deals another when the player taps next.
                if(left_balls == 0) {
                    // 모든 공을 없앴으면 레벨 클리어
                    makeRandomBoard();
                    next_ball1 = nextBall();
                    next_ball2 = nextBall();
                    level_view = true;

                    state = GAME_CLEAR;
                }
            }
            // No ball moves during a burst; updateRunning also refuses to fire while
            // matching_action is set.
            return;
        }


        if (moving_ball_on) {
            moving_ball_x += moving_ball_speed_x;
            moving_ball_y += moving_ball_speed_y;

            // 좌우 벽에 닿으면 반사
            if (moving_ball_speed_x > 0) {
                // Example: a ball moving right reaches x = 460, so its edge is at 484, 5 past the
                // wall. It is moved to 455 - 5 = 450 and its x speed is reversed.
                if (moving_ball_x+BALL_RADIUS >= WALL_RIGHT) {
                    moving_ball_x = (WALL_RIGHT-BALL_RADIUS)-((moving_ball_x+BALL_RADIUS)-WALL_RIGHT);
                    moving_ball_speed_x *= -1;
                }
            } else if (moving_ball_speed_x < 0) {
                if (moving_ball_x-BALL_RADIUS <= WALL_LEFT) {
                    // Example: at x = 20 the edge is at -4, 5 past the left wall, so the ball is
                    // put at 1 + 24 + 5 = 30.
                    moving_ball_x = (WALL_LEFT+BALL_RADIUS+(WALL_LEFT-(moving_ball_x-BALL_RADIUS)));
                    moving_ball_speed_x *= -1;
                }
            }

            // Landing also resets the burst counter; otherwise the ball is drawn at its new
            // position.
            if (isCollided()) {
                locateAndMatchMovingBall();
                pong_ani_counter = 0;
                moving_ball_on = false;
            } else {
                drawBall((int)moving_ball_x, (int)moving_ball_y, moving_ball_type);
            }
        }
    }

    /**
     * A hit is either the ball's top edge reaching BOARD_Y, the ceiling, or its centre coming
     * within 44 units of an active ball's centre, which allows 4 units of overlap. One Point is
     * reused for the whole scan.
     */
    boolean isCollided() {
        if (moving_ball_y-BALL_RADIUS >= BOARD_Y) {
            return true;
        }

        Point p = new Point();

        for (int i = 0; i < BOARD_HEIGHT; i++) {
            for (int j = 0; j < BOARD_WIDTH; j++) {
                if (ball_state[i][j] != BALL_STATE_ACTIVE) continue;
                getBallCoordinate(j, i, p);
                if ((Math.sqrt((p.x-moving_ball_x)*(p.x-moving_ball_x)+(p.y-moving_ball_y)*(p.y-moving_ball_y))) < BALL_SIZE-4) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Snaps the fired ball into the nearest empty cell and floods for its colour group. A group of
     * 3 or more starts a burst, drops every cluster cut off from row 0, and scores. Otherwise a
     * landing at GAME_OVER_HEIGHT or below costs a life.
     */
    void locateAndMatchMovingBall() {
        int x = 0, y = 0;
        int distance = 10000;

        Point p = new Point();

        // 비어있는 칸중에서 충돌한 공과의 거리가 가장 가까운 칸을 선택
        for (int i = 0; i < BOARD_HEIGHT; i++) {
            for (int j = 0; j < BOARD_WIDTH; j++) {
                // The empty cell nearest to the ball's current centre takes it. distance starts at
                // 10000, above any cell distance on a board of this size.
                // The last column of an odd row is outside the board and takes no ball.
                if (ball_state[i][j] != BALL_STATE_EMPTY || (i%2 == 1 && j == BOARD_WIDTH-1)) { // 비어있는 칸만 검사
                    continue;
                }

                getBallCoordinate(j, i, p);
                int d = (int)Math.sqrt((p.x-moving_ball_x)*(p.x-moving_ball_x)+(p.y-moving_ball_y)*(p.y-moving_ball_y));
                // The comparison is strict, so on a tie the first cell scanned wins: the lower
                // row, then the lower column.
                if (d < distance) {
                    distance = d;
                    x = j; y = i;
                }
            }
        }

        ball_data[y][x] = moving_ball_type;
        ball_state[y][x] = BALL_STATE_ACTIVE;

        // Colour count and left_balls rise together, keeping nextBall's loop finite.
        board_ball_types[moving_ball_type]++;

        left_balls++; // 활동한 볼이 추가되었음.

        // check match
        num_match = 0;

        clearCheckBuffer(); // 체크 다 0 됨.
        // The fill starts from the landed ball, so num_match counts it too.
        checkMatchRecursive(x, y, ball_data[y][x]); // 주변 6방향으로 같은 색 검사

        // With fewer than 3 the ball stays as an ordinary board ball.
        if (num_match >= 3) {
            matching_action = true;
            pong_ani_counter = 0;
            TMP_PONG_WIDTH   = BALL_SIZE;
            TMP_PONG_HEIGHT  = BALL_SIZE;

            for (int i1 = 0; i1 < BOARD_HEIGHT; i1++) {
                for (int j = 0; j < BOARD_WIDTH; j++) {
                    // Every cell the fill marked belongs to the group.
                    if (check_buffer[i1][j] != 0) {
                        ball_state[i1][j] = BALL_STATE_DYING_MATCH;

                        Point tmp_pt_obj = getBallRealPos(j, i1);

                        // 점수 이미지를 찍을 위치를 추가한다.
                        ScoreSprite score_obj = new ScoreSprite();
                        long tmp_time         = System.currentTimeMillis();

                        score_obj.x           = tmp_pt_obj.x;
                        score_obj.y           = tmp_pt_obj.y;
                        score_obj.width       = 50;
                        score_obj.height      = 30;
                        score_obj.last_time   = tmp_time;

                        Log.d("BubbleLog", " bubble : scoreobj x : " + score_obj.x);
                        Log.d("BubbleLog", " bubble : scoreobj y : " + score_obj.y);
                        Log.d("BubbleLog", " bubble : scoreobj width : " + score_obj.width);
                        Log.d("BubbleLog", " bubble : scoreobj height : " + score_obj.height);

                        // state check
                        one_stage_score+=10;
                        one_stage_crash_bubble++;

                        score_spr_list.add(score_obj);

                        // effect sound
                        Assets.playSound(Assets.sound_hit);
                    }
                }
            }

            // Cleared again so the search for cut-off clusters starts with no marks.
            clearCheckBuffer();

            for (int i1 = 0; i1 < BOARD_HEIGHT; i1++) {
                // 각 칸에서 연결된 공을 찾아, 천장(y == 0)에 닿지 않은 묶음은 떨어뜨림.
                for (int j = 0; j < BOARD_WIDTH; j++) {
                    // falling must be reset before each fill, since the fill only ever clears it.
                    falling = true;

                    // Empty, dying and already-marked (2) cells stop the fill at once, leaving no
                    // 1 marks, so nothing is dropped for them.
                    checkIndependentRecursive(j, i1);

                    // The cluster marked 1 never reached row 0, so every ball in it falls.
                    if (falling) {
                        for (int i = 0; i < BOARD_HEIGHT; i++) {
                            for (int j1 = 0; j1 < BOARD_WIDTH; j1++) {
                                if (check_buffer[i][j1] == 1) {
                                    ball_state[i][j1] = BALL_STATE_DYING_FALL;

                                    Point tmp_pt_obj= getBallRealPos(j1, i);

                                    // 점수 이미지를 찍을 위치를 추가한다.
                                    ScoreSprite score_obj = new ScoreSprite();

                                    score_obj.x           = tmp_pt_obj.x;
                                    score_obj.y           = tmp_pt_obj.y;
                                    score_obj.width       = 50;
                                    score_obj.height      = 30;
                                    score_obj.last_time   = System.currentTimeMillis();

                                    // state check
                                    one_stage_score+=10;
                                    one_stage_crash_bubble++;

                                    score_spr_list.add(score_obj);

                                    // effect sound
                                    Assets.playSound(Assets.sound_hit);
                                }
                            }
                        }
                    }

                    // Relabels this cluster as 2, so later start cells neither search it again nor
                    // drop it twice.
                    transCheckBuffer(1, 2);
                }
            }

            // score 처리.
            if (score_spr_list != null && score_spr_list.size() > 1) {
                int tmp_match_size = score_spr_list.size();
                if (tmp_match_size == 4) {
                    one_stage_score+=20;
                } else if (tmp_match_size == 5) {
                    one_stage_score+=50;
                } else if (tmp_match_size > 5) {
                    one_stage_score+=100;
                }

                // 3개 이상 터졌으면 보드를 위로 올린다.
                if (tmp_match_size >= 3) {
                    // Raising BOARD_Y by 14 undoes 7 timed drops.
                    BOARD_Y += 14;

                }
            }

            // After a burst the game-over row check below is skipped.
            return;
        }

        // 공이 게임 오버 높이에 붙었을 때
        if (y >= GAME_OVER_HEIGHT) {
            life--;
            if (life == 0) {
                state = GAME_FAIL;
                waiting_play = true;
            } else {
                makeRandomBoard();
                next_ball1 = nextBall();
                next_ball2 = nextBall();
                level_view = true;
            }
        }
    }

    /**
     * Places balls one at a time in random empty cells and keeps only placements that connect to
     * row 0, so the first kept ball is always in row 0.
     */
    void makeRandomBoard() {
        left_balls = 0;

        for (int i = 0; i < BALL_NUM; i++) {
            board_ball_types[i] = 0;
        }

        clearBoard();

        // Level 1 places 32 balls.
        TOTAL_BALL_NUM = LEVEL*2+30; // 레벨이 오름에 따라 보드에 놓는 공 수 증가

        // ball advances only when a placement is kept, so the loop ends with exactly
        // TOTAL_BALL_NUM balls on the board.
        for (int ball = 0; ball < TOTAL_BALL_NUM;) {
            clearCheckBuffer();

            int x, y;

            // 게임 오버 높이 -3 위까지만 추가됨.
            do {
                x = (int) (BOARD_WIDTH * Math.random());
                // At level 1, GAME_OVER_HEIGHT is 22, so rows 0 to 18 are used.
                y = (int) ((GAME_OVER_HEIGHT-3) * Math.random());
                // The last column of an odd row is outside the board, so such a pick moves one
                // column left.
                if (y % 2 == 1 && x == BOARD_WIDTH - 1) x--;
            } while (ball_state[y][x] != BALL_STATE_EMPTY);

            falling = true;

            // Marked active for now so that the fill can start from this cell.
            ball_state[y][x] = BALL_STATE_ACTIVE;
            // The fill walks through active neighbours of any colour and clears falling only if it
            // reaches row 0.
            checkIndependentRecursive(x, y);
            if (falling) {
                // 천장에 연결되지 않는 자리면 다시 뽑음
                ball_state[y][x] = BALL_STATE_EMPTY;
                continue;
            }

            // The colour is picked only after the cell is kept. A rejected cell keeps its old
            // ball_data, but its EMPTY state hides it.
            int type = (int)(Math.random()*BALL_NUM);
            ball_data[y][x] = type;

            board_ball_types[type]++;
            ball++;
            left_balls++;
        }
    }

    // bubble이 쏴지면 관련 셋팅값 적용..
    void shoot() {
        moving_ball_on = true;
        moving_ball_x = CANNON_X;
        moving_ball_y = CANNON_Y;

        double rad = shoot_degree * Math.PI / 180.0; // 각도를 라디안으로 변환

        // At 45 degrees each component is about 14.14 units per frame; at 90 the x part is about
        // 0.
        moving_ball_speed_x = (BALL_SPEED*Math.cos(rad));
        moving_ball_speed_y = (BALL_SPEED*Math.sin(rad));
        moving_ball_type = next_ball1;

        // The waiting balls move up one place and a new colour joins at the back.
        next_ball1 = next_ball2;

        next_ball2 = nextBall();

        TOTAL_SHOOT_COUNT++;

        // draw_next_ball 정보 설정
        NEXT_POSX_1 = 70;
        NEXT_POSY_1 = 147;
        NEXT_POSX_2 = 0;
        NEXT_POSY_2 = 147;
    }

    /**
     * While 1 to 8 balls remain, it redraws until it hits a colour still on the board: with only
     * colours 1 and 3 left, draws of 0 or 2 are retried. left_balls equals the sum of
     * board_ball_types, so some count is above zero and the loop ends.
     */
    int nextBall() {
        int ball;

        // 남은 공이 적으면 보드에 남아있는 색 중에서만 고름
        if (left_balls > 0 && left_balls < 9) {
            for (;;) {
                ball = (int)(Math.random()*BALL_NUM);
                if (board_ball_types[ball] == 0) continue;
                break;
            }
        } else {
            ball = (int)(Math.random()*BALL_NUM);
        }

        return ball;
    }

    /**
     * Clears only ball_state. Stale colours stay in ball_data, and every board reader checks
     * ball_state before using them.
     */
    void clearBoard() {
        for (int i = 0; i < BOARD_HEIGHT; i++) {
            for (int j = 0; j < BOARD_WIDTH; j++) {
                ball_state[i][j] = BALL_STATE_EMPTY;
            }
        }
    }

    void clearCheckBuffer() {
        for (int i = 0; i < BOARD_HEIGHT; i++) {
            for (int j = 0; j < BOARD_WIDTH; j++) {
                check_buffer[i][j] = 0;
            }
        }
    }

    /**
     * Relabels every cell marked n as m.
     */
    void transCheckBuffer(int n, int m) {
        for (int i = 0; i < BOARD_HEIGHT; i++) {
            for (int j = 0; j < BOARD_WIDTH; j++) {
                if (check_buffer[i][j] == n) {
                    check_buffer[i][j] = m;
                }
            }
        }
    }

    /**
     * Flood fill over same-colour active balls, counting each into num_match and marking it 1. On
     * an odd row the neighbours above and below are columns x and x+1; on an even row they are x-1
     * and x. For example, (4, 3) reaches (4, 2), (5, 2), (4, 4) and (5, 4).
     */
    void checkMatchRecursive(int x, int y, int type) {
        if (x < 0 || y < 0 || x >= BOARD_WIDTH || y >= BOARD_HEIGHT) return;
        if (y%2 == 1 && x == BOARD_WIDTH-1) return;
        // The visited mark keeps the recursion from cycling; its depth is bounded by the number of
        // cells.
        if (check_buffer[y][x] != 0) return;

        if (ball_state[y][x] != BALL_STATE_ACTIVE) return;
        if (ball_data[y][x] != type) return;
        check_buffer[y][x] = 1;
        num_match++;

        if (y%2 != 0) {
            checkMatchRecursive(x+1, y, type);
            checkMatchRecursive(x-1, y, type);
            checkMatchRecursive(x, y-1, type);
            checkMatchRecursive(x+1, y-1, type);
            checkMatchRecursive(x, y+1, type);
            checkMatchRecursive(x+1, y+1, type);
        } else {
            checkMatchRecursive(x+1, y, type);
            checkMatchRecursive(x-1, y, type);
            checkMatchRecursive(x-1, y-1, type);
            checkMatchRecursive(x, y-1, type);
            checkMatchRecursive(x-1, y+1, type);
            checkMatchRecursive(x, y+1, type);
        }

    }

    // 연결된 공을 모두 표시하고, 천장(y == 0)에 닿으면 falling을 false로 함.
    void checkIndependentRecursive(int x, int y) {
        if (x < 0 || y < 0 || x >= BOARD_WIDTH || y >= BOARD_HEIGHT) return;
        if (y%2 == 1 && x == BOARD_WIDTH-1) return;
        if (check_buffer[y][x] != 0) return;
        if (ball_state[y][x] != BALL_STATE_ACTIVE) return;

        check_buffer[y][x] = 1;

        if (y == 0) {
            falling = false;
        }

        if (y%2 != 0) {
            checkIndependentRecursive(x+1, y);
            checkIndependentRecursive(x-1, y);
            checkIndependentRecursive(x, y-1);
            checkIndependentRecursive(x+1, y-1);
            checkIndependentRecursive(x, y+1);
            checkIndependentRecursive(x+1, y+1);
        } else {
            checkIndependentRecursive(x+1, y);
            checkIndependentRecursive(x-1, y);
            checkIndependentRecursive(x-1, y-1);
            checkIndependentRecursive(x, y-1);
            checkIndependentRecursive(x-1, y+1);
            checkIndependentRecursive(x, y+1);
        }
    }

    // 보드의 공이 한계 라인까지 내려왔을 경우 실패처리
    public boolean isCheckFail() {
        boolean result  = false;

        Point pt_obj    = null;

        for (int i = 0; i < BOARD_HEIGHT; i++) {
            for (int j = 0; j < BOARD_WIDTH; j++) {
                if (ball_state[i][j] == BALL_STATE_ACTIVE) {
                    pt_obj = getBallRealPos(j, i);
                    if (pt_obj == null) continue;

                    int y_pos = pt_obj.y;

                    // Fails once a ball's centre is below 267, and returns at the first such ball
                    // found.
                    if  (LIMIT_LINE > (y_pos-35)) {
                        result = true;
                        return result;
                    }
                }
            }
        }
        return result;

    }


    @Override
    public void pause() {
        if (state == GAME_RUNNING) state = GAME_PAUSED;
    }

    @Override
    public void resume() {
        try {
            // A game paused by pause() goes straight back to running here.
            if (state == GAME_PAUSED) state = GAME_RUNNING;

            // music reload
            if (Assets.stage_back_music != null && Constant.soundEnabled) {
                Assets.stage_back_music.play();
            }

            // 텍스처 다시 로드
            if (Assets.items_bubble != null) {
                Assets.items_bubble.reload();
            }

            if (Assets.play_bg != null) {
                Assets.play_bg.reload();
            }

            if (Assets.items_game != null) {
                Assets.items_game.reload();
            }

            if (Assets.label_item != null) {
                Assets.label_item.reload();
            }

            if (Assets.level_clear_fail_Screen != null) {
                Assets.level_clear_fail_Screen.reload();
            }

            if (Assets.game_menu != null) {
                Assets.game_menu.reload();
            }

            if (Assets.item_font_numbers != null) {
                Assets.item_font_numbers.reload();
            }
        } catch (Exception e) {
            Log.d("DevLog", e.toString());
        }
    }

    @Override
    public void dispose() {
    }

    // 게임 종료 시 통계 저장
    public void setStatsRegEndProc(boolean isSuc) {
        // 1. 전체 파괴한 버블 수 저장
        long tmp_total_crash_bubble_num = m_pref.getTotal_crash_bubble_num();
        tmp_total_crash_bubble_num += one_stage_crash_bubble;
        m_pref.setTotal_crash_bubble_num(tmp_total_crash_bubble_num);

        // 2. 전체 획득한 스코어를 셋팅파일에 저장
        long tmp_total_score = m_pref.getTotal_score();
        tmp_total_score += one_stage_score;
        m_pref.setTotal_score(tmp_total_score);


        // 3. 총 게임 실행 회수
        long tmp_play_count = m_pref.getTotal_play_game_count() + 1;
        m_pref.setTotal_play_game_count(tmp_play_count);


        // 4. 베스트 스코어
        long tmp_level_best_score = m_pref.getLevel_best_score();
        if (one_stage_score > tmp_level_best_score) {
            m_pref.setLevel_best_score(one_stage_score);
        }


        // 5. 최다 파괴 버블 수
        long tmp_level_best_crash_bubble_num = m_pref.getLevel_best_crash_bubble_num();
        if (one_stage_crash_bubble > tmp_level_best_crash_bubble_num) {
            m_pref.setLevel_best_crash_bubble_num(one_stage_crash_bubble);
        }


        // 6. 클리어 시 레벨을 올리고 마지막 레벨로 저장
        if (isSuc) {
            // Saved so that a later launch in resume mode starts at this level, since the
            // constructor reads getLast_level.
            LEVEL += 1;
            m_pref.setLast_level(LEVEL);
        }
    }
}
