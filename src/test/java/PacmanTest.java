/*
 * Exercises a Processing Pacman sketch end to end by sending raw HTTP GET requests to its server
 * on port 8080 and then reading the sketch's fields. The tests run in a fixed order and share one
 * in-process sketch, which sketch() creates on first use, and some tests depend on the stage the
 * test before them leaves. Field changes that must not race a frame are queued in beforeDraw, and
 * Pre runs them on the sketch's thread while onSketch blocks until they have run. waitFor polls a
 * condition from the test thread and then waits one more frame, and request retries the connection
 * until the server is listening.
 */
import static java.nio.charset.StandardCharsets.UTF_8;
import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import ddf.minim.AudioPlayer;

import java.net.ConnectException;
import java.net.Socket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.function.BooleanSupplier;

import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import processing.core.PApplet;

/**
 * The sketch's jobs, driven as its users drive it: commands sent as HTTP requests to port 8080.
 * The port is fixed, so one sketch, started as main starts it, serves every test but quit's.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
public class PacmanTest {

  /**
   * Stays null through the first test, which runs its own process, and after that one instance is
   * reused by every later test.
   */
  static pacman sketch;
  /**
   * Filled from the test thread and drained by Pre on the sketch's thread, so it must be a
   * thread-safe queue.
   */
  static final BlockingQueue<Runnable> beforeDraw = new LinkedBlockingQueue<>();

  /**
   * The sketch's "pre" method: runs queued work on the sketch's thread, between frames, one piece
   * a frame, so that work queued just after a piece ran waits for the frame in between.
   */
  public static class Pre {
    /**
     * Polls only once per call, so at most one queued task runs per frame and a backlog of tasks
     * drains one frame at a time.
     */
    public void pre() {
      Runnable work = beforeDraw.poll();
      if (work != null) {
        work.run();
      }
    }
  }

  /**
   * Pre is registered before runSketch starts the sketch's thread, so queued work is picked up
   * from the first frames on.
   */
  static pacman sketch() {
    if (sketch == null) {
      sketch = new pacman();
      sketch.registerMethod("pre", new Pre());
      PApplet.runSketch(new String[] {"pacman"}, sketch);
    }
    return sketch;
  }

  /**
   * Wraps the work in a FutureTask so get can block until Pre has run it. If the work throws, get
   * rethrows it as an ExecutionException, and if no frame runs it within 20 s, get throws a
   * TimeoutException.
   */
  static void onSketch(Runnable work) throws Exception {
    FutureTask<Void> task = new FutureTask<>(work, null);
    beforeDraw.add(task);
    task.get(20, SECONDS);
  }

  /** Waits for the condition, then for the frame that met it to end. */
  static void waitFor(BooleanSupplier condition, double seconds) throws Exception {
    // Converts the seconds to an absolute nanoTime deadline, so 5 seconds gives a deadline 5e9 ns
    // from now.
    long end = System.nanoTime() + (long) (seconds * 1e9);
    while (!condition.getAsBoolean()) {
      if (System.nanoTime() > end) {
        // The stage in the message shows where the sketch got stuck.
        fail("still waiting after " + seconds + " s, in stage " + sketch.stage);
      }
      Thread.sleep(5);
    }
    // An empty task runs at the next frame's pre, so once it returns, the draw that met the
    // condition has finished.
    onSketch(() -> { });
  }

  /**
   * Reads until the server closes the socket and returns the whole raw response, status line
   * included.
   */
  static String request(String text) throws Exception {
    for (int tries = 0; ; tries++) {
      try (Socket socket = new Socket("127.0.0.1", 8080)) {
        // A read that stalls for 10 s fails with a timeout instead of hanging the test.
        socket.setSoTimeout(10000);
        socket.getOutputStream().write(text.getBytes(UTF_8));
        return new String(socket.getInputStream().readAllBytes(), UTF_8);
      } catch (ConnectException notListeningYet) {
        // Only a refused connection is retried, for at most 101 attempts spaced 200 ms apart,
        // which gives the sketch about 20 s to start listening; other I/O errors propagate at
        // once.
        if (tries == 100) {
          throw notListeningYet;
        }
        Thread.sleep(200);
      }
    }
  }

  /**
   * The letter goes unencoded into the commande query parameter of a GET request.
   */
  static String command(String letter) throws Exception {
    return request("GET /?commande=" + letter + " HTTP/1.1\r\nHost: 127.0.0.1\r\n\r\n");
  }

  /** A fresh round, through the replay that the death screen offers. */
  static void newRound() throws Exception {
    sketch();
    // Sets Value and stage in the same task so that no frame sees only one of the two changes, and
    // puts the sketch on the death screen, where s starts a new round.
    onSketch(() -> {
      sketch.Value = "--";
      sketch.stage = "death";
    });
    command("s");
    waitFor(() -> "game".equals(sketch.stage), 15);
  }

  static void putPacman(int col, int row) throws Exception {
    // Sets both coordinates in one task on the sketch's thread, so no frame ever sees a half-moved
    // pacman.
    onSketch(() -> {
      sketch.px = sketch.centroX(col);
      sketch.py = sketch.centroY(row);
    });
  }

  static float distanceToRed() {
    // Reads the positions from the test thread without waiting for a frame, which is enough for
    // the polled conditions that use it.
    return PApplet.dist(sketch.px, sketch.py, sketch.red_px, sketch.red_py);
  }

  @Test
  @Order(1)
  void quitOnTheMenuEndsTheProgram() throws Exception {
    // Starts a separate JVM that runs the pacman main class with this test's classpath; this test
    // runs first, before the shared sketch binds port 8080.
    Process program = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
        System.getProperty("java.class.path"), "pacman").inheritIO().start();
    try {
      command("q");
      assertTrue(program.waitFor(20, SECONDS));
      assertEquals(0, program.exitValue());
    } finally {
      // Runs even when an assertion fails, so the child process cannot keep port 8080 bound for
      // the later tests.
      program.destroyForcibly().waitFor();
    }
  }

  @Test
  @Order(2)
  void eachRequestIsAnsweredAndOnlyACommandIsTaken() throws Exception {
    sketch();
    String page = command("w");
    assertTrue(page.startsWith("HTTP/1.0 200 OK"), page);
    assertTrue(page.endsWith("Ip Valide vous pouvez continuer"), page);
    waitFor(() -> "leaderboard".equals(sketch.stage), 5);

    assertEquals(page, request("GET /favicon.ico HTTP/1.1\r\nHost: 127.0.0.1\r\n\r\n"));
    // Both a request for another path and an empty command get the same page, and neither replaces
    // the stored w.
    assertEquals(page, request("GET /?commande="));
    assertEquals("w", sketch.Value);

    // Returns the sketch to the menu, the stage the next test starts from.
    command("r");
    waitFor(() -> "menu".equals(sketch.stage), 5);
  }

  @Test
  @Order(3)
  void sOnTheMenuPlaysTheIntroThenStartsTheGame() throws Exception {
    sketch();
    command("s");
    waitFor(() -> "ready".equals(sketch.stage) && sketch.intro.isPlaying(), 5);
    waitFor(() -> "game".equals(sketch.stage), 10);
    assertFalse(sketch.intro.isPlaying());
    assertEquals(720, sketch.width);
    assertEquals(520, sketch.height);
  }

  @Test
  @Order(4)
  void mMutesEveryClipAndUnmutesThem() throws Exception {
    // Reuses the game that the previous test started when the sketch is still in it.
    if (!"game".equals(sketch().stage)) {
      newRound();
    }
    AudioPlayer[] clips = {sketch.intro, sketch.chump, sketch.death, sketch.speedUp, sketch.ghosts,
        sketch.god};
    command("m");
    waitFor(() -> !sketch.soundOn, 5);
    for (AudioPlayer clip : clips) {
      assertTrue(clip.isMuted());
    }
    command("m");
    waitFor(() -> sketch.soundOn, 5);
    for (AudioPlayer clip : clips) {
      assertFalse(clip.isMuted());
    }
  }

  @Test
  @Order(5)
  void pPausesTheGameAndItsClipsUntilPAgain() throws Exception {
    newRound();
    command("g");
    waitFor(() -> sketch.vx == -1, 5);
    command("p");
    waitFor(() -> "pause".equals(sketch.stage), 5);
    // Pacman is moving left by now, so a px that stays the same after 200 ms shows that the pause
    // stopped it.
    float pausedAt = sketch.px;
    for (AudioPlayer clip : new AudioPlayer[] {sketch.intro, sketch.chump, sketch.death, sketch.god,
        sketch.speedUp}) {
      assertTrue(clip.isMuted());
    }
    Thread.sleep(200);
    assertEquals(pausedAt, sketch.px);

    command("p");
    waitFor(() -> "game".equals(sketch.stage), 5);
    waitFor(() -> sketch.px < pausedAt, 5);
    assertFalse(sketch.chump.isMuted());
  }

  @Test
  @Order(6)
  void pacmanMovesStopsAtWallsTurnsAtCentresAndWrapsThroughTheTunnel() throws Exception {
    newRound();
    putPacman(1, 6);
    command("g");
    // out through the left end of row 6, back in at the right edge
    waitFor(() -> sketch.px > sketch.centroX(sketch.nCol), 5);

    putPacman(9, 5);
    command("h");
    // After h, vx reaches zero from the centre of (9,5).
    waitFor(() -> sketch.vx == 0, 5);
    float stoppedAt = sketch.px;
    Thread.sleep(200);
    assertEquals(stoppedAt, sketch.px);

    command("g");
    // the wall at (3,5) stops it on the centre of (4,5)
    waitFor(() -> sketch.px == sketch.centroX(4) && sketch.vx == 0, 5);
    command("b");
    waitFor(() -> sketch.vy == -1, 5);
    // Turning at a centre leaves px exactly on that column's centre.
    assertEquals(sketch.centroX(4), sketch.px);
  }

  @Test
  @Order(7)
  void theBallsOnPacmansWayAreEatenAndCounted() throws Exception {
    newRound();
    command("g");
    waitFor(() -> sketch.px == sketch.centroX(4) && sketch.vx == 0, 5);
    for (int col = 4; col <= 9; col++) {
      assertTrue(sketch.wasHere[5][col]);
      assertEquals(1, sketch.path[5][col]);
    }
    // Column 10 lies to the right of the start and still holds its ball.
    assertEquals(2, sketch.path[5][10]);
    onSketch(() -> { }); // score counts a ball the frame after it is eaten
    // the ball under pacman's start is not counted
    assertEquals(5, sketch.score);
  }

  @Test
  @Order(8)
  void anInvertCellTurnsTheMazeRedAndSendsTheGhostsBack() throws Exception {
    newRound();
    // The z command is sent from here to reach the invert cell.
    putPacman(12, 4);
    command("z");
    waitFor(() -> sketch.invert, 5);
    waitFor(() -> sketch.corObstaculos == 0xFFFF4500, 1);
    // blue goes only left along row 5 on its route, so going right there is its route backwards
    waitFor(() -> sketch.blue_vx == sketch.vel && sketch.blue_py == sketch.centroY(5), 5);
  }

  @Test
  @Order(9)
  void theSpeedCellSpeedsPacmanUpWhileItsClipPlays() throws Exception {
    newRound();
    putPacman(5, 8);
    command("g");
    waitFor(() -> sketch.speed, 5);
    assertTrue(sketch.speedUp.isPlaying());
    // A path value of 1 at (4,8) means pacman ate the ball at column 4 of row 8 on its way to the
    // speed cell.
    assertEquals(1, sketch.path[8][4]);
    waitFor(() -> sketch.corPacman == 0xFF00FF00, 1);
    waitFor(() -> !sketch.speed, 10);
    assertFalse(sketch.speedUp.isPlaying());
  }

  @Test
  @Order(10)
  void theGodModeCellMakesGhostsHarmlessWhileTheSilenceClipPlays() throws Exception {
    newRound();
    putPacman(12, 8);
    command("g");
    waitFor(() -> sketch.godmode, 5);
    waitFor(() -> sketch.corPacman == 0xFFFF00FF, 1);
    command("z");
    // up column 11 to (11,5), where red comes by on its route
    waitFor(() -> distanceToRed() < 18, 10);
    // Pacman comes within 18 of red and moves away again while the stage stays game.
    waitFor(() -> distanceToRed() >= 18, 5);
    assertEquals("game", sketch.stage);
    waitFor(() -> !sketch.godmode, 10);
    assertFalse(sketch.silence.isPlaying());
  }

  @Test
  @Order(11)
  void eatingEveryBallWinsAndTheWinReachesTheBestScore() throws Exception {
    newRound();
    // Stops pacman first, so the only balls eaten are the ones marked in the task below.
    command("h");
    onSketch(() -> {
      for (int j = 0; j < sketch.path.length; j++) {
        for (int i = 0; i < sketch.path[j].length; i++) {
          // Every cell that still holds a ball (value 2) is marked as eaten in a single frame,
          // which should trigger the victory check.
          if (sketch.path[j][i] == 2) {
            sketch.wasHere[j][i] = true;
            sketch.path[j][i] = 1;
          }
        }
      }
    });
    waitFor(() -> "victory".equals(sketch.stage), 5);
    assertEquals(90, sketch.score);
    command("w");
    waitFor(() -> "leaderboard".equals(sketch.stage), 5);
    assertEquals(90, sketch.bestscore);
  }

  @Test
  @Order(12)
  void meetingAGhostLosesTheRoundAndRaisesTheBestScore() throws Exception {
    newRound();
    // With bestscore at zero, any score above zero from this round raises it.
    onSketch(() -> sketch.bestscore = 0);
    // right along row 5 to (11,5), where red comes by on its route
    command("d");
    waitFor(() -> "death".equals(sketch.stage) && sketch.bestscore > 0, 10);
    assertEquals(sketch.score, sketch.bestscore);
    assertTrue(sketch.isHighscore());
  }

  @Test
  @Order(13)
  void sOnTheDeathScreenStartsAFreshRound() throws Exception {
    // Relies on the previous test leaving the sketch on the death screen.
    assertEquals("death", sketch().stage, "runs on the death screen the test before leaves");
    command("s");
    waitFor(() -> "ready".equals(sketch.stage), 5);
    // Every actor is back on its start cell, checked while the stage is still ready.
    assertEquals(sketch.centroX(9), sketch.px);
    assertEquals(sketch.centroY(5), sketch.py);
    assertEquals(sketch.centroX(9), sketch.red_px);
    assertEquals(sketch.centroY(1), sketch.red_py);
    assertEquals(sketch.centroX(7), sketch.blue_px);
    assertEquals(sketch.centroY(5), sketch.blue_py);
    assertEquals(sketch.centroX(3), sketch.pink_px);
    assertEquals(sketch.centroY(4), sketch.pink_py);
    assertEquals(sketch.centroX(sketch.nCol), sketch.orange_px);
    assertEquals(sketch.centroY(7), sketch.orange_py);
    // every ball back: the 90 that count and the one under pacman's start, which it eats at once
    waitFor(() -> "game".equals(sketch.stage) && sketch.numOnScreen == 90, 10);
  }
}
