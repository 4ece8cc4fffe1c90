/*
 * Shows a full-screen map picker that cycles through ten stage icons with left and right, and on
 * fire opens a new RaceScreen. The choice goes through the public static selectedName, which the
 * RaceScreen constructor reads to load "/res/img/<name>.png" as the road. Paint works out the
 * caption from the selected index on each frame and then asks for another repaint, so the canvas
 * redraws without pause. Key -7 goes back to a new VehicleMenu instead.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MapMenu extends Canvas implements Runnable {
  private Image background,desertIcon,highwayIcon,caveIcon,arcticCaveIcon,marsIcon,arcticIcon,alienPlanetIcon,moonIcon,forestIcon,countrysideIcon;
  private boolean running=false;
  private volatile Thread thread=null;
  /**
   * Index of the shown stage, kept between 1 and 10 by keyPressed; each value maps to one icon and
   * name in paint and one name in keyPressed.
   */
  private int selected = 1;
  /**
   * Static so RaceScreen can still read it after this canvas has been replaced; it holds the
   * caption while browsing and the string chosen on fire after that.
   */
  public static String selectedName="";
  
  public final void run() {
  }
  
  private void stop(){
	  running=false;
	  thread=null;
  }
  
  /**
   * Draws the white fill, the background, the icon for the current index at y=135 and its caption;
   * the repaint at the end queues the next frame at once.
   */
  public final void paint(Graphics g) {
      g.setColor(255,255,255);
      g.fillRect(0,0,getWidth(),getHeight());
      g.drawImage(background,0,0,Graphics.TOP|Graphics.LEFT);
      if (selected == 1) {selectedName = "Каунтрисайд";g.drawImage(countrysideIcon,0,135,Graphics.TOP|Graphics.LEFT);}     
      if (selected == 2) {selectedName = "Дезерт";g.drawImage(desertIcon,0,135,Graphics.TOP|Graphics.LEFT);}  
      if (selected == 3) {selectedName = "Хайдвей";g.drawImage(highwayIcon,0,135,Graphics.TOP|Graphics.LEFT);}        
      if (selected == 4) {selectedName = "Форест";g.drawImage(forestIcon,0,135,Graphics.TOP|Graphics.LEFT);} 
      if (selected == 5) {selectedName = "Каве";g.drawImage(caveIcon,0,135,Graphics.TOP|Graphics.LEFT);} 
      if (selected == 6) {selectedName = "Арктик Каве";g.drawImage(arcticCaveIcon,0,135,Graphics.TOP|Graphics.LEFT);} 
      if (selected == 7) {selectedName = "Арктик";g.drawImage(arcticIcon,0,135,Graphics.TOP|Graphics.LEFT);} 
      if (selected == 8) {selectedName = "Марс";g.drawImage(marsIcon,0,135,Graphics.TOP|Graphics.LEFT);} 
      if (selected == 9) {selectedName = "Луна";g.drawImage(moonIcon,0,135,Graphics.TOP|Graphics.LEFT);} 
      if (selected == 10) {selectedName = "НЛО";g.drawImage(alienPlanetIcon,0,135,Graphics.TOP|Graphics.LEFT);} 
      //Название меню
      g.drawString("Выбор карты", 60, 12, Graphics.TOP|Graphics.LEFT);
      //Название карты
      g.drawString(selectedName, 60, 110, Graphics.TOP|Graphics.LEFT);
      repaint();
  }
   
  //События нажатия
  protected final void keyPressed(int keyCode) {
      int gameAction = getGameAction(keyCode);
      // Key -7 is matched by raw key code, apart from the game-action switch below.
      if (keyCode==-7) { stop();
          System.gc(); Main.display.setCurrent(new VehicleMenu());}
      switch (gameAction) {
          // The index wraps at both ends: from 1 a left press gives 0, which becomes 10, and from
          // 10 a right press gives 11, which becomes 1.
          case LEFT: {selected--;
              if (selected <= 0) selected = 10; break;}
          case RIGHT: {selected++;
              if (selected > 10) selected = 1; break;}
          case FIRE: {
          	// selectedName must be set before new RaceScreen() runs, because that constructor
          	// copies it into the road image path; for stage 1 it loads /res/img/countryside.png.
          	if (selected == 1) {selectedName = "countryside";stop();Main.display.setCurrent(new RaceScreen());}//Каунтрисайд
      		if (selected == 2) {selectedName = "desert";stop();Main.display.setCurrent(new RaceScreen());}//Дезерт  
      		if (selected == 3) {selectedName = "highway";stop();Main.display.setCurrent(new RaceScreen());}//Хайдвей 
      		if (selected == 4) {selectedName = "Форест";stop();Main.display.setCurrent(new RaceScreen());}//форест
      		if (selected == 5) {selectedName = "Каве";stop();Main.display.setCurrent(new RaceScreen());}//каве
      		if (selected == 6) {selectedName = "Арктик Каве";stop();Main.display.setCurrent(new RaceScreen());}//Арктик каве
      		if (selected == 7) {selectedName = "Арктик";stop();Main.display.setCurrent(new RaceScreen());}//Арктик
      		if (selected == 8) {selectedName = "Марс";stop();Main.display.setCurrent(new RaceScreen());}//Марс  
      		if (selected == 9) {selectedName = "Луна";stop();Main.display.setCurrent(new RaceScreen());}//Луна  
      		if (selected == 10) {selectedName = "НЛО";stop();Main.display.setCurrent(new RaceScreen());}//НЛО  
          	break;}
      }
  }

  /**
   * All images load under one catch, so an exception at one load skips every load after it and
   * those fields stay null.
   */
  public MapMenu() {
      setFullScreenMode(true);
      try {
          background = Image.createImage("/res/img/menu_bg.png");
          alienPlanetIcon = Image.createImage("/res/img/stage_alienplanet.png");
          arcticIcon = Image.createImage("/res/img/stage_arctic.png");
          arcticCaveIcon = Image.createImage("/res/img/stage_arctic_cave.png");
          caveIcon = Image.createImage("/res/img/stage_cave.png");
          countrysideIcon = Image.createImage("/res/img/stage_countryside.png");
          desertIcon = Image.createImage("/res/img/stage_desert.png");
          forestIcon = Image.createImage("/res/img/stage_forest.png");
          highwayIcon = Image.createImage("/res/img/stage_highway.png");
          marsIcon = Image.createImage("/res/img/stage_mars.png");
          moonIcon =  Image.createImage("/res/img/stage_moon.png");
      } catch (Exception e) {} 
      selected = 1;
  }
}
