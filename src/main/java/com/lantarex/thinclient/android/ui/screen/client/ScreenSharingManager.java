package com.lantarex.thinclient.android.ui.screen.client;

import android.graphics.Bitmap;

import com.lantarex.android.ui.KeyboardListener;
import com.lantarex.thin.KeySym;
import com.lantarex.thin.ThinScreenHandler;
import com.lantarex.thin.codec.PixelBlock;
import com.lantarex.thinclient.android.ui.screen.client.display.ViewState;
import com.lantarex.utility.filter.DelegatingFilter;
import com.lantarex.utility.misc.ByteArrayWrapper;
import com.lantarex.utility.model.view.SynchronizedViewCalculator;
import com.lantarex.utility.ranges.PlainNumberRange;
import com.lantarex.utility.ranges.PlainNumberSpan;
import com.lantarex.utility.events.ActivityController;
import com.lantarex.utility.events.NoArgEventBus;
import com.lantarex.utility.events.OneArgEventBus;

import java.io.IOException;
import java.util.EnumSet;

/**
 * Holds the screen sharing state read by the panel and the activity,
 * and sends keyboard input to the remote side. Several event buses
 * signal changes.
 */
public final class ScreenSharingManager implements KeyboardListener {
	private FrameBitmap frameBitmap; /*!< The cached screen bitmap */
	private PixelBlock initialBlock;
	private SynchronizedViewCalculator viewCalculator; /*!< Calculates the panel's view state */
	private ViewState viewState; /*!< Zoom scale and touch handling */
	private PanelFrame panelFrame;
	private PlainNumberRange viewport; /*!< origin used in view-only mode */
	private ControlMode controlMode; /*!< active control mode */
	private ThinScreenHandler inputSender; /*!< Used to send key events */
	private ByteArrayWrapper sessionId; /*!< Data passed along with each key event */

	public OneArgEventBus sharingState; /*!< fired when the sharing state has changed */
	public NoArgEventBus viewportChanged;
	public NoArgEventBus bitmapChanged;
	public NoArgEventBus zoomChanged;
	public NoArgEventBus clipChanged;

	private boolean keyboardShown; /*!< whether the soft keyboard is visible */
	private boolean blank; /*!< while `true` the panel neither draws nor handles touches */
	public OneArgEventBus keyboardVisible; /*!< fired with the keyboard visibility */

	public NoArgEventBus keyboardAction; /*!< fired when modifiers have been released */
	/**
	 * Follows the screen the handler decodes, with the handler's events received under the
	 * controller, and sends key events back through the handler. Nothing is drawn until the first
	 * update arrives.
	 */
	public ScreenSharingManager( final ThinScreenHandler handler, final ActivityController controller ) {
		this.inputSender = handler;
		this.frameBitmap = new FrameBitmap();
		this.initialBlock = new PixelBlock( 1, 1, new int[1] );
		this.viewCalculator = new SynchronizedViewCalculator();
		this.viewState = new ViewState( new DelegatingFilter( new PinchZoomFilter( this ) ) );
		this.controlMode = ControlMode.CONTROL_FULL;
		this.sessionId = new ByteArrayWrapper( new byte[0] );
		this.blank = true;
		this.pressedModifiers = EnumSet.noneOf( ModifierKey.class );
		this.heldModifiers = EnumSet.noneOf( ModifierKey.class );
		this.sharingState = new OneArgEventBus();
		this.viewportChanged = new NoArgEventBus();
		this.bitmapChanged = new NoArgEventBus();
		this.zoomChanged = new NoArgEventBus();
		this.clipChanged = new NoArgEventBus();
		this.keyboardVisible = new OneArgEventBus();
		this.keyboardAction = new NoArgEventBus();
		handler.sharingListener.subscribeFlag( controller, new SharingStartedListener( this ) );
		handler.sizeListener.subscribeFlag( controller, new ScreenSizeListener( this ) );
		handler.updateSink.subscribeFlag( controller, new ScreenUpdateListener( this ) );
		handler.copyRectListener.subscribeFlag( controller, new CopyRectListener( this ) );
	}

	/**
	 * The agent started or stopped sharing; its session id goes with every key sent.
	 */
	final void onSharingStarted( final byte[] sessionId, final boolean started ) {
		this.sessionId = new ByteArrayWrapper( sessionId );
		this.blank = true;
		this.sharingState.post( started ? SharingState.SHARING_YES : SharingState.SHARING_NO );
	}

	/**
	 * A new screen size starts a blank screen of that size.
	 */
	final void onScreenSize( final int width, final int height ) {
		this.frameBitmap.bitmap = Bitmap.createBitmap( width, height, Bitmap.Config.ARGB_8888 );
		this.viewCalculator.setContentSize( new PlainNumberSpan( width, height ) );
		this.viewportChanged.flushNow();
	}

	final void onUpdate( final int x, final int y, final PixelBlock block ) {
		this.frameBitmap.bitmap.setPixels( block.getPixels(), 0, block.getWidth(), x, y, block.getWidth(), block.getHeight() );
		this.blank = false;
		this.bitmapChanged.flushNow();
	}

	final void onCopyRect( final int x, final int y, final int width, final int height, final int newX, final int newY ) {
		final int[] pixels = new int[width * height];
		this.frameBitmap.bitmap.getPixels( pixels, 0, width, x, y, width, height );
		this.frameBitmap.bitmap.setPixels( pixels, 0, width, newX, newY, width, height );
		this.bitmapChanged.flushNow();
	}

	private EnumSet pressedModifiers; /*!< modifiers released after the next key */
	private EnumSet heldModifiers; /*!< modifiers released when the keyboard is hidden */

	/**
	 * Releases a set of modifier keys, and sends a corresponding key-up for each
	 * @param pressedModifiers is the pressedModifiers we wish to release.
	 * @return true if we sent one or more keyup events.
	 */
	private boolean releaseModifiers( final EnumSet pressedModifiers ) {
		// With an empty set nothing is sent, and false means callers skip the keyboardAction
		// flush.
		if( pressedModifiers.isEmpty() ) {
			return false;
		}

		// The set passed in is one of the manager's own fields and is cleared after the loop.
		// Key-ups go out in enum order: control, alt, command.
		for( final ModifierKey modifier : (Iterable<ModifierKey>)pressedModifiers ) {
			// Get the remote keycode for the modifier
			this.sendKeyUp( ScreenSharingManager.modifierToKeysym( modifier ).getCode() );
		}

		// Clear out the pressed modifiers now that we've released them
		pressedModifiers.clear();

		return true;
	}

	/**
	 * Maps a modifier key to its key symbol.
	 * @param modifier the modifier key
	 * @return the key symbol of the left-hand modifier
	 */
	public static KeySym modifierToKeysym( final ModifierKey modifier ) {
		// Only left-hand key symbols are produced.
		switch( modifier ) {
			case KEY_CONTROL:
				return KeySym.XK_Control_L;
			case KEY_ALT:
				return KeySym.XK_Alt_L;
			case KEY_COMMAND:
				return KeySym.XK_Super_L;
		}
		// This is unreachable for the current enum. A new ModifierKey constant needs a case above.
		throw new RuntimeException( "Somehow an invalid ModifierKey was passed to getModifierKeycode!" );
	}

	public final EnumSet getPressedModifiers() { return pressedModifiers; }

	/**
	 * Sends a key-down event unless the control mode is view-only.
	 * @param keyCode the key symbol to send
	 */
	public final void sendKeyDown( final int keyCode ) {
		// In view-only mode all input is dropped, including modifier releases.
		if( this.controlMode == ControlMode.CONTROL_VIEW_ONLY ) {
			return; // View-only: no input is sent
		}

		try {
			// A failed send is printed and dropped, not retried.
			this.inputSender.sendKeyboard( keyCode, true, this.sessionId.getData() );
		} catch( final IOException e ) {
			e.printStackTrace();
		}
	}

	/**
	 * Implementation of the KeyboardListener interface.
	 * When the keyboard is put away, we must stop any pending modifiers
	 * from getting applied to the next keypress.
	 */
	@Override
	public final void onKeyboardVisibilityChanged( final boolean isKeyboardVisible ) {
			this.keyboardShown = isKeyboardVisible;
			if( !this.keyboardShown ) {
				boolean modifiersChanged = false;
				// Using |= rather than || releases both sets. A short-circuit would skip the held
				// modifiers.
				modifiersChanged |= releaseModifiers( pressedModifiers );
				modifiersChanged |= releaseModifiers( heldModifiers );
				// We released one or more modifiers, let anyone interested know about it
				if( modifiersChanged ) {
					// There is a single flush after both sets, so listeners refresh once.
					this.keyboardAction.flushNow();
				}
			}

		// This is posted whether the keyboard was shown or hidden.
		this.keyboardVisible.post( this.isKeyboardShown() );
	}

	public final EnumSet getHeldModifiers() { return heldModifiers; }

	/**
	 * Sends a key-up event unless the control mode is view-only.
	 * @param keyCode the key symbol to send
	 */
	public final void sendKeyUp( final int keyCode ) {
		if( this.controlMode == ControlMode.CONTROL_VIEW_ONLY ) {
			return; // View-only: no input is sent
		}

		try {
			this.inputSender.sendKeyboard( keyCode, false, this.sessionId.getData() );
		} catch( final IOException e ) {
			e.printStackTrace();
		}
	}

	public final ControlMode getControlMode() { return controlMode; }

	/**
	 * Sends a key-down and a key-up, then releases the pressed modifiers.
	 * @see ScreenSharingManager#sendKeyDown(int)
	 * @see ScreenSharingManager#sendKeyUp(int)
	 * @param keyCode
	 */
	public final void sendKey( final int keyCode ) {
		// Down, then up, then the release, so the remote side sees the pressed modifiers still
		// down during the key.
		this.sendKeyDown( keyCode );
		this.sendKeyUp( keyCode );
		// Only the pressed modifiers are released here. Held modifiers stay down until the
		// keyboard is hidden.
		final boolean flushUpdate = this.releaseModifiers( this.pressedModifiers );
		if( flushUpdate ) {
            this.keyboardAction.flushNow();
        }

	}

	public final boolean isKeyboardShown() {
		return keyboardShown;
	}

	public final boolean isBlank() { return blank; }

	public final PixelBlock getInitialBlock() {
		return initialBlock;
	}

	public final PanelFrame getPanelFrame() {
		return panelFrame;
	}

	public final PlainNumberRange getViewport() {
		return viewport;
	}

	public final ViewState getViewState() {
		return viewState;
	}

	public final SynchronizedViewCalculator getViewCalculator() {
		return viewCalculator;
	}

	public final FrameBitmap getFrameBitmap() {
		return frameBitmap;
	}
}
