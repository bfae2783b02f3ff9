/*
 * Keeps a crop rectangle in image coordinates (cropRect), maps it through imageMatrix to screen
 * coordinates (displayRect), and draws it with shading, a border and handles. Touch code first
 * calls getHitEdges to turn a point into bit flags. dragEdges then converts screen deltas into
 * image units and calls moveCropRect or resizeCropRect, which keep the rectangle inside bounds,
 * refresh displayRect and invalidate the view. initialize must run before draw or any drag,
 * because it sets the matrix, rectangles, paints and drawables they all use.
 */
package app.ui.helper;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.RegionIterator;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.alvabex.pk.R;

public class CropOverlay {
    public View view;
    /**
     * Screen-space copy of cropRect; it is recomputed after every change, so it goes stale if
     * cropRect is changed from outside without updateDisplayRect.
     */
    public Rect displayRect;
    /**
     * The same object passed to initialize, so moves and resizes also change the caller's RectF.
     */
    public RectF cropRect;
    public Matrix imageMatrix;

    public DragMode mode = DragMode.None;

    /**
     * Width over height of the initial crop rectangle; used only when fixedAspect is set.
     */
    public float aspectRatio;
    /**
     * Image rectangle that every move and resize keeps cropRect inside.
     */
    public RectF bounds;

    public boolean fixedAspect = false;
    public boolean circle = false;
    public boolean active;

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public boolean hidden;

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public final Paint insidePaint = new Paint();
    public final Paint outsidePaint = new Paint();
    public final Paint borderPaint = new Paint();

    public Drawable cornerDrawable;
    public Drawable edgeDrawable;

    public enum DragMode {None, Move, Grow}

    public CropOverlay(View view) {
        this.view = view;
    }

    @SuppressWarnings("deprecation")
	public final void loadDrawables() {
        Resources resources = view.getResources();
        cornerDrawable = resources.getDrawable(R.drawable.picture_cut_button_normal);
        edgeDrawable = resources.getDrawable(R.drawable.picture_cut_button_normal);
    }

    public void updateDisplayRect() {
    	displayRect=this.getDisplayRect();
    }
    
    public void draw(Canvas canvas) {
        if (hidden){
        	return;
        }
    	canvas.save();

        Path path = new Path();

        // When inactive, only a black outline of displayRect is drawn, with no shading or handles.
        if (!isActive()) {
            borderPaint.setColor(Color.BLACK);
            canvas.drawRect(displayRect, borderPaint);
            canvas.restore();
        } else {
            Rect viewBounds = new Rect();
            view.getDrawingRect(viewBounds);

            // The radius is half the display width; initialize forces fixedAspect for circles, so
            // resizing keeps the starting aspect.
            if (circle) {
                float width = displayRect.width();
                float height = displayRect.height();

                path.addCircle(
                        displayRect.left + (width / 2),
                        displayRect.top + (height / 2),
                        width / 2, Path.Direction.CW);

                borderPaint.setColor(0xFFEF04D6);
            } else {
                path.addRect(new RectF(displayRect), Path.Direction.CW);
                borderPaint.setColor(Color.WHITE);
            }

            Region region= new Region();
            region.set(viewBounds);
            // The view bounds minus the crop area (the circle or rectangle of path) leave the
            // rectangles to shade, so the shading never covers the crop area itself.
            Region cropRegion = new Region();
            cropRegion.setPath(path, new Region(displayRect));
            region.op(cropRegion, Region.Op.DIFFERENCE);
            RegionIterator it=new RegionIterator(region);
            Rect r=new Rect();
            while(it.next(r)){
            	canvas.drawRect(r, isActive() ? insidePaint : outsidePaint);
            }
            
            // Restores the save made at the top, in this branch after the shading is drawn; the
            // inactive branch restores earlier.
            canvas.restore();
            canvas.drawPath(path, borderPaint);

            // One grow handle sits on the rim at 45 degrees, upper right: width 200 gives radius
            // 100 and offset round(100 * cos 45°) = 71, so the handle is centred at (cx + 71, cy -
            // 71).
            if (mode == DragMode.Grow && circle) {
                int left, top;
                int width = cornerDrawable.getIntrinsicWidth();
                int height = cornerDrawable.getIntrinsicHeight();

                double radius = (displayRect.width() / 2.0);
                int offset = (int) Math.round(radius * Math.cos(Math.PI / 4.0));

                left = displayRect.left + (displayRect.width() / 2) + offset - (width / 2);
                top = displayRect.top + (displayRect.height() / 2) - offset - (height / 2);
                cornerDrawable.setBounds(left, top, left + cornerDrawable.getIntrinsicWidth(), top + cornerDrawable.getIntrinsicHeight());
                cornerDrawable.draw(canvas);
            }

            // Rectangles get a handle centred near each corner, shifted by a few pixels, with
            // edgeDrawable and cornerDrawable taking alternate corners.
            if (!circle) {
                int left = displayRect.left + 1;
                int right = displayRect.right + 1;
                int top = displayRect.top + 4;
                int bottom = displayRect.bottom + 3;

                int widthDiv2 = cornerDrawable.getIntrinsicWidth() / 2;
                int heightDiv2 = cornerDrawable.getIntrinsicHeight() / 2;

                edgeDrawable.setBounds(left - widthDiv2, top - heightDiv2, left + widthDiv2, top + heightDiv2);
                edgeDrawable.draw(canvas);
                cornerDrawable.setBounds(right - widthDiv2, top - heightDiv2, right + widthDiv2, top + heightDiv2);
                cornerDrawable.draw(canvas);

                cornerDrawable.setBounds(left - widthDiv2, bottom - heightDiv2, left + widthDiv2, bottom + heightDiv2);
                cornerDrawable.draw(canvas);
                edgeDrawable.setBounds(right - widthDiv2, bottom - heightDiv2, right + widthDiv2, bottom + heightDiv2);
                edgeDrawable.draw(canvas);
            
            }
        }

    }

    /**
     * Grows each side by dx and dy in image units, so width changes by 2dx about the centre. With
     * fixed aspect, dy follows dx: aspect 1.5 and dx 6 give dy 4.
     */
    public void resizeCropRect(float dx, float dy) {
        if (fixedAspect) {
            if (dx != 0) {
                dy = dx / aspectRatio;
            } else if (dy != 0) {
                dx = dy * aspectRatio;
            }
        }

        RectF r = new RectF(cropRect);
        // Growth beyond the bounds is cut so the width reaches the bounds exactly: bounds 400,
        // width 380, dx 20 would give 420, so dx becomes 10.
        if (dx > 0F && r.width() + 2 * dx > bounds.width()) {
            dx = (bounds.width() - r.width()) / 2F;
            if (fixedAspect) {
                dy = dx / aspectRatio;
            }
        }

        if (dy > 0F && r.height() + 2 * dy > bounds.height()) {
            dy = (bounds.height() - r.height()) / 2F;
            if (fixedAspect) {
                dx = dy * aspectRatio;
            }
        }

        r.inset(-dx, -dy);

        // A result narrower than 25 image units (or shorter than its aspect-scaled height) drops
        // the whole change, so the rectangle keeps its last size.
        final float widthCap = 25F;
        if (r.width() < widthCap) {
            return;
        }

        final float heightCap = fixedAspect ? (widthCap / aspectRatio) : widthCap;
        if (r.height() < heightCap) {
            return;
        }

        // A rectangle that overhangs the bounds is shifted back inside rather than shrunk.
        if (r.left < bounds.left) {
            r.offset(bounds.left - r.left, 0);
        } else if (r.right > bounds.right) {
            r.offset(-(r.right - bounds.right), 0);
        }

        if (r.top < bounds.top) {
            r.offset(0, bounds.top - r.top);
        } else if (r.bottom > bounds.bottom) {
            r.offset(0, -(r.bottom - bounds.bottom));
        }

        cropRect.set(r);

        displayRect = getDisplayRect();
        view.invalidate();
    }

    public void moveCropRect(float dx, float dy) {
        Rect invalRect = new Rect(displayRect);
        cropRect.offset(dx, dy);
        
        // The max terms push it right or down when left or top passed the bounds (left -5 becomes
        // 0). The min terms pull it back when right or bottom passed the bounds.
        cropRect.offset(Math.max(0, bounds.left - cropRect.left), Math.max(0, bounds.top - cropRect.top));
        cropRect.offset(Math.min(0, bounds.right - cropRect.right), Math.min(0, bounds.bottom - cropRect.bottom));
        displayRect = getDisplayRect();

        invalRect.union(displayRect);
        invalRect.inset(-10, -10);
        view.invalidate();
    }

    public Rect getCropRect() {
        // The int casts truncate toward zero, so 10.9 becomes 10.
        return new Rect((int) cropRect.left, (int) cropRect.top, (int) cropRect.right, (int) cropRect.bottom);
    }

    /**
     * Redraws only on a real change, which shows or hides the circle grow handle.
     */
    public void setDragMode(DragMode mode) {
        if (mode != this.mode) {
            this.mode = mode;
            view.invalidate();
        }
    }

    /**
     * Returns bit flags: 0x1 none, 0x2 left, 0x4 right, 0x8 top, 0x10 bottom, 0x20 centre. A touch
     * within 20 screen pixels of an edge counts as a hit on it.
     */
    public int getHitEdges(float x, float y) {
        int retval = 0;
        Rect r = getDisplayRect();
        float hysteresis = 20F;
        // For a circle, a touch near the rim gets one side flag, chosen by whichever of the x or y
        // offset from the centre is larger.
        if (circle) {
            float xd = x - r.centerX();
            float yd = y - r.centerY();
            int distance = (int) Math.sqrt(xd * xd + yd * yd);
            int radius = this.displayRect.width() / 2;
            if (Math.abs(distance - radius) <= hysteresis) {
                if (Math.abs(yd) > Math.abs(xd)) {
                    if (yd < 0) {
                        retval |= 0x8; /* top */
                    } else {
                        retval |= 0x10; /* bottom */
                    }
                } else {
                    if (xd < 0) {
                        retval |= 0x2; /* left */
                    } else {
                        retval |= 0x4; /* right */
                    }
                }
            } else if (distance < radius) {
                retval = 0x20; /* center; move the rect */
            } else {
                retval = 0x1; /* outside */
            }
        } else {
            // Edge hits here keep bit 0x1 as well: for rect (100,100,300,300), a touch at
            // (105,200) gives 0x3, and a corner gives two side bits.
            boolean verticalCheck = (y >= r.top - hysteresis) && (y < r.bottom + hysteresis);
            boolean horizCheck = (x >= r.left - hysteresis) && (x < r.right + hysteresis);
            if ((Math.abs(r.left - x) < hysteresis) && verticalCheck) {
                retval = 0x1 | 0x2; /* left; the none bit stays set */
            } else {
                retval = 0x1;
            }
            if ((Math.abs(r.right - x) < hysteresis) && verticalCheck) {
                retval |= 0x4; /* right */
            }
            if ((Math.abs(r.top - y) < hysteresis) && horizCheck) {
                retval |= 0x8; /* top */
            }
            if ((Math.abs(r.bottom - y) < hysteresis) && horizCheck) {
                retval |= 0x10; /* bottom */
            }
            // Only a touch with no edge hit can become a move, and only if it lies inside the
            // rectangle.
            if (retval == 0x1) {
                if (r.contains((int) x, (int) y)) {
                    retval = 0x20;
                }
            }
        }

        return retval;
    }

    public void dragEdges(int edge, float dx, float dy) {
        Rect r = getDisplayRect();
        // Only the exact values 1 and 32 are caught here; rectangle edge hits carry 0x1 too and
        // fall through to resizing.
        if (edge == 1) {
            /* ignore */
        } else if (edge == 32) {
            moveCropRect(
                    dx * (cropRect.width() / r.width()),
                    dy * (cropRect.height() / r.height()));
        } else {
            // 0x18 is top or bottom and 0x6 is left or right; an axis with no hit edge gets no
            // change.
            if ((edge & 0x18) == 0) {
                dy = 0;
            }
            if ((edge & 0x6) == 0) {
                dx = 0;
            }

            // Left and top are negated so dragging them outward, toward negative coordinates,
            // still grows the rectangle.
            if ((edge & 2) != 0) {
                dx = -dx;
            }
            if ((edge & 8) != 0) {
                dy = -dy;
            }
            // Screen deltas are scaled to image units: a crop 400 wide shown at 200 pixels doubles
            // a 10-pixel drag to 20.
            resizeCropRect(
                    dx * (cropRect.width() / r.width()),
                    dy * (cropRect.height() / r.height()));
        }
    }

    public final Rect getDisplayRect() {
        RectF r = new RectF(cropRect.left, cropRect.top, cropRect.right, cropRect.bottom);
        imageMatrix.mapRect(r);

        return new Rect(Math.round(r.left), Math.round(r.top), Math.round(r.right), Math.round(r.bottom));
    }

    public void initialize(Matrix matrix, Rect imageRectangle, RectF initialCropRectangle, boolean useCircle, boolean useFixedAspect) {
        circle = useCircle;
        // A circle always keeps its aspect, whatever useFixedAspect says.
        fixedAspect = useCircle || useFixedAspect;
        imageMatrix = new Matrix(matrix);
        // Stored as is, not copied, so the caller sees every later change.
        cropRect = initialCropRectangle;
        bounds = new RectF(imageRectangle);
        aspectRatio = cropRect.width() / cropRect.height();
        displayRect = getDisplayRect();

        // Half-transparent dark grey shading, alpha 125.
        insidePaint.setARGB(125, 50, 50, 50);
        outsidePaint.setARGB(125, 50, 50, 50);
        borderPaint.setStrokeWidth(3F);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setAntiAlias(true);

        mode = DragMode.None;

        // Needs the view's resources, and must run before draw uses the handle drawables.
        loadDrawables();
    }


}
