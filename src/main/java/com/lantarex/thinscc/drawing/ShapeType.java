/*
 * The shape kinds AnnotationCanvas.drawOperation switches on; a LINE also forces a full redraw.
 */
package com.lantarex.thinscc.drawing;

public enum ShapeType
{
	POINT, LINE, ELLIPSE, RECTANGLE, ERASE // For the eraser
}
