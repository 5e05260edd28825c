/*
 * Keeps one media Player per configured sound, created on demand from /sound/ resources. playTrack
 * remembers the requested track and loop count even while sound is disabled, so resumeTrack and
 * toggleSound can start it later. loadPlayer prepares a player through realize and prefetch and
 * applies the stored volume and loop count; startPlayer then starts it. stopAll stops the players,
 * and releaseAll closes them.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

public final class SoundManager {
	public static SoundManager instance = null;
	public boolean enabled = false;
	private Player[] players = null;
	private int volume = 100;
	/**
	 * -1 means no track has been requested yet; isPlaying and resumeTrack both allow for it.
	 */
	private int currentTrack = -1;
	private int loopCount = 1;

	public SoundManager() {
		this.players = new Player[SoundConfig.soundCount];
	}

	public final boolean toggleSound(boolean resume) {
		this.enabled = !this.enabled;
		if(this.enabled) {
			if(resume) {
				// Enabling with resume restarts the remembered track unless it is already running.
				if(!this.isPlaying(this.currentTrack)) {
					this.resumeTrack();
				}
			}
		}
		else {
			this.stopAll();
		}

		return this.enabled;
	}

	private void loadPlayer(int id, int loopCount) {
		try {
			// An existing player is torn down in state order (stopped, deallocated, then closed)
			// before its slot is cleared.
			if(this.players[id] != null) {
				try {
					if(this.players[id].getState() == Player.STARTED) {
						this.players[id].stop();
					}

					if(this.players[id].getState() == Player.PREFETCHED) {
						this.players[id].deallocate();
					}

					if((this.players[id].getState() == Player.REALIZED) || (this.players[id].getState() == Player.UNREALIZED)) {
						this.players[id].close();
					}
				}
				catch(Exception e) {
					e.printStackTrace();
				}

				this.players[id] = null;
				System.gc();
			}

			String fileName = SoundConfig.soundFiles[id];
			String mimeType = "audio/x-wav";
			// The MIME type comes from the last three characters of the file name; an unknown
			// extension falls back to audio/x-wav.
			String extension = fileName.substring(fileName.length() - 3).toLowerCase();
			if(extension.equals("mid")) {
				mimeType = "audio/midi";
			}
			else if(extension.equals("mmf")) {
				mimeType = "audio/x-smaf";
			}
			else if(extension.equals("wav")) {
				mimeType = "audio/x-wav";
			}
			else if(extension.equals("mp3")) {
				mimeType = "audio/mpeg";
			}

			InputStream stream = this.getClass().getResourceAsStream(new StringBuffer("/sound/").append(fileName).toString());
			// A missing resource leaves the slot null; startPlayer checks for that.
			if(stream == null) {
				return;
			}

			this.players[id] = Manager.createPlayer(stream, mimeType);
			if(this.players[id].getState() != Player.REALIZED) {
				this.players[id].realize();
			}

			if(this.players[id].getState() != Player.PREFETCHED) {
				this.players[id].prefetch();
			}

			VolumeControl volumeControl = (VolumeControl)this.players[id].getControl("VolumeControl");
			volumeControl.setLevel(this.volume);
			this.players[id].setLoopCount(loopCount);
		}
		catch(MediaException | IOException e) {
			e.printStackTrace();
		}
	}

	public final void playTrack(int id, int loopCount) {
		// Recorded before the enabled check so that a later resumeTrack can play this track.
		this.currentTrack = id;
		this.loopCount = loopCount;
		if(!this.enabled) {
			return;
		}

		if(this.isPlaying(id)) {
			return;
		}

		if(this.players[id] == null) {
			this.loadPlayer(id, loopCount);
			System.out.println(">>> load sound Background");
		}

		this.startPlayer(id);
	}

	public final void resumeTrack() {
		if((this.enabled) && (this.currentTrack >= 0) && (this.currentTrack < SoundConfig.soundCount)) {
			if(this.players[this.currentTrack] == null) {
				// An unloaded track goes through playTrack so it reloads with the stored loop
				// count; startPlayer on its own would load it with a loop count of 1.
				this.playTrack(this.currentTrack, this.loopCount);
			}
			else {
				this.startPlayer(this.currentTrack);
			}
		}
	}

	public final void startPlayer(int id) {
		if(!this.enabled) {
			return;
		}

		try {
			if(this.players[id] != null) {
				this.players[id].start();
			}
			else {
				this.loadPlayer(id, 1);
				if(this.players[id] == null) {
					return;
				}

				this.players[id].start();
			}
		}
		catch(MediaException e) {
			e.printStackTrace();
		}
	}

	public final void stopPlayer(int id) {
		try {
			if(this.players[id] != null) {
				this.players[id].stop();
			}
		}
		catch(MediaException e) {
			e.printStackTrace();
		}
	}

	public final void stopAll() {
		int i;
		for(i = 0; i < SoundConfig.soundCount; ++i) {
			this.stopPlayer(i);
		}
	}

	private boolean isPlaying(int id) {
		// The id >= 0 test covers currentTrack still being -1.
		if(id >= 0 && this.players[id] != null) {
			if(this.players[id].getState() == Player.STARTED) {
				return true;
			}
		}

		return false;
	}

	public final void releaseAll() {
		try {
			int i;
			for(i = 0; i < SoundConfig.soundCount; ++i) {
				if(this.players[i] != null) {
					this.players[i].stop();
					this.players[i].close();
					this.players[i] = null;
				}
			}

			System.gc();
		}
		catch(MediaException e) {
			System.out.println(new StringBuffer("ERROR=").append(e).toString());
		}
	}
}
