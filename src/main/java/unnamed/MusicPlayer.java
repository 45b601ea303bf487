/*
 * Plays one MIDI resource at a time through a single static MMAPI Player; pause and resume switch
 * playback off and on. play creates a new player only when none exists, the current one is
 * prefetched, or a different resource is requested. stop releases the player and drops it, but
 * keeps currentSource and loopCount so resume can start the same track again.
 */
package unnamed;

import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

public final class MusicPlayer {
	private static boolean enabled = true;
	private static Player player;
	private static String currentSource;
	private static int loopCount;
	private static int volume = 100;

	public static void resume() {
		enabled = true;
		if (currentSource != null)
			play(loopCount, currentSource);
	}

	public static void pause() {
		enabled = false;
		stop();
	}

	/**
	 * While playback is disabled nothing is recorded, so a later resume replays the earlier
	 * source, not this one.
	 */
	public static void play(int loops, String resource) {
		if (enabled) {
			loopCount = loops;
			// A player that is already started on the same resource is left running, so repeated
			// calls do not restart the track.
			if (player == null || player.getState() == Player.PREFETCHED
					|| (currentSource != null && !currentSource.equals(resource))) {
				if (player != null)
					stop();
				try {
					InputStream inputstream = new MusicPlayer().getClass().getResourceAsStream(resource);
					player = Manager.createPlayer(inputstream, "audio/midi");
					currentSource = resource;
					player.realize();
					player.prefetch();
					VolumeControl volumeControl = (VolumeControl) player.getControl("VolumeControl");
					volumeControl.setLevel(volume);
					if (player.getState() != Player.STARTED) {
						// A count of 0 becomes -1, which MMAPI treats as endless looping; any
						// negative count skips setLoopCount and keeps the player's default.
						if (loops >= 0) {
							if (loops == 0) {
								loops = -1;
							}
							player.setLoopCount(loops);
						}
						player.start();
					}
					else {
						System.out.println("Player already started!");
					}
				}
				catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	public static void stop() {
		if (player != null)
			try {
				// Only a prefetched or started player is deallocated, but every player is closed
				// before the reference is dropped.
				if (player.getState() != Player.REALIZED && player.getState() != Player.UNREALIZED) {
					player.deallocate();
				}
				player.close();
				player = null;
			}
			catch (Exception e) {
				e.printStackTrace();
			}
	}

}
