/*
 * Keeps user markup over a bitmap in a separate transparent layer. Each shape is stored as a Quad
 * of owner key, that owner's set number, shape type and option Bundle, and is drawn into
 * shapeLayer, which getCompositeBitmap paints over the untouched source. Callers pick an owner
 * with the static setOwner, add shapes with addOperation, and close the set with endOperation,
 * which advances the owner's count and draws the new set; undo removes an owner's latest set and
 * redraws the rest. currentOwner and ownerCounts are static, so owners and set numbering are
 * shared by every AnnotationCanvas, while each canvas keeps its own operation list.
 */
package com.lantarex.thinscc.drawing;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Bundle;

import com.lantarex.utility.misc.ByteArrayWrapper;
import com.lantarex.utility.tuple.Quad;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.TreeMap;

/**
 * A framework for a drawable canvas object. The shapes are drawn in their own layer, so user-drawn shapes
 * can be erased separately without affecting the original image data. Each operation is tracked,
 * and can be undone using those details.
 *
 */
public final class AnnotationCanvas
{
	// Source image
	private Bitmap source;
	// Shape layer, where we draw our lines & stuff
	private Bitmap shapeLayer;
	private Canvas shapeCanvas;
	// Update the public bitmap when requested
	private Bitmap compositeBitmap;
	private Canvas compositeCanvas;
	// Drawing supplies
	private Paint paint;
	/**
	 * Type of the most recent addOperation; redraw uses it to choose between a full and a partial
	 * redraw.
	 */
	private ShapeType shapeType;
	
	// Key that identifies who is currently drawing something.
	private static ByteArrayWrapper currentOwner;
	// To find the last operation an owner has performed, track the number of markups.
	private static TreeMap ownerCounts = new TreeMap();
	// Queue up all operations to redraw them as needed
	private LinkedList operations = new LinkedList();
	
	
	public AnnotationCanvas(Bitmap source)
	{
		this.source = source;
		// Both layers take the source's size and config so they line up pixel for pixel when
		// composited.
		shapeLayer = Bitmap.createBitmap(source.getWidth(), source.getHeight(), source.getConfig());
		shapeLayer.eraseColor(Color.TRANSPARENT);
		shapeCanvas = new Canvas(shapeLayer);
		compositeBitmap = Bitmap.createBitmap(source.getWidth(), source.getHeight(), source.getConfig());
		compositeCanvas = new Canvas(compositeBitmap);
		paint = new Paint();
		paint.setStyle(Paint.Style.STROKE);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
		compositeCanvas.drawBitmap(source, 0, 0, paint);
	}
	
	
	/**
	 * All applicable changes after this call will be assigned the provided owner.
	 * @param owner Key that identifies who is drawing.
	 */
	public static void setOwner(ByteArrayWrapper owner)
	{
		currentOwner = owner;
		// A new owner starts at set 0; calling again for a known owner keeps its count, so its
		// next set continues the numbering.
		if (ownerCounts.get(owner) == null)
		{
			ownerCounts.put(owner, 0);
		}
	}
	
	
	/**
	 * Update the shape drawing layer from the sources
	 * @param drawEntireStack Whether the entire operation stack needs to be rebuilt.
	 */
	private void redraw(boolean drawEntireStack)
	{
		// Check the draw method to see if you have to draw the entire stack of operations,
		// or if just the most recent addition is needed.
		if (shapeType == ShapeType.LINE || drawEntireStack)
		{
			// A LINE as the latest shape type always takes this path. A full redraw starts from a
			// cleared layer and replays every stored operation in insertion order, so an erase
			// only affects shapes added before it.
			shapeLayer.eraseColor(Color.TRANSPARENT);
			// Draw each operation
			for (Iterator iterator = operations.iterator(); iterator.hasNext();)
			{
				Quad operation = (Quad)iterator.next();
				// The third object is the shape type, and the fourth is the values needed for the shape.
				drawOperation((ShapeType)operation.getThird(), (Bundle)operation.getFourth());
			}
		}
		else
		{
			// Just draw the last set of operations. This way we don't have to redraw the entire
			// operation stack in most cases, which improves performance.
			Quad last = (Quad)operations.getLast();
			// The partial path draws onto the existing layer only the operations whose owner and
			// set number match the last added one. For example, if owner A's set 2 holds three
			// shapes, those three are painted and nothing is cleared.
			for (Iterator iterator = operations.iterator(); iterator.hasNext();)
			{
				Quad operation = (Quad)iterator.next();
				// The first object is the owner, and the second is the number of its set.
				if (operation.getFirst().equals(last.getFirst()) && operation.getSecond().equals(last.getSecond()))
				{
					drawOperation((ShapeType)operation.getThird(), (Bundle)operation.getFourth());
				}
			}
		}
	}
	
	
	/**
	 * Provides the drawing routine for shapes
	 * @param shape Shape we're drawing.
	 * @param options Dimensions for the drawing.
	 */
	private void drawOperation(ShapeType shape, Bundle options)
	{
		// A missing weight defaults to 3 and a missing color to opaque black; missing coordinates
		// read as 0 through Bundle.getInt. POINT reads x and y, and every other shape reads x1,
		// y1, x2 and y2.
		paint.setStrokeWidth(options.getInt("weight", 3));
		paint.setColor(options.getInt("color", 0xFF000000));
		switch(shape)
		{
			case LINE:
				shapeCanvas.drawLine(options.getInt("x1"), options.getInt("y1"), options.getInt("x2"), options.getInt("y2"), paint);
				break;
			case ELLIPSE:
				shapeCanvas.drawOval(new RectF(options.getInt("x1"), options.getInt("y1"), options.getInt("x2"), options.getInt("y2")), paint);
				break;
			case RECTANGLE:
				shapeCanvas.drawRect(options.getInt("x1"), options.getInt("y1"), options.getInt("x2"), options.getInt("y2"), paint);
				break;
			case POINT:
				shapeCanvas.drawPoint(options.getInt("x"), options.getInt("y"), paint);
				break;
			case ERASE:
				// Clear the rectangle to transparent
				paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
				// CLEAR with FILL makes every pixel of the rectangle transparent in the shape
				// layer only; this class only reads the source bitmap.
				paint.setStyle(Paint.Style.FILL);
				shapeCanvas.drawRect(options.getInt("x1"), options.getInt("y1"), options.getInt("x2"), options.getInt("y2"), paint);
				// Revert to regular settings
				paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
				// Restoring the mode matters because the same paint draws later shapes and is used
				// by getCompositeBitmap, where CLEAR would wipe the composite.
				paint.setStyle(Paint.Style.STROKE);
				break;
		}
	}
	
	
	/**
	 * A set of operations is concluded with this call. This will make sure they each have the same owner id.
	 */
	public final void endOperation()
	{
		// Record that an additional operation for this owner exists.
		Integer operationNumber = (Integer)ownerCounts.get(currentOwner);
		// Shapes added in this set were tagged with the old count, and bumping it gives the next
		// set a new number. Example: with count 0, shapes are tagged 0 and the count becomes 1, so
		// undo later targets 1 - 1 = 0.
		ownerCounts.put(currentOwner, operationNumber + 1);
		currentOwner = null;
		// Only the set just closed is painted, unless the last shape was a LINE.
		redraw(false);
	}
	
	
	/**
	 * Provide information on the current operation.
	 * @param shapeType What shape to draw.
	 * @param options Dimensions of the drawing.
	 */
	public final void addOperation(ShapeType shapeType, Bundle options)
	{
		this.shapeType = shapeType;
		// Save the operation
		operations.add(new Quad(currentOwner, ownerCounts.get(currentOwner), shapeType, options));
	}
	
	
	/**
	 * Provides a compositeBitmap of the current source/shape layers.
	 * @return Bitmap
	 */
	public final Bitmap getCompositeBitmap()
	{
		// The source is repainted first so that pixels cleared in the shape layer show the source
		// again. The same bitmap object is returned and overwritten on every call.
		compositeCanvas.drawBitmap(source, 0, 0, paint);
		compositeCanvas.drawBitmap(shapeLayer, 0, 0, paint);
		return compositeBitmap;
	}
	
	
	/**
	 * Erases the shapes of the owner's last set of operations.
	 * @param owner Key of the owner whose last set is undone.
	 * @return True if no more shapes exist, false otherwise.
	 */
	public final boolean undo(ByteArrayWrapper owner)
	{
		boolean empty = false;
		if (ownerCounts.get(owner) != null)
		{
			// The operations are recorded by the number of a user's markups. Retrieve the number of the last operation.
			int targetOperation = ((Integer)ownerCounts.get(owner)) - 1;
			// Nothing to undo unless the owner has finished a set of operations.
			if (targetOperation >= 0)
			{
				// Find all operations within the set number.
				for (int i = 0; i < operations.size(); i++)
				{
					Quad tmp = (Quad)operations.get(i);
					// Identify the ones that match what we're looking for
					if (((ByteArrayWrapper)tmp.getFirst()).equals(owner) && ((Integer)tmp.getSecond()) == targetOperation)
					{
						// Remove those
						operations.remove(i);
						// Lets not skip any, shall we?
						i--;
					}
				}
				// Undo the changes
				ownerCounts.put(owner, targetOperation);
				// Let's see what state we're left with
				if (operations.isEmpty())
				{
					// We emptied out the drawable stuff.
					empty = true;
				}
				else
				{
					// Redraw what is left
					redraw(true);
				}
			}
		}
		return empty;
	}
}
