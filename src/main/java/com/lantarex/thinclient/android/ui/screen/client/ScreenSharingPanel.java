package com.lantarex.thinclient.android.ui.screen.client;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import com.lantarex.thin.KeySym;
import com.lantarex.thin.codec.PixelBlock;
import com.lantarex.thinclient.android.ui.screen.client.keyboard.KeyboardInputConnection;
import com.lantarex.utility.model.view.SynchronizedViewCalculator;
import com.lantarex.utility.model.view.ViewState;
import com.lantarex.utility.ranges.PlainNumberRange;
import com.lantarex.utility.ranges.PlainNumberRangePair;
import com.lantarex.utility.ranges.PlainNumberSpan;
import com.lantarex.utility.events.ActivityController;

/**
 * Draws the shared screen, the frame image and the zoom bitmap, and forwards key and touch input
 * to the bound manager.
 */
public class ScreenSharingPanel extends SurfaceView {
	Context context = null;
	SynchronizedViewCalculator viewCalculator = null;
	ScreenSharingManager manager = null;
	ActivityController events = new ActivityController();
	Bitmap frameBitmap; /*!< The bitmap drawn around the origin when zoomed */

	final Paint paint = new Paint( Paint.FILTER_BITMAP_FLAG );

	private Rect destRect = new Rect(); /*!< reused rectangle for destination drawing regions */
	private Rect sourceRect = new Rect(); /*!< reused rectangle for the zoom source region */

	public ScreenSharingPanel( final Context context ) { this( context, null, 0 ); }
	public ScreenSharingPanel( final Context context, final AttributeSet attrs ) { this( context, attrs, 0 ); }


	public ScreenSharingPanel( final Context context, final AttributeSet attrs, final int defStyle ) {
		super( context, attrs, defStyle );
		this.context = context;
        // By default, ScreenSharingPanel won't be drawn to screen.
        // setWillNotDraw() hints the Android framework it CAN call onDraw() for this view
        setWillNotDraw( false );
	}

	/**
	 * Binds the panel to a manager and redraws whenever the manager signals a change.
	 * @param manager the manager to bind
	 * @return false if manager is null
	 */
	public final boolean bindManager( final ScreenSharingManager manager ) {
		if( manager == null ) {
			return false;
		}
		// Binding the same manager again keeps the existing bitmap and subscriptions.
		if( manager == this.manager ) {
			return true;
		}

		this.manager = manager;
		// A copy of the session pixels is taken at bind time. Later changes to the session block
		// are not seen here until another manager is bound.
		this.frameBitmap = FrameBitmap.createBitmap( manager.getInitialBlock() );
		this.viewCalculator = manager.getViewCalculator();
		PanelRedrawListener listener = new PanelRedrawListener( this );

		events.reset();
		// All four events share one listener, and each of them only triggers invalidate().
		manager.viewportChanged.subscribeFlag( events, listener );
		manager.bitmapChanged.subscribeFlag( events, listener );
		manager.zoomChanged.subscribeFlag( events, listener );
		manager.clipChanged.subscribeFlag( events, listener );

		return true;
	}

	/**
	 * @see {@link #onKeyDown(int, KeyEvent)}
	 */
	@Override
	public InputConnection onCreateInputConnection( final EditorInfo outAttrs ) {
		// Visible-password text asks keyboards for plain characters without word suggestions.
		outAttrs.inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD;

		// keep the soft keyboard out of fullscreen extract mode
		outAttrs.imeOptions |= EditorInfo.IME_FLAG_NO_EXTRACT_UI;

		return new KeyboardInputConnection( this );
	}

	/**
	 * @see android.view.View#onDraw(android.graphics.Canvas)
	 *
	 * Called when a View should render itself.
	 */
	@Override
	public void onDraw( final Canvas canvas ) {
		// Until bindManager succeeds, viewCalculator is null and there is nothing to draw.
		if( this.manager == null ) {
			return;
		}

		final ViewState viewState =  viewCalculator.calculate();
		final PlainNumberRangePair bounds = viewState.bounds;
		final PlainNumberRange offset = viewState.offset;
		final PlainNumberRange origin;
		// in view-only mode the origin is taken from the manager's viewport
		if( this.manager.getControlMode() == ControlMode.CONTROL_VIEW_ONLY ) {
			origin = this.manager.getViewport();
		} else {
			origin = viewState.origin;
		}
		final float scale = viewState.scale;

		// nothing is drawn while the bounds are empty or the manager reports ready
		if( bounds.hasZeroWidth() || this.manager.isBlank() ) {
			return;
		}

		// The save/restore pair keeps the translate and scale from affecting any later drawing on
		// this canvas.
		canvas.save();
			// The low value of offset is the x translation and the high value is the y
			// translation.
			canvas.translate( (Float)offset.getLow(), (Float)offset.getHigh() );

			// apply zoom scale
			canvas.scale( scale, scale );

			// draw the visible part of the cached screen image
			destRect.left = 0;
			destRect.top = 0;
			// Span lengths of 640 and 480 give a destination of (0,0)-(640,480) in scaled canvas
			// units.
			destRect.right = (Integer)bounds.getFirstSpan().getWidth();
			destRect.bottom = (Integer) bounds.getSecondSpan().getWidth();
			canvas.drawBitmap( manager.getFrameBitmap().getBitmap(), new Rect( (Integer)bounds.getFirstSpan().getLow(),
					(Integer)bounds.getSecondSpan().getLow(), (Integer)bounds.getFirstSpan().getHigh(),
					(Integer)bounds.getSecondSpan().getHigh() ), destRect, paint );

			// draw the frame's image relative to the origin
			final PanelFrame panelFrame = manager.getPanelFrame();
			// With no panel frame, or an image with zero width or height, only the cached screen
			// is drawn.
			if ( panelFrame != null ) {
				final PixelBlock image = panelFrame.image;
				if( image.getWidth() != 0 && image.getHeight() != 0 ) {
					final PlainNumberRange frameBounds = panelFrame.bounds;
					// The stride equals the width, and the image is placed at the origin minus the
					// frame bounds. For example, origin (300,200) and bounds (20,10) draw it at
					// (280,190).
					canvas.drawBitmap(
							image.getPixels(),
							0,
							image.getWidth(),
							(Integer)origin.getLow() - (Integer)frameBounds.getLow(),
							(Integer)origin.getHigh() - (Integer)frameBounds.getHigh(),
							image.getWidth(),image.getHeight(), true,
							paint );
				}
			}

			// draw the zoom bitmap on top
			final float zoomScaleFactor = manager.getViewState().getScale();

			// A zoom scale of zero or below draws no zoom bitmap.
			if ( zoomScaleFactor > 0.0f ) {
				// These are half extents. A 200x100 bitmap at scale 2.0 gives 200 and 100, so the
				// bitmap is drawn twice its size, centred on the origin.
				int zoomWidth =  (int)( (float)this.frameBitmap.getWidth() * zoomScaleFactor / 2.0f );
				int zoomHeight = (int)( zoomScaleFactor * (float)this.frameBitmap.getHeight() / 2.0f );
				// From here on, sourceRect is the whole-bitmap source and destRect is the
				// destination around the origin. This overwrites destRect's earlier values for
				// this frame.
				destRect.left = (Integer)origin.getLow() - zoomWidth;
				destRect.top = (Integer)origin.getHigh() - zoomHeight;
				destRect.right = (Integer)origin.getLow() + zoomWidth;
				destRect.bottom = (Integer)origin.getHigh() + zoomHeight;
				sourceRect.left = 0;
				sourceRect.top = 0;
				sourceRect.right = this.frameBitmap.getWidth();
				sourceRect.bottom = this.frameBitmap.getHeight();
				canvas.drawBitmap( this.frameBitmap, sourceRect, destRect, paint );
			}

		canvas.restore();
	}

	/**
	 * @see android.view.View#onKeyDown(int, android.view.KeyEvent)
	 *
	 * Back, menu and search are left to the system; other keys are sent to the manager.
	 */
	@Override
	public boolean onKeyDown( final int keyCode, final KeyEvent event ) {
		Log.i( "BDBG", "Panel KeyCode: " + keyCode );
		// Returning false leaves these keys to the activity and the system.
		switch( keyCode ) {
			case KeyEvent.KEYCODE_BACK:
			case KeyEvent.KEYCODE_MENU:
			case KeyEvent.KEYCODE_SEARCH:
				return false;
		}
		boolean sendKey = false;
		// XK_NONE is only a default. Nothing is sent unless sendKey is set.
		int symbol = KeySym.XK_NONE.getCode();
		switch( keyCode ) {
			case KeyEvent.KEYCODE_TAB:
				symbol = KeySym.XK_Tab.getCode();
				sendKey = true;
				break;
			case KeyEvent.KEYCODE_ENTER:
				symbol = KeySym.XK_Return.getCode();
				sendKey = true;
				break;
			case KeyEvent.KEYCODE_DEL:
				symbol = KeySym.XK_BackSpace.getCode();
				sendKey = true;
				break;
			// Unknown keys are logged and consumed but not sent. Multi-character input arrives
			// through onKeyMultiple.
			case KeyEvent.KEYCODE_UNKNOWN:
				Log.i( "BDBG", "Key is unknown, string is: " + event.getCharacters() );
				break;
			default:
				int unicodechar = event.getUnicodeChar();
				if( unicodechar != 0 ) { // only keys that produce a character are sent
					// A unicode key symbol is XK_UNICODE plus the code point. For example, 'a'
					// (97) becomes XK_UNICODE + 97.
					symbol = KeySym.XK_UNICODE.getCode() + unicodechar;
					sendKey = true;
				}
				break;
		}
		if ( sendKey ) {
			this.manager.sendKey( symbol );
		}

		// Every key except back, menu and search is consumed, even when nothing is sent.
		return true;
	}

	/**
	 * @see android.view.View#onKeyMultiple(int, int, android.view.KeyEvent)
	 *
	 * Sends each character of the event's string as a unicode key.
	 */
	@Override
	public boolean onKeyMultiple( final int keyCode, final int repeatCount, KeyEvent event ) {
		Log.i( "BDBG", "Panel Multiple KeyCode: " + keyCode + " with " + event.getCharacters() );

		// Each char goes through sendKey, so pressed modifiers are released after the first
		// character. A repeated ordinary key carries no characters and sends nothing here.
		char[] characterValues = event.getCharacters() != null ? event.getCharacters().toCharArray() : new char[0];
		for( int i = 0; i < characterValues.length; i++ ) {
			this.manager.sendKey( characterValues[i] + KeySym.XK_UNICODE.getCode() );
		}
		return super.onKeyMultiple( keyCode, repeatCount, event );
	}

	/**
	 * @see android.view.View#onKeyPreIme(int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKeyPreIme( final int keyCode, final KeyEvent event ) {
		Log.i( "BDBG", "Panel PreIme KeyCode: " + keyCode );
		return super.onKeyPreIme( keyCode, event );
	}

	/**
	 * @see android.view.View#onKeyShortcut(int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKeyShortcut( final int keyCode, final KeyEvent event ) {
		Log.i( "BDBG", "Panel Shortcut KeyCode: " + keyCode );
		return super.onKeyShortcut( keyCode, event );
	}

	/**
	 * @see android.view.View#onKeyUp(int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKeyUp( final int keyCode, final KeyEvent event ) {
		Log.i( "BDBG", "Panel PreIme KeyCode: " + keyCode );
		return super.onKeyUp( keyCode, event );
	}

	/**
	 * @see android.view.View#onSizeChanged(int, int, int, int)
	 */
	@Override
	protected void onSizeChanged( final int width, final int height, final int oldwidth, final int oldheight ) {
		// A zero width or height is ignored, and the last non-zero viewport size is kept.
		if( width != 0 && height != 0 ) {
			viewCalculator.setViewportSize( new PlainNumberSpan( width, height ) ); // store the size in the view model
			this.invalidate(); // request an onDraw() call
		}
	}

	/**
	 * @see android.view.View#onTouchEvent(android.view.MotionEvent)
	 */
	@Override
	public boolean onTouchEvent( final MotionEvent event ) {
		// While the manager is ready, touches are not consumed. Otherwise the zoom handler
		// decides.
		return this.manager.isBlank() ? false : manager.getViewState().accepts( event );
	}
}
