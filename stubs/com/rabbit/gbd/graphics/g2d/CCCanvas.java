// Stand-in for the engine's canvas (the real one draws with OpenGL). It keeps the texture slots, the
// sprite sheet (plain shapes read from the text file image/sprite.act), the sprites written this frame
// and the screen fade; CCSurfaceView draws the last whole frame with android.graphics.
package com.rabbit.gbd.graphics.g2d;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.rabbit.gbd.graphics.action.CCActionType;
import com.rabbit.gbd.graphics.action.OnActionCompleted;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CCCanvas {
	public static final int WIDTH = 480, HEIGHT = 800;

	/** One sprite written in a frame, as it is to be drawn. */
	public static class Item {
		public final int id, depth;
		public final float x, y, alpha, scaleX, scaleY, rotation, width;

		Item(int id, float x, float y, int depth, float alpha, float scaleX, float scaleY, float rotation, float width) {
			this.id = id;
			this.x = x;
			this.y = y;
			this.depth = depth;
			this.alpha = alpha;
			this.scaleX = scaleX;
			this.scaleY = scaleY;
			this.rotation = rotation;
			this.width = width;
		}
	}

	private final AssetManager mAssets;
	private final Bitmap[] mTextures = new Bitmap[4];
	public final String[] textureNames = new String[4];
	private final Map<Integer, CCSprite> mSheet = new HashMap<Integer, CCSprite>();
	private final CCSprite mDefault = new CCSprite();
	private String mSheetPath;
	private List<Item> mFrame = new ArrayList<Item>();
	private List<Item> mShown = new ArrayList<Item>();
	private OnActionCompleted mListener;
	private CCActionType mFade;
	private float mFadeTime, mFadeLength, mBlack = 1f;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public CCCanvas(AssetManager assets) {
		mAssets = assets;
	}

	public void loadACTBegin(String path) {
		mSheetPath = path;
	}

	public void initACT(int index) {
	}

	/** Reads the sheet: one sprite a line, "id width height originX originY colour word". */
	public void loadACTEnd() {
		try (InputStream in = mAssets.open(mSheetPath)) {
			BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
			for (String line; (line = reader.readLine()) != null;) {
				String[] f = line.trim().split("\\s+", 7);
				if (f.length < 6 || f[0].startsWith("#"))
					continue;
				CCSprite s = new CCSprite();
				s.width = Float.parseFloat(f[1]);
				s.height = Float.parseFloat(f[2]);
				s.originX = Float.parseFloat(f[3]);
				s.originY = Float.parseFloat(f[4]);
				long c = Long.parseLong(f[5], 16);
				s.color = (int) (f[5].length() <= 6 ? 0xFF000000L | c : c);
				s.word = f.length > 6 ? f[6] : "";
				mSheet.put(Integer.parseInt(f[0]), s);
			}
		} catch (IOException e) {
			throw new IllegalStateException("sprite sheet " + mSheetPath, e);
		}
	}

	public void loadText(String name, int slot, int flag) {
		textureNames[slot] = name;
		try (InputStream in = mAssets.open(name)) {
			mTextures[slot] = BitmapFactory.decodeStream(in);
		} catch (IOException e) {
			mTextures[slot] = null;
		}
	}

	public void closeText(int slot) {
		textureNames[slot] = null;
		mTextures[slot] = null;
	}

	public void setCompletionListener(OnActionCompleted listener) {
		mListener = listener;
	}

	public void startAction(CCActionType type, int slot, float seconds) {
		mFade = type;
		mFadeTime = 0;
		mFadeLength = seconds;
	}

	/** Moves the fade on; when its time is up the listener hears of it. */
	public void advance(float seconds) {
		if (mFade == null)
			return;
		mFadeTime += seconds;
		float t = Math.min(1f, mFadeTime / mFadeLength);
		mBlack = mFade == CCActionType.FadeInFromBlack ? 1f - t : t;
		if (t < 1f)
			return;
		CCActionType done = mFade;
		mFade = null;
		if (mListener == null)
			return;
		if (done == CCActionType.FadeInFromBlack)
			mListener.fadeInCompleted();
		else
			mListener.fadeOutCompleted();
	}

	public CCSprite getSprite(int id) {
		CCSprite s = mSheet.get(id);
		return s == null ? mDefault : s;
	}

	public int getXHitL(int id) {
		return (int) -getSprite(id).originX;
	}

	public int getXHitR(int id) {
		CCSprite s = getSprite(id);
		return (int) (s.width - s.originX);
	}

	public int getYHitU(int id) {
		return (int) -getSprite(id).originY;
	}

	public int getYHitD(int id) {
		CCSprite s = getSprite(id);
		return (int) (s.height - s.originY);
	}

	public int getZHitF(int id) {
		return 0;
	}

	public int getZHitB(int id) {
		return 0;
	}

	public void writeSprite(int id, float x, float y, int depth) {
		add(id, x, y, depth, 1, 1, 1, 0, -1);
	}

	public void writeSprite(int id, float x, float y, int depth, float r, float g, float b, float a, float scaleX,
			float scaleY, float rotation, boolean flipX, boolean flipY) {
		add(id, x, y, depth, a, scaleX, scaleY, rotation, -1);
	}

	public void writeSprite(int id, float x, float y, int depth, float originX, float originY, float r, float g,
			float b, float a, float scaleX, float scaleY, float rotation, boolean flipX, boolean flipY) {
		add(id, x, y, depth, a, scaleX, scaleY, rotation, -1);
	}

	public void writeSprite(int id, float x, float y, int depth, float originX, float originY, float srcX, float srcY,
			int width, int height, float scaleX, float scaleY, float r, float g, float b, float a, float rotation,
			boolean flipX, boolean flipY) {
		add(id, x, y, depth, a, scaleX, scaleY, rotation, width);
	}

	private void add(int id, float x, float y, int depth, float a, float sx, float sy, float rot, float width) {
		if (id >= 0)
			mFrame.add(new Item(id, x, y, depth, a, sx, sy, rot, width));
	}

	/** Ends the frame being written: it becomes the one shown, in depth order. */
	public void endFrame() {
		Collections.sort(mFrame, (p, q) -> p.depth - q.depth);
		mShown = mFrame;
		mFrame = new ArrayList<Item>();
	}

	public List<Item> getShownFrame() {
		return mShown;
	}

	/** Draws the last whole frame in game units onto c, scaled to w x h pixels. */
	public void draw(Canvas c, int w, int h) {
		c.save();
		c.scale(w / (float) WIDTH, h / (float) HEIGHT);
		c.drawColor(0xFF000000);
		if (mTextures[0] != null)
			c.drawBitmap(mTextures[0], null, new Rect(0, 0, WIDTH, HEIGHT), null);
		for (Item it : mShown) {
			CCSprite s = getSprite(it.id);
			float width = it.width >= 0 ? it.width : s.width;
			c.save();
			c.translate(it.x, it.y);
			c.rotate(it.rotation);
			c.scale(it.scaleX, it.scaleY);
			mPaint.setColor(s.color);
			mPaint.setAlpha((int) (alphaOf(s.color) * Math.max(0f, Math.min(1f, it.alpha))));
			c.drawRect(new RectF(-s.originX, -s.originY, width - s.originX, s.height - s.originY), mPaint);
			if (s.word.length() > 0) {
				boolean dark = (((s.color >> 16) & 255) * 3 + ((s.color >> 8) & 255) * 6 + (s.color & 255)) < 1280;
				mPaint.setColor(dark ? 0xFFFFFFFF : 0xFF000000);
				mPaint.setTextAlign(Paint.Align.CENTER);
				mPaint.setTextSize(Math.min(s.height * 0.6f, s.width * 1.6f / s.word.length()));
				c.drawText(s.word, s.width / 2 - s.originX, s.height / 2 - s.originY + mPaint.getTextSize() * 0.35f,
						mPaint);
			}
			c.restore();
		}
		if (mBlack > 0) {
			mPaint.setColor(0xFF000000);
			mPaint.setAlpha((int) (255 * mBlack));
			c.drawRect(0, 0, WIDTH, HEIGHT, mPaint);
		}
		c.restore();
	}

	private static int alphaOf(int color) {
		return (color >>> 24) & 255;
	}
}
