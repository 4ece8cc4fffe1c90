/*
 * Runs the race. The constructor builds the car and road image paths from the names the two menus
 * left in their static fields, opens two SoundPlayers and starts a thread on run. keyPressed sets
 * four key flags and keyReleased clears them. Every 5 ms the loop turns those flags into speed,
 * distance, road scroll, wheel rotation and car height, then asks for a repaint. Paint only reads
 * that state to draw the road, car, wheels and readouts. Key -7 clears running, which ends the
 * loop, closes both sounds and shows a new VehicleMenu.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.LayerManager;
import javax.microedition.lcdui.game.Sprite;

public final class RaceScreen extends Canvas implements Runnable {
	
	public RaceScreen() {
        setFullScreenMode(true);
        try {       	
        	carName = VehicleMenu.selectedName;
        	mapName = MapMenu.selectedName;
        	// A loop count of -1 repeats the music until it is stopped; the engine sound plays
        	// once per start.
        	bgMusic = new SoundPlayer("/res/audio/bgmusic_1.mp3","audio/mp3",-1);
        	engineSound = new SoundPlayer("/res/audio/engine.mp3","audio/mp3",1);
            carImage = Image.createImage("/res/img/"+carName+".png");
            fuelIcon = Image.createImage("/res/img/fuel_icon.png");
            progressBarBackground = Image.createImage("/res/img/pb_bg.png");
            distanceIcon = Image.createImage("/res/img/distance_icon.png");
            pauseIcon = Image.createImage("/res/img/pause.png");
            coinIcon = Image.createImage("/res/img/coin_icon.png");
            speedometerImage = Image.createImage("/res/img/speedo.png");
            distanceIcon = Image.createImage("/res/img/distance_icon.png");
            roadImage = Image.createImage("/res/img/"+mapName+".png");
            wheelImage = Image.createImage("/res/img/whel.png");
            frontWheel = new Sprite(wheelImage);
            rearWheel = new Sprite(wheelImage);
        } catch (Exception e) {e.printStackTrace();}   
       
        // The loop thread starts here, so every field it reads must already be set; the field
        // initializers have run before this constructor body.
        new Thread(this).start();
    }
	
	public final void paint(Graphics g) {
		g.setFont(font);
		g.setColor(0x64);g.fillRect(0, 0, screenWidth, screenHeight);
		//звуки
		bgMusic.play();
		//прорисовка дороги
		g.drawImage(roadImage,roadX,0,Graphics.TOP|Graphics.LEFT);
		// Two copies of the road are drawn at offsets that run moves together, so one copy covers
		// the gap the other leaves while scrolling.
		g.drawImage(roadImage,secondRoadX,0,Graphics.TOP|Graphics.LEFT);
		//прорисовка тачек
		g.drawImage(carImage,carX,carY,Graphics.TOP|Graphics.LEFT);
		rearWheel.setPosition(7, 39);
		frontWheel.setPosition(88, 39);
        layerManager = new LayerManager();
        layerManager.append(frontWheel);
        layerManager.append(rearWheel);
        // LayerManager.paint shifts each layer by the given point, so the wheels land at carX+7
        // and carX+88, at carY+39; frontWheel was appended first, so it is drawn on top.
        layerManager.paint(g, carX,carY);
        //прорисовка информации об игре
        g.drawImage(fuelIcon,10,10,Graphics.TOP|Graphics.LEFT);
        g.drawImage(progressBarBackground,52,15,Graphics.TOP|Graphics.LEFT);
        g.drawImage(coinIcon,10, 52,Graphics.TOP|Graphics.LEFT);
        g.drawImage(pauseIcon,190, 270,Graphics.TOP|Graphics.LEFT);
        g.drawImage(speedometerImage,0, 256,Graphics.TOP|Graphics.LEFT);
        g.drawImage(distanceIcon,120,10,Graphics.TOP|Graphics.LEFT);
        g.setColor(255,255,255);
        // A nonzero value is shown with a trailing 0, so the readout is ten times the stored
        // value: a distance of 57 shows as 570, and zero shows as a single 0.
        if(distance==0)
		{	
			g.drawString(""+distance+" ", 162, 10,Graphics.TOP|Graphics.LEFT);
		} else g.drawString(""+distance+"0", 162, 10,Graphics.TOP|Graphics.LEFT);
		if(speed==0)
		{	
			g.drawString(""+speed+" ", 19, 277,Graphics.TOP|Graphics.LEFT);
		} else
		{	
			g.drawString(""+speed+"0", 19, 277,Graphics.TOP|Graphics.LEFT);
			g.setColor(0);
			g.fillRect(54, 17,fuelWidth-40+54, 14);
		}
		// The fuel bar is fuelWidth+14 pixels wide: 64 at the starting 50, one pixel shorter for
		// each tick spent accelerating.
		g.setColor(0);
		g.fillRect(54, 17,fuelWidth-40+54, 14);
	}
	
	public final void keyPressed(int code) {
		// -7 returns to vehicle choice, ending this screen's loop thread and closing its sounds.
		if (code == -7) {running = false; bgMusic.close(); engineSound.close(); System.gc(); Main.display.setCurrent(new VehicleMenu());}//Возврат в меню выбора машины
		// Codes -3, -4, -1 and -2 are matched alongside the number keys; a press only sets a flag,
		// which run reads on its next tick.
		if (code == Canvas.KEY_NUM4 || code == -3) {
			steeringLeft = true;
		}
		if (code == Canvas.KEY_NUM6 || code == -4) {
			steeringRight = true;
		}
		if (code == Canvas.KEY_NUM2 || code == -1) {
			accelerating = true;
		}
		if (code == Canvas.KEY_NUM8|| code == -2) {
			braking = true;
		}
	}
	
	public final void keyReleased(int code) {
		if (code == Canvas.KEY_NUM4 || code == -3) {
			steeringLeft = false;
		}
		if (code == Canvas.KEY_NUM6|| code == -4) {
			steeringRight = false;
		}
		if (code == Canvas.KEY_NUM2 || code == -1) {
			accelerating = false;
		}
		if (code == Canvas.KEY_NUM8 || code == -2) {
			braking = false;
		}
	}
	
	/**
	 * Each tick moves the wheel transform through Sprite.TRANS_ROT90, TRANS_ROT270 and
	 * TRANS_ROT180 in turn.
	 */
	public final void run() {
		while (running)
		{
			//вращение колёс
			if (wheelTransform == 5) {wheelTransform = 6;} 
	        else if (wheelTransform == 6) {wheelTransform = 3;} 
	        else if (wheelTransform == 3) {wheelTransform = 5;}
			//движение тачки	
			if (accelerating) {speed += 1;fuelWidth-=1;}
			// Per tick, speed changes by the sum of the active inputs: accelerating with right
			// held gives +2, and no keys gives -1 until the clamp below holds it at 0.
			if (!accelerating) {speed -= 1;}// замедление
			if (braking) {speed -= 1;}//торможение
			if (steeringRight) {speed += 1;}
			if (steeringLeft) {speed -= 1;}
			// The wheels turn and the engine sound starts only while speed is above 0.
			if (speed <= 0) {speed = 0;}
			else if (speed >= 0){frontWheel.setTransform(wheelTransform);rearWheel.setTransform(wheelTransform);engineSound.play();}//анимация колёс
			//движение дороги
			distance += speed;roadX -= speed;secondRoadX -= speed;
			// With the 240-pixel width, the first copy jumps back to 0 once it reaches -297, and
			// the second copy jumps to 297 once it reaches 0.
			if(roadX <= -(screenWidth + 57))roadX = 0;
	        if(secondRoadX <= 0) secondRoadX = screenWidth + 57;
	        //движение по осям
	        if(carY <= 180) carY+=2;
	        // From its start height of 106, carY climbs by 2 each tick to 178. From 178 the first
	        // test lifts it to 180 and this test drops it back, so it settles at 178.
	        if(carY >= 180) carY-=2;
	      
	        // The clamp runs after distance and the road have moved, so a single tick can still
	        // advance by up to 32 before speed is set back to 30.
	        if (speed >= maxSpeed) speed = maxSpeed;
	        
		    repaint(0,0,screenWidth,screenHeight);
		    try {
		        Thread.sleep(5);
		      } 
		    catch (Exception e) {}
		}
      }

	//Ширина и Высота приложения
	private int screenWidth=240,screenHeight=320;
	//карта
	private int roadX = 0,secondRoadX = screenWidth + 57;
	//Позиция тачки
	private int carX = screenWidth-(screenWidth - 30),carY = screenHeight/3;
	//бак
	private int fuelWidth = 50, unusedCounter = 60;
	//цикл игры
	private volatile boolean running = true;
	//скорость и дистанция
	private int speed = 0;
	private int maxSpeed = 30;
	private int distance = 0;
	//вращение колёс
	private int wheelTransform = 5;
	//управление	
	private boolean accelerating;
	private boolean braking;
	private boolean steeringLeft;
	private boolean steeringRight;
	//колёса
	private Sprite frontWheel, rearWheel;
	//тачка
	private Image carImage;
	/**
	 * Filled from VehicleMenu.selectedName and used only to build the car image path.
	 */
	private String carName="";
	//карта
	private Image roadImage; 
	private String mapName="";
	//остальные мелочи
	private Image wheelImage,fuelIcon,progressBarBackground,distanceIcon,pauseIcon,coinIcon,speedometerImage;
	//шрифт
	private Font font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL);
	//слои
	private LayerManager layerManager;
	//звуки 
	private SoundPlayer engineSound,bgMusic;
}
