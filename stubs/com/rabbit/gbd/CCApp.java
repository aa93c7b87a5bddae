// Stand-in for the engine's application interface: what the game may ask of its host Activity.
package com.rabbit.gbd;

public interface CCApp {
	void onExit();
}
