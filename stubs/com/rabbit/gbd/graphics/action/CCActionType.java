// Stand-in for the engine's screen actions: the two fades the scenes start.
package com.rabbit.gbd.graphics.action;

public enum CCActionType {
	FadeInFromBlack, FadeOutToBlack
}
