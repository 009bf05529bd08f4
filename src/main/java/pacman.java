/*
 * Runs a Pac-Man style game in a Processing window that takes its commands from HTTP requests on
 * port 8080, not from the keyboard. Each draw() frame takes at most one waiting client, copies the
 * single character after "commande=" into Value, sends back a fixed HTML reply, and then uses
 * Value both to move between the screens held in stage and to steer the player. In the "game"
 * stage each frame redraws the maze, rebuilds the path grid from the pixel colours just drawn,
 * moves the player and four ghosts, and then checks walls, pellets, bonus cells and ghost contact.
 * path and wasHere are shared by drawing, movement, eating and scoring, and init() rebuilds all of
 * this state for a replay.
 */
import ddf.minim.AudioPlayer;
import ddf.minim.Minim;

import processing.core.PApplet;
import processing.core.PFont;
import processing.core.PImage;
import processing.net.Client;
import processing.net.Server;

/**
 * Processing sketch class. Every piece of game state is a field, and draw() and the helpers it
 * calls change those fields once per frame.
 */
public class pacman extends PApplet {

  //=============================  l'essentiel
  //=============================  définir les paramètres ci-dessous avant execution

  String HTTP_HEADER = "HTTP/1.0 200 OK\nContent-Type: text/html\n\n"; 

  /**
   * The server is created in setup() on port 8080; c holds only the client being answered in the
   * current frame and is disconnected right after its reply.
   */
  Server s;
  Client c;
  String msgClient="";
  /**
   * The current command. Only its first character is read, and it is never empty because it starts
   * as "--" and is only replaced by a one-character substring or "--". A movement letter stays in
   * place until the next request, so a turn is retried every frame until the player reaches a cell
   * centre where it is allowed.
   */
  String Value="--";
  int index = -1;
  /**
   * Body text sent to every client. It changes to the confirmation message once the first request
   * arrives.
   */
  String Adresse = "Essayez d'envoyer une requête";

  //===============================
  //===============================

  Minim minim;
  /**
   * silence and speedUp act as timers as well as sounds: god mode lasts while silence is playing
   * and speed mode lasts while speedUp is playing.
   */
  AudioPlayer intro, chump, death, speedUp, god, ghosts, silence;
  PFont crackmanFont, lotFont;

  /**
   * The current screen: one of "menu", "ready", "game", "pause", "death", "victory" or
   * "leaderboard". draw() picks what to handle and render from it.
   */
  String stage = "menu";

  //nombre de colunas (nCol) e linhas (nLin)
  int nCol, nLin;

  //tamanho em pixel de cada célula
  int tamanho = 50;

  //direction of pacman
  String direction;

  //espessura das linhas do obstáculo
  int espacamento = 2;

  //velocidade do jogador
  int vel = 1;

  //margens vertical e horizontal
  float margemV, margemH;

  //cores
  int corObstaculos, corFronteira, corBolas, corPacman;

  //ghost one setup
  int red = color(255, 0, 0);
  /**
   * Ghost velocities in pixels per frame. Positive vx moves right; positive vy moves up because
   * positions subtract vy.
   */
  int red_vx, red_vy;

  //ghost two setup
  int blue = color(51, 204, 255);
  int blue_vx, blue_vy;

  //ghost three setup
  int pink = color(255, 162, 122);
  int pink_vx, pink_vy;
  /**
   * Tells the two passes along row 1 of the pink route apart: 0 heads right, 1 heads left.
   */
  int pink_pathCount;

  //ghost four setup
  int orange = color(255, 204, 0);
  int orange_vx, orange_vy;
  /**
   * Tells the two visits to column 12 and to the bottom-right corner of the orange route apart.
   */
  int orange_pathCount;

  //pathfinding matrix 
  int[][] path;
  /**
   * path is indexed [row][column] and has a one-cell border on each side. It holds 0 for border
   * and wall, 1 for an eaten or used cell, 2 for a pellet, 3 for a tunnel end and 4 for a bonus
   * cell. wasHere marks eaten cells so that definePath does not put their pellets back.
   */
  boolean[][] wasHere;

  //variable keeping track of config change
  boolean invert;

  /**
   * While true, the frame rate rises to 350. It is cleared once the speedUp clip stops.
   */
  boolean speed;

  /**
   * While true, ghost contact is not checked.
   */
  boolean godmode; 

  String[] reader = {"0", "0", "0", "0", "0"};
  String[] text = {"0", "0", "0", "0", "0"};
  /**
   * leaderboard holds five scores for isHighscore to compare against; writeToFile fills it from
   * scores.
   */
  int[] scores = new int[5];
  int[] leaderboard = new int[5];

  /**
   * Count of value-2 cells found this frame. It drives both the score and the victory test.
   */
  int numOnScreen;
  int numEaten;
  int score = 0;
  int bestscore = 0;

  PImage img1;
  PImage img2;

  boolean soundOn = true;
  boolean pause = false;

  //player coordinates
  float px, py;

  //raio do pacman
  float pRaio;

  //velocidade vertical e horizontal
  int vx, vy;

  //Red ghost coordinates
  float red_px, red_py;

  //Blue ghost coordinates
  float blue_px, blue_py;

  //Pink ghost coordinates
  float pink_px, pink_py;

  //Orange ghost coordinates
  float orange_px, orange_py;


  //setup
  public void setup() {
    text= new String[5];
    background(1);
    // The player and ghosts move one pixel per frame, so the frame rate sets their speed in pixels
    // per second.
    frameRate(200);

    s = new Server(this, 8080); //Création serveur

    // Réglage vitesses
    vx=0;
    vy=0;
    red_vx=0;
    red_vy=0;
    blue_vx=0;
    blue_vy=0;
    pink_vx=0;
    pink_vy=0;
    orange_vx=0;
    orange_vy=0;

    //loading fonts
    crackmanFont = createFont("COPRGTL.TTF", 18);
    lotFont = createFont("COPRGTL.TTF", 18);

    //loading sounds
    minim = new Minim(this);

    intro = minim.loadFile("pacman_beginning.wav");
    intro.setGain(-12); 

    chump = minim.loadFile("pacman_chomp.wav");
    chump.setGain(-20); 

    death = minim.loadFile("pacman_death.wav");
    death.setGain(-10); 

    speedUp = minim.loadFile("pacman_speed.wav");
    speedUp.setGain(-12); 

    god = minim.loadFile("pacman_eatfruit.wav");
    god.setGain(-15); 

    ghosts = minim.loadFile("pacman_ghosts.wav");
    ghosts.setGain(-12); 

    silence = minim.loadFile("pacman_silence.wav");

    // With the 720x520 window set in settings(), integer division gives nCol = 14 and nLin = 10.
    nCol = width / tamanho;

    nLin = height / tamanho;

    //creates 2D-matrices to track wall props and ball positions
    path = new int[nLin+2][nCol+2];
    wasHere = new boolean[nLin+2][nCol+2];

    // Checked only when the JVM runs with assertions enabled.
    assert(nCol >= 5 && nLin >=5);

    // At 720x520 both margins work out to 10 pixels, since (720-700)/2 and (520-500)/2 are both
    // 10.
    margemV = ( width - nCol * tamanho ) / 2.0f;

    margemH = ( height - nLin * tamanho ) / 2.0f;

    // posições iniciais
    px = centroX(9);
    // centroX(9) = 10 + 8.5*50 = 435 and centroY(5) = 10 + 4.5*50 = 235, which puts the player at
    // the centre of cell (9,5).
    py = centroY(5);

    pRaio = 30;

    invert = false;

    speed = false;

    godmode = false;

    red_px = centroX(9);
    red_py = centroY(1);

    blue_px = centroX(7);
    blue_py = centroY(5);

    pink_px = centroX(3);
    pink_py = centroY(4);

    pink_pathCount = 0;

    // centroX(nCol) = 685 puts the orange ghost in the last column, on row 7.
    orange_px = centroX(nCol);
    orange_py = centroY(7);

    orange_pathCount = 0;
  }

  //draw
  public void draw() {
    // Returns a client that has sent data, or null, so at most one request is handled per frame.
    c = s.available();
    if (c != null) {
      Adresse = "Ip Valide vous pouvez continuer";

      msgClient = c.readString();

      if (msgClient.indexOf("commande")!=-1) {
        // "commande" has 8 characters and the next one is "=", so the command letter sits at
        // index+9. This length check keeps substring(index+9, index+10) in range; for example "GET
        // /?commande=d HTTP/1.0" gives "d".
        if (msgClient.length()>=msgClient.indexOf("commande")+10) {
          index = msgClient.indexOf("commande");
          // the command is the single character after "commande="
          Value = msgClient.substring(index+9, index+10);
        }
      }
      // Every request, with or without a command, gets a full HTTP/1.0 reply, and then the
      // connection is closed.
      c.write(HTTP_HEADER);
      c.write(Adresse);
      s.disconnect(c);
    }



    // sound and pause commands
    if (Value.charAt(0)=='m'&&(stage=="game"||stage=="pause")) {
      // Sound and pause only act during play or pause. Value is reset to "--" so that one request
      // toggles once and not on every later frame.
      soundToggle();
      Value = "--";
    }
    if (Value.charAt(0)=='p'&&(stage=="game"||stage=="pause")) {
      println("toto");
      pauseToggle();
      Value = "--";
    }


    // standard navigation
    if (stage=="menu") {
      // Starting plays the intro; the "ready" screen waits for it to finish before play begins.
      if (Value.charAt(0)=='s') {
        stage="ready";
        intro.play();
      }
      if (Value.charAt(0)=='w') {
        stage="leaderboard";
      }
      if (Value.charAt(0)=='q') {
        exit();
      }
    }

    if (stage=="leaderboard") {
      if (Value.charAt(0)=='r') {
        stage="menu";
      }
    }

    if (stage=="death") {
      // A replay from this screen calls init() to rebuild positions, sounds and grids. direction
      // is set to "right" first so the player starts out facing right.
      if (Value.charAt(0)=='s') {
        direction = "right";
        init();
        intro.play();
        stage="ready";
      }
      if (Value.charAt(0)=='q') {
        exit();
      }
      if (Value.charAt(0)=='w') {
        stage="leaderboard";
      }
    }

    if (stage=="victory") {
      if (Value.charAt(0)=='s') {
        direction = "right";
        init();
        intro.play();
        stage="ready";
      }
      if (Value.charAt(0)=='w') {
        stage="leaderboard";
      }
      if (Value.charAt(0)=='q') {
        exit();
      }
    }

    //read kepresses and move accordingly
    switch(Value.charAt(0)) {

    // Letters b, z, g and d move down, up, left and right at speed vel. Letters n, e, h and f only
    // face down, up, left or right with zero velocity. A vertical change needs px exactly on some
    // column centre, and a horizontal change needs py exactly on some row centre. Centres are
    // whole numbers (35, 85, and so on) and moves are whole pixels, so the float equality can be
    // met.
    case('b'):
      for (int i = 1; i < nCol+1; i++) {
        if (px==centroX(i) && turnDown()) {
          vx = 0;
          vy = -vel;
          direction = "down";
        }
      }
      break;

    case('d'):
      for (int i = 1; i < nLin+1; i++) {
        if (py==centroY(i) && turnRight()) {
          vx = vel;
          vy = 0;
          direction = "right";
        }
      }
      break;

    case('e'):

      for (int i = 1; i < nCol+1; i++) {
        if (px==centroX(i) && turnUp()) {
          vx = 0;
          vy = 0;
          direction = "up";
        }
      }
      break;

    case('f'):

      for (int i = 1; i < nLin+1; i++) {
        if (py==centroY(i) && turnRight()) {
          vx = 0;
          vy = 0;
          direction = "right";
        }
      }
      break;


    case('g'):

      for (int i = 1; i < nLin+1; i++) {
        if (py==centroY(i) && turnLeft()) {
          vx = -vel;
          vy = 0;
          direction = "left";
        }
      }
      break;

    case('h'):

      for (int i = 1; i < nLin+1; i++) {
        if (py==centroY(i) && turnLeft()) {
          vx = 0;
          vy = 0;
          direction = "left";
        }
      }
      break;

    case('n'):

      for (int i = 1; i < nCol+1; i++) {
        if (px==centroX(i) && turnDown()) {
          vx = 0;
          vy = 0;
          direction = "down";
        }
      }
      break;

    case('z'):

      for (int i = 1; i < nCol+1; i++) {
        if (px==centroX(i) && turnUp()) {
          vx = 0;
          vy = vel;
          direction = "up";
        }
      }
      break;
    }

    // printing background and buttons
    if (stage=="menu") {
      img1 = loadImage("menu_inicial_1_original.jpg");
      image(img1, 0, 0);
      img2 = loadImage("pacman_letras.png");
      image(img2, 40, 80);
      buttonHighlight();
    }

    if (stage=="leaderboard") {
      background(0, 0, 112);
      fill(255, 255, 0);
      textFont(crackmanFont);
      textSize(60);
      text("Top", 70, 100);

      textFont(crackmanFont);
      fill(255, 255, 0);
      textSize(40);
      text("Best score : "+bestscore+" points", 100, 200);
      fill(255, 255, 0);
      textSize(40);
      text("Last Score : "+score+" points", 100, 240);
      buttonHighlight();
    }

    if (stage=="ready") {
      background(0);
      fill(255, 255, 0);
      textSize(60);
      text("PRÊT !", width/2-130, height/2);
      textSize(15);
      text("Projet requête HTTP PACMAN : ", 80, 480);
      text("A.Auteur : Ac.EXEMPLE / B.Auteur : Ac.EXEMPLE", 80, 500);
      // Play starts on the first frame after the intro clip has ended.
      if (!intro.isPlaying()) {
        stage="game";
      }
    }

    if (stage=="game") {
      //colors
      background(0);
      // corObstaculos must be set before the maze is drawn, because definePath and turnLeft/turnUp
      // find walls by comparing screen pixels with this exact colour. When invert is on, corBolas
      // keeps its last value.
      if (!invert) {
        corObstaculos = color(50, 0, 200);        
        corFronteira = color(80, 60, 200);        
        corBolas = color(255);
      }

      if (invert) {
        corObstaculos = color(255, 69, 0);
        corFronteira = color(255, 0, 0);
      }
      if (!speed) {
        frameRate(200);
      }

      // Player colour: green with speed only, orange with speed and god mode, magenta with god
      // mode only, and yellow with neither.
      if (speed) {
        if (!godmode) {
          corPacman = color(0, 255, 0);
        }
        frameRate(350);
        // Speed mode ends when its clip ends; the next frame sets the frame rate back to 200.
        if (!speedUp.isPlaying()) {
          speed=false;
        }
      }
      if (godmode&&speed) {
        corPacman = color(255, 128, 0);
      }
      if (!godmode&&!speed) {
        corPacman = color(255, 255, 0);
      }

      //god mode "off"
      if (!godmode) {
        if (god.isPlaying()) {
          god.pause();
        }
        detectGhost();
      }
      //god mode "on"
      if (godmode) {
        if (!speed) {
          corPacman = color(255, 0, 255);
        }          
        if (!god.isPlaying()) {
          god.loop();
        }
        // God mode lasts exactly as long as the silence clip plays; pausing the game pauses that
        // clip too.
        if (!silence.isPlaying()) {
          godmode = false;
        }
      }
      //game logic
      desenharLabirinto();
      definePath();
      desenharPontos();
      printSpecials();
      desenharPacman();
      desenhaFantasmas();
      ghostPath();
      checkEvent();
      // Wraps the player across the tunnel; for example px = -1 becomes 719 and px = 720 becomes
      // 0.
      px=(px+width)%width;
      detectWall();
      numOnScreen = ballCount();
      eatBall();
      // The score is the number of pellets taken, counted as 90 minus those still on the board;
      // for example, 75 left gives 15.
      numEaten = 90-numOnScreen;
      score = numEaten;
      if (!intro.isPlaying()) {
        sound();
      }
      victoryCheck();
    }

    // Collision sets this stage, and from then on the game branch no longer runs, so everything on
    // screen stays still.
    if (stage=="death") {
      background(0);
      textFont(lotFont);
      fill(255, 0, 0);
      textSize(80);
      text("PERDU", width/2-260, height/2);
      textFont(crackmanFont);
      fill(255, 255, 0);
      textSize(40);
      textSize(15);
      text("Projet requête HTTP PACMAN : ", 80, 480);
      text("A.Auteur : Ac.EXEMPLE / B.Auteur : Ac.EXEMPLE", 80, 500);
      text("Score: "+ numEaten, width/2-250, height/2+120);
      // bestscore is updated while this screen is shown, so the leaderboard screen shows the
      // highest score reached so far.
      if (bestscore<score) {
        bestscore = score;
      }
      // Shows the message when the score beats at least one of the five leaderboard entries.
      if (isHighscore()) {
        fill(0, 255, 0);
        textSize(30);
        text("Vous avez atteint le classement!", width/2-330, height/2+50);
      }
      buttonHighlight();
    }

    if (stage=="victory") {
      chump.mute();
      ghosts.mute();
      background(0);
      textFont(lotFont);
      fill(0, 255, 0);
      textSize(60);
      text("VICTOIRE !", width/2-170, height/2);
      textFont(crackmanFont);
      fill(255, 255, 0);
      textSize(15);
      text("Projet requête HTTP PACMAN : ", 80, 480);
      text("A.Auteur : Ac.EXEMPLE / B.Auteur : Ac.EXEMPLE", 80, 500);
      textSize(40);
      text("Score: "+ score, width/2-250, height/2+100);
      if (bestscore<score) {
        bestscore = score;
      }
      textFont(lotFont);
      buttonHighlight();
    }

    // The game branch is skipped while paused and nothing clears the screen, so this text is drawn
    // over the last game frame.
    if (stage=="pause") {
      //game is already paused
      textFont(lotFont);
      fill(255, 255, 0);
      textSize(40);
      text("Pause", centroX(6)-8, centroY(4)+14);
    }
  }

  //button highlighting system
  public void buttonHighlight() {
    // Draws the command letters for the current stage. The menu also shows the last command
    // received and the server's IP so the player knows where to send requests.
    if (stage=="menu") {
      textFont(lotFont);
      fill(255, 255, 0);
      textSize(20);
      text("s : Démarrer", 80, 320);
      text("w : High Score", 80, 350);
      text("q : Sortie", 80, 380);
      text("p : Pause", 80, 410);
      text("m : Activer / désactiver le son", 80, 440);
      text("Envoyez une requête http pour commencer", 80, 200);
      text("requête http : " + Value, 80, 230);
      text("mon IP : " + Server.ip(), 80, 260);
      textSize(15);
      text("Projet requête HTTP PACMAN : ", 80, 480);
      text("A.Auteur : Ac.EXEMPLE / B.Auteur : Ac.EXEMPLE", 80, 500);

    }
    if (stage=="leaderboard") {
      fill(255, 255, 0);
      textSize(40);
      text("r : Retour", 300, 450);
    }
    if (stage=="death") {
      textFont(lotFont);
      fill(255, 255, 0);
      textSize(40);
      text("w : High Score", 300, 370);
      text("s : Rejouer", 300, 410);
      text("q : Sortie", 300, 450);
    }
    if (stage=="victory") {
      fill(255, 255, 0);
      textSize(40);
      text("w : High Score", 300, 370);
      text("s : Rejouer", 300, 410);
      text("q : Sortie", 300, 450);
    }
  }

  // créer une fonction pour dessiner le Pac-Man
  public void desenharPacman() {
    fill(corPacman);
    pushMatrix();
    // Moving happens here: the translate arguments add the velocities to px and py. py takes away
    // vy because screen y grows downward. The arc is drawn facing right, and each rotation turns
    // it toward the current direction.
    translate(px+=vx, py-=vy);
    if (direction == "left") {
      rotate(PI);
    }
    if (direction == "down") {
      rotate(PI/2);
    }
    if (direction == "up") {
      rotate(3*(PI/2));
    }

    // Stopped: the mouth stays open a quarter turn, from PI/4 to 7PI/4.
    if (vx==0 && vy==0) {
      // Stop
      arc(0, 0, pRaio, pRaio, PI/4, 2*PI-PI/4);
    } else {
      // Moving
      arc(
        0, 0, pRaio, pRaio, 
        map(millis()%350, 50, 300, 0, 0.52f), 
        map(millis()%350, 50, 300, 2*PI, 5.76f));
    }
    popMatrix();
  }

  //create the drawings of a maze    
  public void desenharLabirinto() {
    //black background
    fill(0);
    //border lines
    stroke(corFronteira);
    //border line thickness
    strokeWeight(espacamento);

    // Outer frame of the playing field, drawn with the border colour and a stroke of espacamento
    // pixels.
    rect(margemH, margemV, width-2*margemH, height-2*margemV);

    //covering border lines to create tunnel effect
    fill(0);
    noStroke();
    // Black rectangles cover the frame at row 6 on both sides, and the short lines draw the tunnel
    // walls at centroY(6) ± 25. This opens the exits that line up with the value-3 cells in path.
    rect(0, centroY(6)-25, 25, 50);
    stroke(corFronteira);
    line(centroX(0), centroY(6)-25, centroX(1)-25, centroY(6)-25);
    line(centroX(0), centroY(6)+25, centroX(1)-25, centroY(6)+25);
    noStroke();
    rect(centroX(nCol)+10, centroY(6)-25, 25, 50); 
    stroke(corFronteira);
    line(centroX(nCol)+25, centroY(6)+25, centroX(nCol+1), centroY(6)+25);
    line(centroX(nCol)+25, centroY(6)-25, centroX(nCol+1), centroY(6)-25);

    // Each call gives a 1-based column, a 1-based row, a width in cells and a height in cells.
    desenharObstaculo(2, 2, 1, 2);
    desenharObstaculo(2, 5, 2, 1);
    desenharObstaculo(2, 7, 1, 3);
    desenharObstaculo(3, 7, 1, 1);
    desenharObstaculo(4, 2, 1, 3);
    desenharObstaculo(4, 9, 2, 1);
    desenharObstaculo(5, 6, 2, 1);
    desenharObstaculo(5, 7, 1, 1);
    desenharObstaculo(4, 2, 1, 3);
    desenharObstaculo(7, 8, 2, 2);
    desenharObstaculo(6, 4, 4, 1);
    desenharObstaculo(6, 2, 1, 1);
    desenharObstaculo(8, 2, 1, 2);
    desenharObstaculo(13, 2, 1, 2);
    desenharObstaculo(11, 2, 1, 3);
    desenharObstaculo(10, 2, 1, 1);
    desenharObstaculo(12, 5, 2, 1);
    desenharObstaculo(13, 7, 1, 3);
    desenharObstaculo(12, 7, 1, 1);
    desenharObstaculo(8, 6, 3, 1);
    desenharObstaculo(10, 8, 1, 2);
    desenharObstaculo(11, 9, 1, 1);
  }

  //desenharObstaculo é utilizado para desenhar todos obsátatulos utilisando a função retângulo 
  //pattern: x position, y position, number of columns with the wall, number of lines with the wall 
  public void desenharObstaculo(int x, int y, int numC, int numL) {
    // Converts 1-based cells to pixels; for example (2,2,1,2) becomes a 50x100 rectangle at
    // (60,60). The fill must be corObstaculos exactly so that pixel sampling finds the wall.
    float x0 = margemH + (x-1) * tamanho;
    float y0 = margemV + (y-1) * tamanho;
    float larg = numC * tamanho;
    float comp = numL * tamanho;

    fill(corObstaculos); 
    noStroke(); 
    strokeWeight(espacamento/2);
    rect(x0, y0, larg, comp);
  }

  //desenharPontos é utilizado poputar o espaço interior do labirinto coom bolas
  public void desenharPontos() {
    ellipseMode(CENTER);
    fill(255); 
    noStroke();

    //parrcours du tableau path
    for ( int i=1; i<=nCol; i++ ) {
      for ( int j=1; j<=nLin; j++ ) {
        float cx = centroX(i);
        float cy = centroY(j);

        // Only value-2 cells get a 12-pixel dot; eaten, bonus, tunnel and wall cells get none.
        if ( path[j][i] == 2 ) {
          fill(corBolas);
          ellipse(cx, cy, 12, 12);
        }
      }
    }
  }

  public void desenhaFantasmas() {
    // Positions are cast to int for drawing only; the float fields keep the exact position.
    criarFantasma((int)red_px, (int)red_py, red, red_vx, red_vy);
    criarFantasma((int)blue_px, (int)blue_py, blue, blue_vx, blue_vy);
    criarFantasma((int)pink_px, (int)pink_py, pink, pink_vx, pink_vy);
    criarFantasma((int)orange_px, (int)orange_py, orange, orange_vx, orange_vy);
  }


  //funçao se utiliza para fazer os desenhos do fantasmas (círculos e triângulos derivando de suas posições)
  public void criarFantasma(int x, int y, int c, int vx, int vy) {
    // The body is a 36-pixel half-disc on top of a 12-pixel rectangle, with four triangles below
    // for the skirt. The pupils shift toward the direction of movement, compared with ±1, which is
    // vel. vy == 1 means moving up.
    int d = 36, h = 12;
    fill(c);
    arc(x, y, d, d, -PI, 0);
    rect(x-d/2, y, d, h);
    triangle(x-d/2, y+h, x-d/2, y+h+10, x-d/2+d/6, y+h);
    triangle(x-d/2+d/6, y+h, x-d/2+d/3, y+h+10, x, y+h);
    triangle(x, y+h, x-d/2+4*(d/6), y+h+10, x-d/2+5*(d/6), y+h);
    triangle(x-d/2+5*(d/6), y+h, x-d/2+d, y+h+10, x-d/2+d, y+h);
    fill(255);
    ellipse(x-8, y-2, 13, 13); 
    ellipse(x+8, y-2, 13, 13);

    if (vx == -1) {
      fill(51, 102, 255); 
      ellipse(x-10, y-2, 6, 9); 
      ellipse(x+6, y-2, 6, 9); 
      noStroke();
    } else if (vx == 1) {
      fill(51, 102, 255); 
      ellipse(x-6, y-2, 6, 9); 
      ellipse(x+10, y-2, 6, 9); 
      noStroke();
    } else if (vy == 1) {
      fill(51, 102, 255); 
      ellipse(x-8, y-4, 6, 9); 
      ellipse(x+8, y-4, 6, 9); 
      noStroke();
    } else if (vy == -1) {
      fill(51, 102, 255); 
      ellipse(x-8, y-0, 6, 9); 
      ellipse(x+8, y-0, 6, 9); 
      noStroke();
    }
  }

  /**
   * Each ghost follows a fixed loop. On each frame a ghost first moves by its velocity inside
   * translate(), then every rule whose cell matches sets a new velocity, and a later rule
   * overrides an earlier one that matched the same frame. Processing resets the matrix at the
   * start of each draw(), so these translations do not carry over.
   */
  public void ghostPath() {
    if (!invert) {
      //red ghost pathway  
      translate(red_px+=red_vx, red_py-=red_vy);
      // Red loop through cells (9,1), (9,3), (10,3), (10,5), (11,5), (11,6), (14,6), (14,1) and
      // back to (9,1), moving down first. vy = -vel means moving down.
      if (red_py>=centroY(1)&&red_px==centroX(9)) {
        red_vx = 0; 
        red_vy = -vel;
      }

      if (red_py==centroY(3)&&red_px==centroX(9)) {
        red_vx = vel;
        red_vy = 0;
      }

      if (red_px==centroX(10)&&red_py>=centroY(3)) {
        red_vx = 0;     
        red_vy = -vel;
      }
      
      if (red_py==centroY(5)&&red_px==centroX(10)) {
        red_vy = 0;
        red_vx = vel;
      }    
      if (red_px==centroX(11)&&red_py==centroY(5)) {
        red_vx = 0; 
        red_vy = -vel;
      }
      
      if (red_py==centroY(6)&&red_px!=centroX(nCol)) {
        red_vx = vel;     
        red_vy = 0;
      } 
      
      if (red_px==centroX(nCol)&&red_py>centroY(1)) {
        red_vx = 0;
        red_vy = vel;
      } 
      
      if (red_py==centroY(1)&&red_px>centroX(9)) {
        red_vx = -vel;   
        red_vy = 0;
      }
      // end red ghost
      
      translate(blue_px+=blue_vx, blue_py-=blue_vy);
      // Blue loop through (7,5), (4,5), (4,6), (1,6), (1,10), (6,10), (6,7), (7,7) and back to
      // (7,5). At (7,7) the rule sending it up comes after the rule sending it right, so it wins.
      if (blue_px>centroX(4)&&blue_py==centroY(5)) {
        blue_vx = -vel;
        blue_vy = 0;
      }
      
      if (blue_px==centroX(4)&&blue_py<centroY(6)) {
        blue_vx = 0;
        blue_vy = -vel;
      }
      
      if (blue_py==centroY(6)&&blue_px>centroX(1)) {
        blue_vx = -vel;
        blue_vy = 0;
      }
      
      if (blue_px==centroX(1)&&blue_py<centroY(nLin)) {
        blue_vy = -vel;
        blue_vx = 0;
      }
      
      if (blue_py==centroY(nLin)&&blue_px<centroX(6)) {
        blue_vx = vel;
        blue_vy = 0;
      } 
      
      if (blue_px==centroX(6)&&blue_py>centroY(7)) {
        blue_vx = 0; 
        blue_vy = vel;
      }  
      
      if (blue_py==centroY(7)&&blue_px>centroX(5)) {
        blue_vx = vel;
        blue_vy = 0;
      } 
      
      if (blue_py>centroY(5)&&blue_px==centroX(7)) {
        blue_vx = 0;
        blue_vy = vel;
      }
      // end blue ghost
      
      translate(pink_px+=pink_vx, pink_py-=pink_vy);
      // Pink loop through (3,4), (1,4), (1,1), (7,1), (7,3), (5,3), (5,1), (3,1) and back to
      // (3,4). It crosses row 1 twice, so pink_pathCount is set to 1 at (5,2) on the way up and
      // back to 0 at (3,2) on the way down.
      if (pink_px>centroX(1)&&pink_py==centroY(4)) {
        pink_vx = -vel;
        pink_vy = 0;
      } 
      
      if (pink_px==centroX(1)&&pink_py>centroY(1)) {
        pink_vx = 0;
        pink_vy = vel;
      } 
      
      if (pink_py==centroY(1)&&pink_px<centroX(7)&&pink_pathCount==0) {
        pink_vx = vel;
        pink_vy = 0;
      } 
      
      if (pink_px==centroX(7)&&pink_py<centroY(3)) {
        pink_vx = 0;
        pink_vy = -vel;
      } 
      
      if (pink_py==centroY(3)&&pink_px>centroX(5)) {
        pink_vx = -vel;
        pink_vy = 0;
      } 
      
      if (pink_px==centroX(5)&&pink_py>centroY(1)) {
        pink_vx = 0;
        pink_vy = vel;
        if (pink_py==centroY(2)) {
          pink_pathCount = 1;
        }
      } 
      
      if (pink_py==centroY(1)&&pink_px>centroX(1)&&pink_pathCount==1) {
        pink_vx = -vel;
        pink_vy = 0;
      } 
      
      if (pink_py<centroY(4)&&pink_px==centroX(3)&&pink_pathCount==1) {
        pink_vx = 0;
        pink_vy = -vel;
        if (pink_py==centroY(2)) {
          pink_pathCount = 0;
        }

        // end pink ghost
      }
      
      translate(orange_px+=orange_vx, orange_py-=orange_vy);
      // Orange loop through (14,7), (14,10), (9,10), (9,7), (11,7), (11,8), (12,8), (12,10),
      // (14,10) and back to (14,7). orange_pathCount is 1 only between (12,8) and (14,10), so the
      // same cells can lead to different turns on the two visits.
      if (orange_px==centroX(nCol)&&orange_py==centroY(7)) {
        orange_pathCount = 0;
        orange_vx = 0;
        orange_vy = -vel;
      } 
      
      if (orange_py==centroY(nLin)&&orange_px==centroX(nCol)&&orange_pathCount==0) {
        orange_vx = -vel;
        orange_vy = 0;
      } 
      
      if (orange_px==centroX(9)&&orange_py==centroY(nLin)) {
        orange_vx = 0;
        orange_vy = vel;
      } 
      
      if (orange_px==centroX(9)&&orange_py==centroY(7)) {
        orange_vx = vel;
        orange_vy = 0;
      } 
      
      if (orange_px==centroX(11)&&orange_py==centroY(7)) {
        orange_vx = 0;
        orange_vy = -vel;
      } 
      
      if (orange_px==centroX(11)&&orange_py==centroY(8)) {
        orange_vx = vel;
        orange_vy = 0;
      } 
      
      if (orange_px==centroX(11)&&orange_py==centroY(8)) {
        orange_vx = vel;
        orange_vy = 0;
      } 
      
      if (orange_px==centroX(12)&&orange_py==centroY(8)) {
        orange_pathCount=1;
        orange_vx = 0;
        orange_vy = -vel;
      } 
      
      if (orange_px==centroX(12)&&orange_py==centroY(nLin)&&orange_pathCount == 1) {
        orange_vx = vel;
        orange_vy = 0;
      } 
      
      if (orange_px==centroX(nCol)&&orange_py == centroY(nLin)&&orange_pathCount == 1) {
        orange_vx = 0;
        orange_vy = vel;
        orange_pathCount = 0;
      }
    }
    if (invert) {
      //red ghost pathway
      translate(red_px+=red_vx, red_py-=red_vy);
      // With invert on, red and blue run their loops in the opposite direction. The pink and
      // orange rules are the same as without invert. Velocities left from before the switch hold
      // until the ghost reaches a rule cell.
      if (red_py>centroY(1)&&red_px==centroX(9)) {
        red_vx = 0; 
        red_vy = vel;
      }
      
      if (red_py==centroY(3)&&red_px>centroX(9)) {
        red_vx = -vel;
        red_vy = 0;
      }
      
      if (red_px==centroX(10)&&red_py>centroY(3)) {
        red_vx = 0;     
        red_vy = vel;
      }
      
      if (red_py==centroY(5)&&red_px>centroX(10)) {
        red_vy = 0;
        red_vx = -vel;
      }    
      if (red_px==centroX(11)&&red_py>centroY(5)) {
        red_vx = 0; 
        red_vy = vel;
      }
      
      if (red_py==centroY(6)&&red_px>centroX(11)) {
        red_vx = -vel;     
        red_vy = 0;
      } 
      
      if (red_px==centroX(nCol)&&red_py<centroY(6)) {
        red_vx = 0;
        red_vy = -vel;
      } 
      
      if (red_py==centroY(1)&&red_px<centroX(nCol)) {
        red_vx = vel;   
        red_vy = 0;
      }
      //end red ghost 
      
      //blue ghost pathway
      translate(blue_px+=blue_vx, blue_py-=blue_vy);
      
      if (blue_px<centroX(7)&&blue_py==centroY(5)) {
        blue_vx = vel;
        blue_vy = 0;
      } 
      
      if (blue_px==centroX(4)&&blue_py>centroY(5)) {
        blue_vx = 0;
        blue_vy = vel;
      } 
      
      if (blue_py==centroY(6)&&blue_px<centroX(4)) {
        blue_vx = vel;
        blue_vy = 0;
      } 
      
      if (blue_px==centroX(1)&&blue_py>centroY(6)) {
        blue_vy = vel;
        blue_vx = 0;
      }  
      
      if (blue_py==centroY(nLin)&&blue_px>centroX(1)) {
        blue_vx = -vel;
        blue_vy = 0;
      }
      
      // The row-5 guard stops blue from turning down at (6,5) while it crosses column 6 heading
      // right along row 5.
      if (blue_px==centroX(6)&&blue_py<centroY(nLin)&&blue_py!=centroY(5)) {
        blue_vx = 0; 
        blue_vy = -vel;
      }      
      
      if (blue_py==centroY(7)&&blue_px>centroX(6)) {
        blue_vx = -vel;
        blue_vy = 0;
      }  
      
      if (blue_py<centroY(7)&&blue_px==centroX(7)) {
        blue_vx = 0;
        blue_vy = -vel;
      }
      // end blue ghost
      
      //pink ghost pathway
      translate(pink_px+=pink_vx, pink_py-=pink_vy);
      if (pink_px>centroX(1)&&pink_py==centroY(4)) {
        pink_vx = -vel;
        pink_vy = 0;
      }
      
      if (pink_px==centroX(1)&&pink_py>centroY(1)) {
        pink_vx = 0;
        pink_vy = vel;
      }
      
      if (pink_py==centroY(1)&&pink_px<centroX(7)&&pink_pathCount==0) {
        pink_vx = vel;
        pink_vy = 0;
      }
      
      if (pink_px==centroX(7)&&pink_py<centroY(3)) {
        pink_vx = 0;
        pink_vy = -vel;
      }
      
      if (pink_py==centroY(3)&&pink_px>centroX(5)) {
        pink_vx = -vel;
        pink_vy = 0;
      }
      
      if (pink_px==centroX(5)&&pink_py>centroY(1)) {
        pink_vx = 0;
        pink_vy = vel;
        if (pink_py==centroY(2)) {
          pink_pathCount = 1;
        }
      } 
      
      if (pink_py==centroY(1)&&pink_px>centroX(1)&&pink_pathCount==1) {
        pink_vx = -vel;
        pink_vy = 0;
      } 
      
      if (pink_py<centroY(4)&&pink_px==centroX(3)&&pink_pathCount==1) {
        pink_vx = 0;
        pink_vy = -vel;
        if (pink_py==centroY(2)) {
          pink_pathCount = 0;
        }
        //end pink ghost 
      }
      
      //orange ghost pathway
      translate(orange_px+=orange_vx, orange_py-=orange_vy);
      if (orange_px==centroX(nCol)&&orange_py==centroY(7)) {
        orange_pathCount = 0;
        orange_vx = 0;
        orange_vy = -vel;
      } 
      
      if (orange_py==centroY(nLin)&&orange_px==centroX(nCol)&&orange_pathCount==0) {
        orange_vx = -vel;
        orange_vy = 0;
      } 
      
      if (orange_px==centroX(9)&&orange_py==centroY(nLin)) {
        orange_vx = 0;
        orange_vy = vel;
      } 
      
      if (orange_px==centroX(9)&&orange_py==centroY(7)) {
        orange_vx = vel;
        orange_vy = 0;
      } 
      
      if (orange_px==centroX(11)&&orange_py==centroY(7)) {
        orange_vx = 0;
        orange_vy = -vel;
      } 
      
      if (orange_px==centroX(11)&&orange_py==centroY(8)) {
        orange_vx = vel;
        orange_vy = 0;
      } 
      
      if (orange_px==centroX(11)&&orange_py==centroY(8)) {
        orange_vx = vel;
        orange_vy = 0;
      } 
      
      if (orange_px==centroX(12)&&orange_py==centroY(8)) {
        orange_pathCount=1;
        orange_vx = 0;
        orange_vy = -vel;
      } 
      
      if (orange_px==centroX(12)&&orange_py==centroY(nLin)&&orange_pathCount == 1) {
        orange_vx = vel;
        orange_vy = 0;
      } 
      
      if (orange_px==centroX(nCol)&&orange_py == centroY(nLin)&&orange_pathCount == 1) {
        orange_vx = 0;
        orange_vy = vel;
        orange_pathCount = 0;
      }
      //end orange ghost
    }
  }


  //definir a posição do centro da célula na linha de indice i
  public float centroX(int col) {
    // Pixel centre of a 1-based column; column 1 gives 35 and column 14 gives 685. Columns 0 and
    // nCol+1 fall outside the window and are only used for the border cells.
    return margemH + (col - 0.5f) * tamanho;
  }

  //definir a posição do centro da célula na coluna de indice j
  public float centroY(int lin) {
    return  margemV + (lin - 0.5f) * tamanho;
  }

  //définir la position du pac-man en ligne/colonne en fonction de ses coordonnées (px, py)
  public int positionX(float px) {
    // Nearest 1-based cell for a pixel position. For example, px 435 gives (425/50 + 0.5) = 9, and
    // the result moves to the next cell halfway between centres.
    return (int) (( px - margemH ) / tamanho + 0.5f);
  }

  public int positionY(float py) {
    return (int) (( py - margemV ) / tamanho + 0.5f ) ;
  }

  //definirar un tablero numerico (path) donde se ubican las bolas
  public void definePath() {
    // Rebuilt every game frame over every cell, border included. A cell becomes a pellet when the
    // pixel at its centre is not the wall colour and it has not been eaten. Wall cells are never
    // written, so they keep the array's starting 0. Later rules overwrite earlier ones: border 0,
    // then tunnel 3, then bonus 4.
    for ( int j=0; j<=nLin+1; j++ ) {
      for ( int i=0; i<=nCol+1; i++ ) {
        if ( get((int)centroX(i), (int)centroY(j)) != corObstaculos && wasHere[j][i]==false ) {
          path[j][i] = 2; // creates a ball on the cell i,j
        }
        if (i == 0 || j == 0 || i == nCol+1 || j == nLin+1) { 
          path[j][i] = 0;
        }
        if ( ( (i == 0 || i == nCol+1) && j == 6)  ) {// free cells in column zero and nCol+1 foe the tunell pos
          path[j][i] = 3;
        }
        // The two invert cells are set back to 4 on every frame, so they can trigger on every
        // visit and never count as pellets.
        if ( (i == 3 && j ==3 ) || (i ==  12 &&  j == 3 ) ) {
          path[j][i] = 4; // invert  cells
        }
        // The speed and god-mode cells stay at 4 until eaten; after that wasHere keeps them at 1,
        // so each bonus can be taken once per round.
        if (wasHere[8][4] == false) {
          path[8][4] = 4; // speed cell i: 4 j: 8
        }
        if (wasHere[8][4] == true) {
          path[8][4] = 1; 
        }
        if (wasHere[8][11] == false) {
          path[8][11] = 4; // god mode cell i: 11 j: 8
        }
        if (wasHere[8][11] == true) {
          path[8][11] = 1; 
        }
      }
    }
  }

  //actions lors de la rencontre d'un obstacle 

  public boolean turnRight() {

    // Open means a non-zero value in the cell to the right of the player's rounded cell. In the
    // last column this is the border, which is open only at the row-6 tunnel.
    if (path[positionY(py)][positionX(px)+1] !=0) { 
      return true;
    } else return false;
  }    

  public boolean turnLeft() {

    // Uses screen pixels, not path, and blocks only when the player is exactly on a cell centre
    // whose left neighbour is wall-coloured, or when it is in column 1 on any row but the tunnel
    // row 6. Everywhere between centres it returns true.
    for ( int j=1; j<=nLin; j++ ) {

      for ( int i=1; i<=nCol; i++ ) {

        if (  px==centroX(i) && py==centroY(j) && ( get((int)centroX(i-1), (int)centroY(j)) == corObstaculos || (px <= centroX(1) && j!=6) ) ) {      

          return false;
        }
      }
    }
    return true;
  }

  public boolean turnDown() {

    // Same test as turnRight, one row down. On the bottom row it reads the border row, which is 0.
    if (path[positionY(py)+1][positionX(px)] != 0) {
      return true;
    } else return false;
  }

  public boolean turnUp() {

    for ( int j=1; j<=nLin; j++ ) {

      for ( int i=1; i<=nCol; i++ ) {

        // Like turnLeft, but the cell above is sampled, and row 1 is always blocked because there
        // is no vertical tunnel.
        if (  px==centroX(i) && py==centroY(j) && ( get((int)centroX(i), (int)centroY(j-1)) == corObstaculos || py<= centroY(1) ) ) {      

          return false;
        }
      }
    }
    return true;
  }

  //the following methods call the methods created for each possibility
  public void detectWall() {
    // Only the axis of the current direction is zeroed, so a wall ahead stops the player without
    // changing which way it faces.
    if (!turnRight()&&direction == "right") {
      vx=0;
    }
    if (!turnLeft()&&direction == "left"){
      vx=0;
    }
    if (!turnDown()&&direction == "down"){
      vy=0;
    }
    if (!turnUp()&&direction == "up"){
      vy=0;
    }
  }

  public void detectGhost() {
    // Contact is a centre distance under 18 pixels, half the 36-pixel ghost width. Each ghost is
    // tested on its own, with the same effect: death sound, other loops muted and stage set to
    // "death".
    if (dist(px, py, red_px, red_py) < 18) {
      death.play();
      intro.mute();
      chump.mute();
      speedUp.mute();
      ghosts.mute();
      stage = "death";
    }
    if (dist(px, py, blue_px, blue_py) < 18) {
      death.play();
      intro.mute();
      chump.mute();
      speedUp.mute();
      ghosts.mute();
      stage = "death";
    }
    if (dist(px, py, pink_px, pink_py) < 18) {
      death.play();
      intro.mute();
      chump.mute();
      speedUp.mute();
      ghosts.mute();
      stage = "death";
    }
    if (dist(px, py, orange_px, orange_py) < 18) {
      death.play();
      intro.mute();
      chump.mute();
      speedUp.mute();
      ghosts.mute();
      stage = "death";
    }
  }

  public int ballCount() {
    int balls = 0;
    // Border cells are forced to 0 or 3 by definePath, so only inner pellets are counted.
    for ( int j=0; j<=nLin+1; j++ ) {
      for ( int i=0; i<=nCol+1; i++ ) {
        if ( path[j][i] == 2) {
          balls++;
        }
      }
    }
    return balls;
  }

  public void eatBall() {
    for ( int j=0; j<=nLin+1; j++ ) {
      for ( int i=0; i<=nCol+1; i++ ) {
        // Eats only when the player is exactly on a cell centre. Bonus cells (4) are marked as
        // well, which is what lets a speed or god-mode cell fire only once.
        if (py==centroY(j)&&px==centroX(i) && (path[j][i] == 2 || path[j][i] == 4) ) {
          wasHere[j][i] = true;
          path[j][i] = 1;
        }
      }
    }
  }

  public void victoryCheck() {
    // Zero pellets left after this frame's eating ends the round as a win.
    if (numOnScreen == 0 ) {
      stage = "victory";
    }
  }

  public void printSpecials() {
    printInvertBalls();
    printSpeedBalls();
    printGodmodeBalls();
  }


  public void printInvertBalls() {
    // Invert cells are red while normal and blue while inverted; they are drawn at 16 pixels so
    // they are larger than pellets.
    if (!invert) {
      fill(255, 0, 0);
      ellipse(centroX(12), centroY(3), 16, 16);
      ellipse(centroX(3), centroY(3), 16, 16);
    }
    if (invert) {
      fill(80, 60, 200);
      ellipse(centroX(12), centroY(3), 16, 16);
      ellipse(centroX(3), centroY(3), 16, 16);
    }
  }  

  public void printSpeedBalls() {
    if (path[8][4] == 4) {
      fill(0, 255, 0); 
      ellipse(centroX(4), centroY(8), 16, 16);
    }
  }

  public void printGodmodeBalls() {
    if (path[8][11] == 4) {
      fill(255, 0, 255);
      ellipse(centroX(11), centroY(8), 16, 16);
    }
  }

  public void checkEvent() {
    // Flips on every frame the player's position equals either invert cell. Moving one pixel per
    // frame, the player spends a single frame on a centre as it passes through.
    if (px == centroX(12) && py == centroY(3)||px == centroX(3) && py == centroY(3)) {
      invert = !invert;
    }  
    // checkEvent runs before eatBall, so the cell still reads 4 when the player arrives. eatBall
    // then sets it to 1, and the bonus fires once.
    if (px == centroX(4) && py == centroY(8) && path[8][4] == 4 ) {
      speed = true;
      speedUp.play();
    }  
    if (px == centroX(11) && py == centroY(8) && path[8][11] == 4 ) {
      godmode = true;
      silence.play();
    }
  }

  public void pauseToggle() {
    // Used both to pause and to resume; the 'p' command can arrive in either stage.
    pause = !pause;
    pauseControl();
  }

  public void pauseControl() {
    if (pause) {
      stage = "pause";
      intro.mute();
      chump.mute();
      death.mute();
      god.mute();
      speedUp.mute();
      // speedUp and silence are paused as well, so the parts left of the clips that time speed
      // and god mode are kept across the pause.
      speedUp.pause();
      silence.pause();
    }
    if (!pause) {
      // Goes back to "game" and unmutes, then soundControl mutes again if the sound is off. The
      // speed and god-mode clips resume from where they were paused, so those timers continue.
      loop();
      stage = "game";
      intro.unmute();
      chump.unmute();
      death.unmute();
      god.unmute();
      speedUp.unmute();
      // mutes them again if the sound is off
      soundControl();
      if (speed) {
        speedUp.play();
      }
      if (godmode) {
        silence.play();
      }
    }
  }  

  public void sound() {
    // The chomp loop plays only while the player is moving; the ghost loop restarts whenever it
    // has finished.
    if (!chump.isPlaying()) {
      if (vx!=0||vy!=0) {
        chump.loop();
      }
    }
    if (vx==0&&vy==0) {
      chump.pause();
    }
    if (!ghosts.isPlaying()) {
      ghosts.loop();
    }
  }

  public void soundToggle(){
    soundOn = !soundOn;
    // soundControl applies the new flag to each sound except silence, which only times god mode.
    soundControl();
  }

  public void soundControl(){
    if(!soundOn){
      intro.mute();
      chump.mute();
      death.mute();
      speedUp.mute();
      ghosts.mute();
      god.mute();    
    }    
    if(soundOn){
      intro.unmute();
      chump.unmute();
      death.unmute();
      speedUp.unmute();
      ghosts.unmute();
      god.unmute();    
    }    
  }  

  public void sortArray(int[] array) {
    // Sorts in place in descending order by swapping each earlier element with any larger later
    // one; for example [3,9,1] becomes [9,3,1].
    for (int i = 0; i < array.length-1; i++) {
      for (int j = i+1; j < array.length; j++) {
        if (array[i] < array[j]) {
          int tmp = array[i];
          array[i] = array[j];
          array[j] = tmp;
        }
      }
    }
  }  

  //not used anywhere
  public void writeToFile() {
    // Works only in memory: it sorts scores and copies its first five values into leaderboard.
    // Both arrays have five slots.
    sortArray(scores);
    for (int i=0; i< leaderboard.length; i++) {
      leaderboard[i] = scores[i];
    }
  }  

  public boolean isHighscore() {
    // Returns true as soon as score beats any one of the five entries. With the five zeros that
    // init() leaves, any positive score counts.
    for (int i = 4; i>=0; i--) {
      if (score>(leaderboard[i])) {
        return true;
      }
    }
    return false;
  }

  /**
   * Rebuilds the state for a new round. The old Minim is stopped, which frees its sound lines, and
   * the sounds are reloaded through a new one, muted if the sound is off. wasHere is cleared so
   * every ball comes back. The leaderboard is reset to five zeros.
   */
  public void init() {
    vx=0; 
    vy=0; 
    red_vx=0; 
    red_vy=0; 
    blue_vx=0; 
    blue_vy=0; 
    pink_vx=0; 
    pink_vy=0; 
    orange_vx=0; 
    orange_vy=0; 

    crackmanFont = createFont("COPRGTL.TTF", 18);
    lotFont = createFont("COPRGTL.TTF", 18);

    // The old Minim is stopped before the new one loads the same files.
    minim.stop();
    minim = new Minim(this);

    intro = minim.loadFile("pacman_beginning.wav");
    intro.setGain(-12); 

    chump = minim.loadFile("pacman_chomp.wav");
    chump.setGain(-20); 

    death = minim.loadFile("pacman_death.wav");
    death.setGain(-10); 

    speedUp = minim.loadFile("pacman_speed.wav");
    speedUp.setGain(-12); 

    god = minim.loadFile("pacman_eatfruit.wav");
    god.setGain(-15); 

    ghosts = minim.loadFile("pacman_ghosts.wav");
    ghosts.setGain(-12); 

    silence = minim.loadFile("pacman_silence.wav");
    // Applies soundOn to the new players, since a replay must not undo a mute.
    soundControl();

    nCol = width / tamanho;

    nLin = height / tamanho;

    path = new int[nLin+2][nCol+2];
    wasHere = new boolean[nLin+2][nCol+2];
    leaderboard = new int[5];

    assert(nCol >= 5 && nLin >=5);

    margemV = ( width - nCol * tamanho ) / 2.0f;

    margemH = ( height - nLin * tamanho ) / 2.0f;

    px = centroX(9);
    py = centroY(5);

    pRaio = 30;

    invert = false;

    speed = false;

    godmode = false;

    red_px = centroX(9);
    red_py = centroY(1);

    blue_px = centroX(7);
    blue_py = centroY(5);

    pink_px = centroX(3);
    pink_py = centroY(4);

    pink_pathCount = 0;

    orange_px = centroX(nCol);
    orange_py = centroY(7);

    orange_pathCount = 0;
  }

  /**
   * In a sketch run outside the Processing editor, size() belongs in settings(). It fixes width at
   * 720 and height at 520 before setup(), which gives the 14x10 grid.
   */
  public void settings() {   
 
    //Tamanho da janela: largura e altura 
     size(720, 520);
 
   }
  
  
 
   static public void main(String[] passedArgs) {
 
     // Passes the sketch class name to PApplet.main, which creates the window and runs settings(),
     // setup() and draw(). Any command-line arguments are appended after it.
     String[] appletArgs = new String[] { "pacman" };
 
     if (passedArgs != null) {
 
       PApplet.main(concat(appletArgs, passedArgs));
 
     } else {
 
       PApplet.main(appletArgs);
 
     }
 
   }
 
}
