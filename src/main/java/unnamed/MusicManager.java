package unnamed;

/**
 * The music setting. Off until the sound question turns it on; MusicPlayer plays the track.
 */
public final class MusicManager {
	private static MusicManager instance;
	private boolean musicOn;

	public static MusicManager getInstance() {
		if (instance == null) {
			instance = new MusicManager();
		}
		return instance;
	}

	/**
	 * On starts the background track looping (loop count 0), off stops it.
	 */
	public final void playMusic(boolean on) {
		musicOn = on;
		if (on) {
			MusicPlayer.play(0, ResourcePaths.bigResourcePath + "/resources/music.mid");
		} else {
			MusicPlayer.stop();
		}
	}

	public final boolean isMusicOn() {
		return musicOn;
	}

	public final void toggleMusic() {
		playMusic(!musicOn);
	}

	public final void stopMusic() {
		playMusic(false);
	}

	/**
	 * Hiding stops the track and showing resumes it, only while music is on.
	 */
	public final void setPaused(boolean paused) {
		if (musicOn) {
			if (paused) {
				MusicPlayer.pause();
			} else {
				MusicPlayer.resume();
			}
		}
	}
}
