/*
 * Wraps an MMAPI Player built from a bundled resource stream, which the constructor prefetches
 * with the given loop count. Every exception is swallowed, so after a failed load both play and
 * close do nothing.
 */
import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

public final class SoundPlayer {
	private Player player;
	private InputStream stream;
    public SoundPlayer(String fname, String contentType, int loopCount) {
        try {
             stream = getClass().getResourceAsStream(fname);
             player = Manager.createPlayer(stream, contentType);
             player.setLoopCount(loopCount);
             player.prefetch();
        } catch (Exception e) {return;}
     }
    public final void play() {
    	try {
    		player.start();
    	} catch (Exception e) {return;}
    }
    public final void close() {
    	try {
    		player.close();
    	} catch (Exception e) {return;}
    }
}
