// Stand-in for the engine's audio: nothing is played; each request is recorded so a run can see it.
package com.rabbit.gbd.audio;

import java.util.ArrayList;
import java.util.List;

public class CCAudio {
	public boolean soundEnabled = true;
	public boolean musicEnabled = true;
	public String soundConfig;
	public String music;
	public final List<Integer> sounds = new ArrayList<Integer>();

	public void loadSound(String config, int group) {
		soundConfig = config;
	}

	public void playSound(int channel, int resId, boolean loop, float volume, float pitch) {
		if (soundEnabled)
			sounds.add(resId);
	}

	public void playMusic(int channel, String path, boolean loop) {
		music = path;
	}

	public void stopMusic(int channel) {
		music = null;
	}

	public void setSoundEnable(boolean enable) {
		soundEnabled = enable;
	}

	public void setMusicEnable(boolean enable) {
		musicEnabled = enable;
	}
}
