/*
 * Shows a full-screen vehicle picker that cycles through eight icons with left and right, stores
 * the choice in the public static selectedName and opens a new MapMenu on fire. RaceScreen later
 * reads that name to load /res/img/<name>.png as the car. Paint works out the caption from the
 * selected index on each frame and asks for another repaint, so the canvas redraws without pause.
 * Key -7 ends the MIDlet through Main.midlet.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class VehicleMenu extends Canvas implements Runnable {
  private Image background,jeepIcon,motocrossIcon,racecarIcon,monsterIcon,quadbikeIcon,rallycarIcon,snowmobileIcon,tankIcon;
  private boolean running=false;
  private volatile Thread thread=null;
  /**
   * Kept between 1 and 8 by the wrap in keyPressed.
   */
  private int selected = 1;
  /**
   * Static so RaceScreen can still read it after two screen changes.
   */
  public static String selectedName="";
  
  public final void run() {}
  
  private void stop(){
	  running=false;
	  thread=null;
  }
  
  public final void paint(Graphics g) {
      g.setColor(255,255,255);
      g.fillRect(0,0,getWidth(),getHeight());
      g.drawImage(background,0,0,Graphics.TOP|Graphics.LEFT);
      if (selected == 1) {selectedName = "jeep";g.drawImage(jeepIcon,0,135,Graphics.TOP|Graphics.LEFT);}     
      if (selected == 2) {selectedName = "Мотокросс";g.drawImage(motocrossIcon,0,135,Graphics.TOP|Graphics.LEFT);}  
      if (selected == 3) {selectedName = "Спортяга";g.drawImage(racecarIcon,0,135,Graphics.TOP|Graphics.LEFT);}        
      if (selected == 4) {selectedName = "Монстр";g.drawImage(monsterIcon,0,135,Graphics.TOP|Graphics.LEFT);} 
      if (selected == 5) {selectedName = "Байк";g.drawImage(quadbikeIcon,0,135,Graphics.TOP|Graphics.LEFT);} 
      if (selected == 6) {selectedName = "rallycar";g.drawImage(rallycarIcon,0,135,Graphics.TOP|Graphics.LEFT);} 
      if (selected == 7) {selectedName = "Снегоход";g.drawImage(snowmobileIcon,0,135,Graphics.TOP|Graphics.LEFT);} 
      if (selected == 8) {selectedName = "Танк";g.drawImage(tankIcon,0,135,Graphics.TOP|Graphics.LEFT);} 
      //Название меню
      g.drawString("Выбор Машины", 60, 12, Graphics.TOP|Graphics.LEFT);
      //Название транспорта
      g.drawString(selectedName, 60, 110, Graphics.TOP|Graphics.LEFT);
      repaint();
  }
   
  //События нажатия
  protected final void keyPressed(int keyCode) {
      int gameAction = getGameAction(keyCode);
      // destroyApp is called by hand before notifyDestroyed, because after notifyDestroyed the
      // platform treats the MIDlet as destroyed without calling destroyApp itself.
      if (keyCode==-7) { stop();
          System.gc(); Main.midlet.destroyApp(true); Main.midlet.notifyDestroyed();}
      switch (gameAction) {
          // The index wraps at both ends: from 1 a left press gives 0, which becomes 8, and from 8
          // a right press gives 9, which becomes 1.
          case LEFT: {selected--;
              if (selected <= 0) selected = 8; break;}
          case RIGHT: {selected++;
              if (selected > 8) selected = 1; break;}
          case FIRE: {
          	// The name set here must match an image under /res/img that RaceScreen loads; choosing
          	// 1 later loads /res/img/jeep.png.
          	if (selected == 1) {selectedName = "jeep";stop();Main.display.setCurrent(new MapMenu());}
      		if (selected == 2) {selectedName = "Мотокросс";stop();Main.display.setCurrent(new MapMenu());}  
      		if (selected == 3) {selectedName = "Спортяга";stop();Main.display.setCurrent(new MapMenu());}  
      		if (selected == 4) {selectedName = "Монстр";stop();Main.display.setCurrent(new MapMenu());}  
      		if (selected == 5) {selectedName = "Байк";stop();Main.display.setCurrent(new MapMenu());}  
      		if (selected == 6) {selectedName = "rallycar";stop();Main.display.setCurrent(new MapMenu());}  
      		if (selected == 7) {selectedName = "Снегоход";stop();Main.display.setCurrent(new MapMenu());}  
      		if (selected == 8) {selectedName = "Танк";stop();Main.display.setCurrent(new MapMenu());}  
          	break;}
      }
  }

  /**
   * All images load under one catch, so a failed load skips every load after it and leaves those
   * icons null.
   */
  public VehicleMenu(){
      setFullScreenMode(true);
      try {
          background = Image.createImage("/res/img/menu_bg.png");
          jeepIcon = Image.createImage("/res/img/icon_jeep.png");
          monsterIcon = Image.createImage("/res/img/icon_monster.png");
          motocrossIcon = Image.createImage("/res/img/icon_motocross_bike.png");
          quadbikeIcon =  Image.createImage("/res/img/icon_quadbike.png");
          racecarIcon = Image.createImage("/res/img/icon_racecar.png");
          rallycarIcon = Image.createImage("/res/img/icon_rallycar.png");
          snowmobileIcon = Image.createImage("/res/img/icon_snowmobile.png");
          tankIcon = Image.createImage("/res/img/icon_tank.png");
      } catch (Exception e) {} 
      selected = 1;
  }
}
