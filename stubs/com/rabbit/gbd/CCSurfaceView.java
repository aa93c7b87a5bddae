// Stand-in for the engine's OpenGL view: a plain View that drives a GLSurfaceView.Renderer from the main
// looper, one frame every 17 ms (never less than 1/60 s), moves the canvas' fade on, and draws the frame
// with android.graphics. It also sets up the engine's canvas and audio.
package com.rabbit.gbd;

import android.content.Context;
import android.graphics.Canvas;
import android.opengl.GLSurfaceView;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.rabbit.gbd.audio.CCAudio;
import com.rabbit.gbd.graphics.g2d.CCCanvas;
import com.rabbit.gbd.utils.CCTimer;

public class CCSurfaceView extends View {
	public static final long FRAME_MS = 17;

	private final GLSurfaceView.Renderer mRenderer;
	private boolean mCreated, mRunning;
	private long mLastFrame;

	private final Runnable mTick = new Runnable() {
		@Override
		public void run() {
			if (!mRunning)
				return;
			long now = SystemClock.uptimeMillis();
			float delta = Math.min(0.1f, Math.max(FRAME_MS, now - mLastFrame) / 1000f);
			mLastFrame = now;
			CCTimer.setDeltaTime(delta);
			if (!mCreated) {
				mCreated = true;
				mRenderer.onSurfaceCreated(null, null);
				mRenderer.onSurfaceChanged(null, getWidth(), getHeight());
			}
			mRenderer.onDrawFrame(null);
			Gbd.canvas.endFrame();
			Gbd.canvas.advance(delta);
			invalidate();
			postDelayed(this, FRAME_MS);
		}
	};

	public CCSurfaceView(Context context, GLSurfaceView.Renderer renderer) {
		super(context);
		mRenderer = renderer;
		Gbd.canvas = new CCCanvas(context.getAssets());
		Gbd.audio = new CCAudio();
	}

	public void onResume() {
		if (mRunning)
			return;
		mRunning = true;
		mLastFrame = SystemClock.uptimeMillis();
		postDelayed(mTick, FRAME_MS);
	}

	public void onPause() {
		mRunning = false;
		removeCallbacks(mTick);
	}

	/** The event in the game's 480 x 800 units, whatever this view's size. */
	public MotionEvent toGameUnits(MotionEvent event) {
		MotionEvent e = MotionEvent.obtain(event);
		e.setLocation(event.getX() * CCCanvas.WIDTH / Math.max(1, getWidth()),
				event.getY() * CCCanvas.HEIGHT / Math.max(1, getHeight()));
		return e;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Gbd.canvas.draw(canvas, getWidth(), getHeight());
	}
}
