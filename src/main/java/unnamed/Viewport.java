/*
 * Tracks scrolling of a content area inside a clipped view. offsetX/offsetY are target offsets
 * clamped to between -(content - view) and 0, while prevX/prevY are the displayed offsets that
 * updateInertia eases toward the target each frame. setViewport must run first to set the view
 * size and whether each axis fits; touch input goes through press, then dragTo for direct movement
 * or drag for a fling. With autoScroll, set by setListener, reaching the bottom runs the listener.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class Viewport {
	private int scrollSpeed = 50;
	
	private int accelShift = 3;
	
	/**
	 * Added before the shift in updateInertia so every easing step moves at least one pixel and
	 * the displayed offset always reaches the target.
	 */
	private int accel = 1 << accelShift;

	public int fadeStep = 30;

	public int contentWidth = 0;
	public int contentHeight = 0;
	
	public boolean autoScroll = false;
	public boolean pressed = false;
	public boolean suppressEvents = false;
	
	private int prevX = 0;
	private int prevY = 0;
	private int offsetX = 0;
	private int offsetY = 0;
	private int viewX = 0;
	public int viewY = 0;
	private int viewWidth = 0;
	private int viewHeight = 0;
	private int lastTouchX = 0;
	private int lastTouchY = 0;
	
	private Callback listener = null;

	/**
	 * When an axis fits, it does not scroll and the content is centred on it.
	 */
	private boolean fitsWidth = false;
	private boolean fitsHeight = false;
	
	public Viewport(int w, int h, int shift) {
		contentWidth = w;
		contentHeight = h;
		accelShift = shift > 0 ? shift : 3;
		accel = 1 << accelShift;
	}
	
	public final void setListener(Callback cb) {
		this.autoScroll = true;
		this.listener = cb;
	}

	/**
	 * Non-positive width or height keeps the previous size. Narrower content is centred, e.g. view
	 * 240 and content 200 give offset 20. With autoScroll the vertical offset is pinned to 0 and
	 * the axis never counts as fitting, so the listener can still fire.
	 */
	public final void setViewport(int x, int y, int width, int height) {
		int targetWidth = width <= 0 ? viewWidth : width;
		int targetHeight = height <= 0 ? viewHeight : height;
		if (contentWidth <= targetWidth) {
			offsetX = prevX = (targetWidth - contentWidth >> 1);
		} else if (viewWidth != 0) {
			// The new width is stored before clamping so applyDeltaX uses it.
			viewWidth = targetWidth;
			applyDeltaX(0);
		}
		if (contentHeight <= targetHeight) {
			offsetY = prevY = (autoScroll ? 0 : targetHeight - contentHeight >> 1);
		} else if (viewHeight != 0) {
			viewHeight = targetHeight;
			applyDeltaY(0);
		}
		fitsWidth = contentWidth <= targetWidth;
		fitsHeight = !autoScroll && contentHeight <= targetHeight;
		viewX = x;
		viewY = y;
		viewWidth = targetWidth;
		viewHeight = targetHeight;
	}

	/**
	 * Moves without easing by syncing the displayed offsets to the target.
	 */
	public final void snapTo(int x, int y) {
		placeAt(x, y);
		prevX = offsetX;
		prevY = offsetY;
	}

	/**
	 * Targets the offset that puts (cx, cy) at the view centre, clamped at 0; the displayed offset
	 * eases there.
	 */
	public final void centerOn(int cx, int cy) {
		int tx = cx - (viewWidth >> 1);
		int ty = cy - (viewHeight >> 1);
		placeAt(tx <= 0 ? 0 : -tx, ty <= 0 ? 0 : -ty);
	}

	/**
	 * x and y are absolute offsets, turned into deltas so applyDelta's clamping applies.
	 */
	private void placeAt(int x, int y) {
		if (!fitsWidth) {
			applyDeltaX(-offsetX + x);
		} else {
			offsetX = viewWidth - contentWidth >> 1;
		}
		if (!fitsHeight) {
			applyDeltaY(-offsetY + y);
		} else {
			offsetY = (autoScroll ? 0 : viewHeight - contentHeight >> 1);
		}
	}

	/**
	 * Scrolls so the band scrollY..scrollY+height is visible. Example: offsetY -50 and band 20..40
	 * give deltaTop 30, so offsetY becomes -20 and the band starts at the view top. The listener
	 * then runs if the band reaches the end of the content.
	 */
	public final void checkEdges(int scrollY, int height) {
		if (contentHeight > viewHeight) {
			int deltaTop;
			if ((deltaTop = -offsetY - scrollY) > 0) {
				offsetY += deltaTop;
			} else {
				int deltaBottom;
				if ((deltaBottom = scrollY + height - (viewHeight - offsetY)) > 0) {
					offsetY -= deltaBottom;
				}
			}
		}
		if (suppressEvents) {
			return;
		}
		if (this.listener == null) {
			return;
		}
		if (scrollY + height >= this.contentHeight) {
			this.listener.run();
		}
	}

	/**
	 * A positive delta moves content down, revealing earlier content.
	 */
	public final void scrollUp() {
		if (fitsHeight) {
			return;
		}
		applyDeltaY(this.scrollSpeed);
	}

	public final void scrollDown() {
		if (fitsHeight) {
			return;
		}
		applyDeltaY(-this.scrollSpeed);
	}

	/**
	 * Example with shift 3: target -100 and displayed 0 step by (100+8)>>3 = 13 to -13, then by
	 * (87+8)>>3 = 11, and so on.
	 */
	public final void updateInertia() {
		if (Flags.inertiaDisabled) {
			return;
		}
		if (!fitsWidth) {
			if (prevX < offsetX) {
				prevX += (offsetX - prevX + accel >> accelShift);
			} else if (prevX > offsetX) {
				prevX -= (prevX - offsetX + accel >> accelShift);
			}
		}
		if (!fitsHeight) {
			if (prevY < offsetY) {
				prevY += (offsetY - prevY + accel >> accelShift);
			} else if (prevY > offsetY) {
				prevY -= (prevY - offsetY + accel >> accelShift);
			}
		}
	}

	public final int getScreenY() {
		return prevY + viewY;
	}

	public final void jumpToY(int screenY) {
		offsetY = screenY - viewY;
		applyDeltaY(0);
		prevY = offsetY;
	}

	/**
	 * Converts a screen y to a content y using the displayed offset.
	 */
	public final int toLocalY(int screenY) {
		return screenY - (prevY + viewY);
	}

	public final void clearListener() {
		this.listener = null;
	}

	/**
	 * Counts as pressed for a touch inside the view, or for any touch when both axes fit.
	 */
	public final void press(int touchX, int touchY) {
		pressed = fitsWidth && fitsHeight
				|| (touchX >= viewX && touchX <= viewX + viewWidth && touchY >= viewY && touchY <= viewY
						+ viewHeight);
		if (!pressed) {
			return;
		}
		lastTouchX = touchX;
		lastTouchY = touchY;
		// While the displayed offset is past either end in autoScroll, the target is left alone so
		// easing back continues.
		if (autoScroll && (prevY > 0 || prevY < -(contentHeight - viewHeight))) {
			return;
		}
		// Otherwise syncing the target to the displayed offset stops any glide in progress.
		offsetX = prevX;
		offsetY = prevY;
	}

	/**
	 * Fling: ignores gaps outside 1-249 ms and moves of 1 px or less, then scales movement by
	 * 500/elapsed; e.g. 10 px over 50 ms shifts the target by 100 px, reached through
	 * updateInertia.
	 */
	public final void drag(int touchX, int touchY, int elapsed, int prevTouchX, int prevTouchY) {
		if (!pressed) {
			return;
		}
		if (elapsed <= 0 || elapsed >= 250) {
			return;
		}
		if (Math.abs(touchX - prevTouchX) <= 1 && Math.abs(touchY - prevTouchY) <= 1) {
			return;
		}
		if (!fitsWidth) {
			applyDeltaX((touchX - prevTouchX) * (500 / elapsed));
		}
		if (!fitsHeight) {
			applyDeltaY((touchY - prevTouchY) * (500 / elapsed));
		}
	}

	/**
	 * Follows the finger directly by syncing the displayed offset. In autoScroll the displayed y
	 * takes the raw delta while the target is clamped, so it can run past an end and ease back
	 * later.
	 */
	public final void dragTo(int touchX, int touchY) {
		if (!pressed) {
			return;
		}
		if (!fitsWidth) {
			applyDeltaX(touchX - lastTouchX);
			prevX = offsetX;
		}
		if (!fitsHeight) {
			if (autoScroll) {
				prevY += touchY - lastTouchY;
				applyDeltaY(prevY - offsetY);
			} else {
				applyDeltaY(touchY - lastTouchY);
				prevY = offsetY;
			}
		}
		lastTouchX = touchX;
		lastTouchY = touchY;
	}

	/**
	 * In autoScroll, content shorter than the view gives a positive bottom limit, which is reset
	 * to 0; each time the bottom clamp is hit the listener runs unless suppressEvents is set.
	 */
	private void applyDeltaY(int delta) {
		int targetY;
		if ((targetY = offsetY + delta) > 0) {
			offsetY = 0;
		} else if (targetY < -(contentHeight - viewHeight)) {
			offsetY = -(contentHeight - viewHeight);
			if (autoScroll) {
				if (offsetY > 0) {
					offsetY = 0;
				}
				if (!suppressEvents) {
					if (listener != null && contentHeight > 0) {
						this.listener.run();
					}
				}
			}
		} else {
			offsetY = targetY;
		}
	}

	private void applyDeltaX(int delta) {
		int targetX;
		if ((targetX = offsetX + delta) > 0) {
			targetX = 0;
		} else if (targetX < -(contentWidth - viewWidth)) {
			targetX = -(contentWidth - viewWidth);
		}
		offsetX = targetX;
	}

	/**
	 * True when the span top..top+h overlaps the view vertically.
	 */
	public final boolean overlaps(int top, int h) {
		if (!(top + h > viewY && top < viewY + viewHeight)) {
			return false;
		}
		return true;
	}

	/**
	 * Grows content by fadeStep and suppresses listener calls; when already at the bottom, the
	 * offset moves by the same amount to stay there. shrinkBounds undoes this, so the two are
	 * meant to be paired.
	 */
	public final void expandBounds() {
		suppressEvents = true;
		if (contentHeight > viewHeight && offsetY <= -(contentHeight - viewHeight)) {
			offsetY -= fadeStep;
		}
		contentHeight += fadeStep;
	}

	public final void shrinkBounds() {
		suppressEvents = false;
		if (contentHeight > viewHeight && offsetY <= -(contentHeight - viewHeight)) {
			offsetY += fadeStep;
		}
		contentHeight -= fadeStep;
	}

	public final void applyClip(Graphics g) {
		g.setClip(this.viewX, this.viewY, this.viewWidth, this.viewHeight);
	}

	/**
	 * Clips to the intersection of the view rectangle and the given rectangle.
	 */
	public final void applyClipIntersect(Graphics g, int x, int y, int width, int height) {
		int clipX = this.viewX < x ? x : this.viewX;
		int clipY = this.viewY < y ? y : this.viewY;
		int right;
		if (this.viewX + this.viewWidth < x + width) {
			right = this.viewX + this.viewWidth;
		} else {
			right = x + width;
		}
		int bottom;
		if (this.viewY + this.viewHeight < y + height) {
			bottom = this.viewY + this.viewHeight;
		} else {
			bottom = y + height;
		}
		g.setClip(clipX, clipY, right - clipX, bottom - clipY);
	}
}
