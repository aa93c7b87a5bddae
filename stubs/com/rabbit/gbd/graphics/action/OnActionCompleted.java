// Stand-in for the engine's listener of finished screen actions.
package com.rabbit.gbd.graphics.action;

public interface OnActionCompleted {
	void fadeInCompleted();

	void fadeOutCompleted();
}
