/*
 * An image view that shows a downsampled picture with a square crop frame, four corner handles and
 * a translucent red shade over the area outside the frame. The user can drag the frame or resize
 * it from a corner, and save writes the framed region, scaled to a requested size, as a JPEG.
 * setPath (or, failing that, the app_icon fallback on the first draw) fills mBitMap and mSrc. The
 * first onDraw maps mSrc into view coordinates as mDst and centres the initial frame. Touch
 * handling then edits mChooseArea inside mDst, and save maps it back to bitmap pixels.
 */
package com.dalralor.x1;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.cocos2dx.lib.Cocos2dxHelper;

public class Crop_Canvas extends ImageView {

	/**
	 * Decoded picture; save recycles it, so it must not be used again until setPath loads a new
	 * one.
	 */
	private Bitmap mBitMap = null;

	/**
	 * Bitmap bounds in the bitmap's own pixels; stays null until setPath or the fallback in onDraw
	 * sets it. mDst holds the same bounds in view coordinates.
	 */
	private RectF mSrc = null;
	private RectF mDst = null;

	private Matrix mMatrix = null;

	/**
	 * Last touch position. Every drag delta is measured from here, and it is moved forward after
	 * each applied step.
	 */
	private int mx = 0;
	private int my = 0;

	/**
	 * mTouchFlag is set by an ACTION_DOWN inside the frame or on a handle, and it gates
	 * ACTION_MOVE. mCutFlag is set true in init and never changed.
	 */
	private boolean mTouchFlag = false;
	private boolean mCutFlag = false;

	/**
	 * Defers computing mDst and the first frame to the first onDraw, when the image matrix
	 * reflects the laid-out view.
	 */
	private boolean mFirstFlag = false;

	/**
	 * Which corner handle is being dragged (one of the PRESS_ values), or -1 when none; reset on
	 * ACTION_UP.
	 */
	private int mRecFlag = -1;

	/**
	 * Handle squares, each 10 px wide and centred on a frame corner. setPressRecLoc rebuilds them
	 * after every frame change, and hit-testing widens each by 20 px per side.
	 */
	private RectF mRecLT = null;
	private RectF mRecRT = null;
	private RectF mRecLB = null;
	private RectF mRecRB = null;

	private static final int PRESS_LB = 0;
	private static final int PRESS_LT = 1;
	private static final int PRESS_RB = 2;
	private static final int PRESS_RT = 3;

	/**
	 * Crop frame in view coordinates; the move and resize code keeps it inside mDst.
	 */
	private RectF mChooseArea = null;

	private Paint mPaint = null;
	
	/**
	 * Shade rectangles inside mDst. The left and right strips run full height, while the top and
	 * bottom strips span only between the frame's sides, so none of them overlap.
	 */
	private RectF mLeftRectL = null;
	private RectF mLeftRectR = null;
	private RectF mLeftRectT = null;
	private RectF mLeftRectB = null;
	private Paint mLeftAreaPaint = null;
	/**
	 * 127 of 255, so the shade is about half transparent.
	 */
	private static final int LEFT_AREA_ALPHA = 127;
	
	/**
	 * Smallest width and height, in view pixels, that a corner drag may leave.
	 */
	private static final int CHOOSEAREA_MIN_WIDTH = 20;
	private static final int CHOOSEAREA_MIN_HEIGHT = 20;

	private Context mContext = null;

	public Crop_Canvas(Context context) {
		super(context);
		init(context);
	}

	public Crop_Canvas(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * mSrc stays null so the first draw can fall back to app_icon. setPressRecLoc runs on the
	 * empty frame so the handle rects are valid before layout. The shade rects are created later,
	 * by setPath or setLayoutSrc.
	 */
	private void init(Context context) {
		mContext = context;
		mCutFlag = true;
		mRecLT = new RectF();
		mRecLB = new RectF();
		mRecRT = new RectF();
		mRecRB = new RectF();
		mDst = new RectF();
		mPaint = new Paint();
		mPaint.setColor(Color.RED);
		mPaint.setStyle(Style.STROKE);
		mChooseArea = new RectF();
		setPressRecLoc();
		mSrc = null;
		mFirstFlag = true;
		mLeftAreaPaint = new Paint();
		mLeftAreaPaint.setStyle(Style.FILL);
		mLeftAreaPaint.setColor(Color.RED);
		mLeftAreaPaint.setAlpha(LEFT_AREA_ALPHA);
	}
	
	/**
	 * Decodes in two passes: the first reads only the dimensions, the second decodes with an
	 * integer sample size that brings the image near 480x800. Example: 1920x1080 is landscape and
	 * wider than 480, so the factor is 1920/480 = 4, giving 480x270. 1080x1920 takes the height
	 * branch, 1920/800 = 2, giving 540x960. 300x200 also takes the height branch, 200/800 = 0,
	 * which is clamped to 1.
	 */
	private Bitmap compress(String picPath) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(picPath, opt);
		opt.inJustDecodeBounds = false;
		int w = opt.outWidth;
		int h = opt.outHeight;
		float hh = 800f;
		float ww = 480f;

		int be = 1;
		if (w > h && w > ww) {
			be = (int) (w / ww);
		} else {
			be = (int) (h / hh);
		}
		if (be <= 0) {
			be = 1;
		}
		opt.inSampleSize = be;
		Bitmap bitmap = BitmapFactory.decodeFile(picPath, opt);
		return bitmap;
	}

	/**
	 * Replaces the bitmap and its bounds. mDst and the frame are laid out only on the first
	 * onDraw, so a call after that does not re-lay them out.
	 */
	public void setPath(Resources res, String path) {
		mBitMap = compress(path);
		BitmapDrawable bd = new BitmapDrawable(res, mBitMap);
		mSrc = new RectF(0, 0, bd.getIntrinsicWidth(), bd.getIntrinsicHeight());
		setImageBitmap(mBitMap);
		mLeftRectB = new RectF();
		mLeftRectL = new RectF();
		mLeftRectR = new RectF();
		mLeftRectT = new RectF();
	}

	/**
	 * Fallback used by onDraw when setPath was not called; it decodes the drawable named app_icon,
	 * looked up by name at runtime.
	 */
	private void setLayoutSrc(Resources res) {
		mBitMap = BitmapFactory.decodeResource(res, getResources()
				.getIdentifier("app_icon", "drawable", getPackageName()));
		BitmapDrawable bd = new BitmapDrawable(res, mBitMap);
		mSrc = new RectF(0, 0, bd.getIntrinsicWidth(), bd.getIntrinsicHeight());
		setImageBitmap(mBitMap);
		mLeftRectB = new RectF();
		mLeftRectL = new RectF();
		mLeftRectR = new RectF();
		mLeftRectT = new RectF();
	}

	/**
	 * Maps the bitmap bounds through the view's image matrix and shifts every edge by the bottom
	 * padding on both axes. It then centres a square whose side is 80% of the shorter side.
	 * Example: mDst (0,100)-(600,500) gives side 320 and centre (300,300), so the frame is
	 * (140,140)-(460,460).
	 */
	private void imageScale() {
		mMatrix = this.getImageMatrix();
		mMatrix.mapRect(mDst, mSrc);
		int padding = getPaddingBottom();
		mDst.set(mDst.left + padding, mDst.top + padding, mDst.right + padding,
				mDst.bottom + padding);

		float width = mDst.width();
		float height = mDst.height();
		float small_length = (width < height) ? width : height;
		float scale = 0.8f;
		small_length = small_length * scale;

		float center_width = mDst.centerX();
		float center_height = mDst.centerY();

		mChooseArea = new RectF(center_width - small_length / 2,
				center_height - small_length / 2, center_width + small_length
						/ 2, center_height + small_length / 2);

		setPressRecLoc();
	}

	/**
	 * Converts the frame from view to bitmap pixels using the per-axis ratio of bitmap size to
	 * mDst size. Example: a 480 px wide bitmap shown 960 px wide gives scalew 0.5. Frame left 100
	 * with mDst.left 20 gives start_x 40, and frame width 300 gives last_x 190, a crop 150 wide.
	 * The crop is then scaled to width x height (the aspect ratio may change) and written with the
	 * given JPEG quality.
	 */
	public boolean save(int width, int height, int quality) {
		float scalew = mBitMap.getWidth() / (mDst.right - mDst.left);
		float scaleh = mBitMap.getHeight() / (mDst.bottom - mDst.top);

		int start_x = (int) ((mChooseArea.left - mDst.left) * scalew);
		int last_x = (int) (start_x + (mChooseArea.right - mChooseArea.left)
				* scalew);
		int start_y = (int) ((mChooseArea.top - mDst.top) * scaleh);
		int last_y = (int) (start_y + (mChooseArea.bottom - mChooseArea.top)
				* scaleh);
		
        // 截取宽高
		int newwidth = last_x - start_x;
		int newheight = last_y - start_y;
   		Bitmap tempBitmap = Bitmap.createBitmap(mBitMap, start_x, start_y, newwidth, newheight);
		Bitmap bgBitmap = Bitmap.createScaledBitmap(tempBitmap, width, height,
				true);

		File file = saveToFile(bgBitmap, quality);

		// All three bitmaps are recycled whether or not the write succeeded, including the source,
		// so cropping again needs a new setPath. The result is true only when a file was written.
		cleanBitmap(tempBitmap); // 清理bitmap
		cleanBitmap(bgBitmap); // 清理bitmap
		cleanBitmap(mBitMap); // 清理bitmap

		if (file != null) {
			Log.d("Crop_Canvas", "output file size: " + file.length());
		}
		return file != null;
	}

	/**
	 * When the whole delta keeps the frame inside mDst, it is applied. Otherwise the delta is
	 * dropped and each edge that would cross is snapped against mDst with the size kept. Example:
	 * left 5, move (-10, +3) sets left to mDst.left 0 and ignores the +3 for this event.
	 */
	private void moveChooseArea(int move_x, int move_y) {
		if (mChooseArea.left + move_x >= mDst.left
				&& mChooseArea.right + move_x <= mDst.right
				&& mChooseArea.top + move_y >= mDst.top
				&& mChooseArea.bottom + move_y <= mDst.bottom) {
			mChooseArea.set(mChooseArea.left + move_x, mChooseArea.top + move_y,
					mChooseArea.right + move_x, mChooseArea.bottom + move_y);
		} else {
			if (mChooseArea.left + move_x < mDst.left) {
				mChooseArea.set(mDst.left, mChooseArea.top, mChooseArea.right
						+ mDst.left - mChooseArea.left, mChooseArea.bottom);
			}

			if (mChooseArea.right + move_x > mDst.right) {
				mChooseArea.set(mChooseArea.left + mDst.right
						- mChooseArea.right, mChooseArea.top, mDst.right,
						mChooseArea.bottom);
			}

			if (mChooseArea.top + move_y < mDst.top) {
				mChooseArea.set(mChooseArea.left, mDst.top, mChooseArea.right,
						mChooseArea.bottom + mDst.top - mChooseArea.top);
			}

			if (mChooseArea.bottom + move_y > mDst.bottom) {
				mChooseArea.set(mChooseArea.left, mChooseArea.top + mDst.bottom
						- mChooseArea.bottom, mChooseArea.right, mDst.bottom);
			}
		}

		setPressRecLoc();
		mPaint.setColor(Color.GREEN);
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Colour is reset to red on every event; only an interior press or an applied move turns
		// it green.
		mPaint.setColor(Color.RED);
		if (event.getAction() == MotionEvent.ACTION_DOWN && mCutFlag) {
			mx = (int) event.getX();
			my = (int) event.getY();
			// The interior test is checked before the handles, so a point inside both wins as a
			// move. Example: 15 px inside a corner lies within the 25 px handle zone but past the
			// 10 px inset, so it moves the frame.
			if (judgeLocation((int) event.getX(), (int) event.getY())) {
				mTouchFlag = true;
				mPaint.setColor(Color.GREEN);
				invalidate();
				return true;
			} else if (findPresseddst((int) event.getX(), (int) event.getY())) {
				mTouchFlag = true;
				mPaint.setColor(Color.RED);
				return true;
			}
		}

		if (event.getAction() == MotionEvent.ACTION_MOVE && mTouchFlag) {
			// True when a corner resize consumed this move; false lets the drag move the whole
			// frame.
			if (isOutOfArea((int) event.getX(), (int) event.getY()))
				return true;

			// Only move when the choose area doesn't cover the whole image
			if (mChooseArea.left != mDst.left || mChooseArea.top != mDst.top
					|| mChooseArea.right != mDst.right
					|| mChooseArea.bottom != mDst.bottom) {
				// mx and my advance only when a move is attempted, so while the frame fills mDst
				// the next applied move uses the delta accumulated since the last update.
				moveChooseArea((int) event.getX() - mx, (int) event.getY() - my);
				mx = (int) event.getX();
				my = (int) event.getY();
			}
		}

		// Any ACTION_UP ends both kinds of drag, wherever it happens.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			mRecFlag = -1;
			invalidate();
			mTouchFlag = false;
		}
		// Reached for moves that were not consumed, for ups, and for downs that hit neither the
		// interior nor a handle; the result comes from ImageView.
		return super.onTouchEvent(event);

	}

	/**
	 * Applies a corner resize when mRecFlag names a handle, using the delta since the last
	 * position. It then advances that position and redraws.
	 */
	private boolean isOutOfArea(int dst_x, int dst_y) {
		switch (mRecFlag) {
		case PRESS_LT: {
			pressLT(dst_x - mx, dst_y - my);
			break;
		}
		case PRESS_LB: {
			pressLB(dst_x - mx, dst_y - my);
			break;
		}
		case PRESS_RT: {
			pressRT(dst_x - mx, dst_y - my);
			break;
		}
		case PRESS_RB: {
			pressRB(dst_x - mx, dst_y - my);
			break;
		}
		default:
			return false;
		}
		mx = dst_x;
		my = dst_y;
		invalidate();
		return true;
	}

	/**
	 * Handles are tested in the order LB, LT, RB, RT. Their 30 px hit zones overlap on small
	 * frames (the minimum side is 20), and the first match wins.
	 */
	private boolean findPresseddst(int x, int y) {
		boolean returnFlag = false;
		if (isInRect(x, y, mRecLB)) {
			mRecFlag = PRESS_LB;
			returnFlag = true;
		} else if (isInRect(x, y, mRecLT)) {
			mRecFlag = PRESS_LT;
			returnFlag = true;
		} else if (isInRect(x, y, mRecRB)) {
			mRecFlag = PRESS_RB;
			returnFlag = true;
		} else if (isInRect(x, y, mRecRT)) {
			mRecFlag = PRESS_RT;
			returnFlag = true;
		}

		return returnFlag;
	}

	/**
	 * Widens the rect by 20 px on each side; the x bounds are inclusive and the y bounds
	 * exclusive.
	 */
	private boolean isInRect(int x, int y, RectF rectF) {
		return x >= rectF.left - 20 && x <= rectF.right + 20
				&& y > rectF.top - 20 && y < rectF.bottom + 20;
	}

	/**
	 * Returns the signed value with the larger magnitude, and x on a tie. Example: (-7, 5) gives
	 * -7.
	 */
	private int absMax(int x, int y) {
		return Math.abs(x) >= Math.abs(y) ? x : y;
	}

	/**
	 * Keeps the resize diagonal. One delta d is taken from the larger axis (y negated), left moves
	 * by d and bottom by -d. Example: drag (-10, 10) gives d -10, widening and heightening the
	 * frame by 10. The whole step is rejected if any bound or minimum is broken.
	 */
	private void pressLB(int dst_x, int dst_y) {
		dst_x = absMax(dst_x, dst_y) == dst_x ? dst_x : -dst_y;
		
		dst_y = -dst_x;
		if (mChooseArea.left + dst_x <= (mChooseArea.right - CHOOSEAREA_MIN_WIDTH)
				&& mChooseArea.left + dst_x >= mDst.left
				&& mChooseArea.bottom + dst_y <= mDst.bottom
				&& mChooseArea.bottom + dst_y >= (mChooseArea.top + CHOOSEAREA_MIN_HEIGHT)) {
			mChooseArea.set(mChooseArea.left + dst_x, mChooseArea.top,
					mChooseArea.right, mChooseArea.bottom + dst_y);
		}

		setPressRecLoc();
	}

	/**
	 * The second absMax sees the already chosen value, whose magnitude is at least |dst_y|, so
	 * both edges move by the same d. Example: drag (-6, -2) moves left and top by -6.
	 */
	private void pressLT(int dst_x, int dst_y) {
		dst_x = absMax(dst_x, dst_y);
		dst_y = absMax(dst_x, dst_y);
		if (mChooseArea.left + dst_x <= (mChooseArea.right - CHOOSEAREA_MIN_WIDTH)
				&& mChooseArea.left + dst_x >= mDst.left
				&& mChooseArea.top + dst_y <= (mChooseArea.bottom - CHOOSEAREA_MIN_HEIGHT)
				&& mChooseArea.top + dst_y >= mDst.top) {
			mChooseArea.set(mChooseArea.left + dst_x, mChooseArea.top
					+ dst_y, mChooseArea.right, mChooseArea.bottom);
		}
		setPressRecLoc();
	}

	/**
	 * Right moves by d and top by -d, with d taken from the larger axis (y negated). Example: drag
	 * (8, -3) gives d 8, so the right edge goes out 8 and the top goes up 8.
	 */
	private void pressRT(int dst_x, int dst_y) {
		dst_x = absMax(dst_x, dst_y) == dst_x ? dst_x : -dst_y;
		dst_y = -dst_x;
		if (mChooseArea.right + dst_x <= mDst.right
				&& mChooseArea.right + dst_x >= (mChooseArea.left + CHOOSEAREA_MIN_WIDTH)
				&& mChooseArea.top + dst_y <= (mChooseArea.bottom - CHOOSEAREA_MIN_HEIGHT)
				&& mChooseArea.top + dst_y >= mDst.top) {
			mChooseArea.set(mChooseArea.left, mChooseArea.top - dst_x,
					mChooseArea.right + dst_x, mChooseArea.bottom);
		}
		setPressRecLoc();
	}

	/**
	 * Both deltas become the larger-magnitude one. Example: drag (4, 9) moves right and bottom by
	 * 9.
	 */
	private void pressRB(int dst_x, int dst_y) {
		dst_x = absMax(dst_x, dst_y);
		dst_y = absMax(dst_x, dst_y);
		if (mChooseArea.right + dst_x <= mDst.right
				&& mChooseArea.right + dst_x >= (mChooseArea.left + CHOOSEAREA_MIN_WIDTH)
				&& mChooseArea.bottom + dst_y <= mDst.bottom
				&& mChooseArea.bottom + dst_y >= (mChooseArea.top + CHOOSEAREA_MIN_HEIGHT)) {
			mChooseArea.set(mChooseArea.left, mChooseArea.top,
					mChooseArea.right + dst_x, mChooseArea.bottom
							+ dst_y);
		}
		setPressRecLoc();
	}

	private void setPressRecLoc() {
		mRecLT.set(mChooseArea.left - 5, mChooseArea.top - 5,
				mChooseArea.left + 5, mChooseArea.top + 5);
		mRecLB.set(mChooseArea.left - 5, mChooseArea.bottom - 5,
				mChooseArea.left + 5, mChooseArea.bottom + 5);
		mRecRT.set(mChooseArea.right - 5, mChooseArea.top - 5,
				mChooseArea.right + 5, mChooseArea.top + 5);
		mRecRB.set(mChooseArea.right - 5, mChooseArea.bottom - 5,
				mChooseArea.right + 5, mChooseArea.bottom + 5);
	}

	/**
	 * Strict interior test, with a 10 px inset from every edge of the frame.
	 */
	private boolean judgeLocation(float dst_x, float dst_y) {
		float start_x = mChooseArea.left;
		float start_y = mChooseArea.top;
		float last_x = mChooseArea.right;
		float last_y = mChooseArea.bottom;

		return (dst_x > start_x + 10) && (dst_x < last_x - 10)
				&& (dst_y > start_y + 10) && (dst_y < last_y - 10);
	}

	/**
	 * Every draw recomputes the shade from the current frame. The frame is drawn in the current
	 * paint colour, then the handles turn the paint blue, and touch handling sets red or green
	 * again before the next redraw.
	 */
	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mFirstFlag) {
			if (mSrc == null) {
				setLayoutSrc(this.getContext().getResources());
			}
			imageScale();
			mFirstFlag = false;
			mPaint.setColor(Color.RED);
			setLeftAreaAlpha();
		}
		else {
			setLeftAreaAlpha();
		}

		canvas.drawRect(mChooseArea, mPaint);
		mPaint.setColor(Color.BLUE);
		canvas.drawRect(mRecLT, mPaint);
		canvas.drawRect(mRecLB, mPaint);
		canvas.drawRect(mRecRT, mPaint);
		canvas.drawRect(mRecRB, mPaint);
		canvas.drawRect(mLeftRectL, mLeftAreaPaint);
		canvas.drawRect(mLeftRectR, mLeftAreaPaint);
		canvas.drawRect(mLeftRectT, mLeftAreaPaint);
		canvas.drawRect(mLeftRectB, mLeftAreaPaint);
	}

	private void setLeftAreaAlpha() {
		mLeftRectL.set(mDst.left, mDst.top, mChooseArea.left, mDst.bottom);
		mLeftRectR.set(mChooseArea.right, mDst.top, mDst.right, mDst.bottom);
		mLeftRectT.set(mChooseArea.left, mDst.top, mChooseArea.right, mChooseArea.top);
		mLeftRectB.set(mChooseArea.left, mChooseArea.bottom, mChooseArea.right, mDst.bottom);
	}

	/**
	 * Recycles the bitmap if present and requests a garbage collection on every call, so save
	 * requests three.
	 */
	private void cleanBitmap(Bitmap bm) {
		if (null != bm) {
			bm.recycle();
		}
		System.gc(); // 强制回收内存
	}

	/**
	 * The file name is fixed in the cocos2d-x writable directory, so each save replaces the
	 * previous picture.
	 */
	public String getPath() {
		String path = Cocos2dxHelper.getCocos2dxWritablePath();
		path += "/picked.jpg";

		return path;
	}

	/**
	 * Returns the file only when JPEG compression reported success. A null bitmap or any caught
	 * I/O exception yields null, and the exceptions are only printed.
	 */
	private File saveToFile(Bitmap bgBitmap, int quality) {
		if (null != bgBitmap) {
			File file = new File(getPath());

			if (!file.exists()) {
				try {
					file.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			try {
				FileOutputStream out = new FileOutputStream(file);
				if (bgBitmap
						.compress(Bitmap.CompressFormat.JPEG, quality, out)) {
					out.flush();
					out.close();
					return file;
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

		}

		return null;
	}

	/**
	 * Taken from the constructor's context and used for runtime resource lookups by name.
	 */
	private String getPackageName() {
		return mContext.getPackageName();
	}
}
