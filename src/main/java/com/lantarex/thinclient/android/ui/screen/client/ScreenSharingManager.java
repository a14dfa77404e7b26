package com.lantarex.thinclient.android.ui.screen.client;

import com.lantarex.android.ui.KeyboardListener;
import com.lantarex.thin.KeySym;
import com.lantarex.thin.ThinScreenHandler;
import com.lantarex.thin.codec.PixelBlock;
import com.lantarex.thinclient.android.ui.screen.client.display.ViewState;
import com.lantarex.utility.misc.ByteArrayWrapper;
import com.lantarex.utility.model.view.SynchronizedViewCalculator;
import com.lantarex.utility.ranges.PlainNumberRange;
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
	private PixelBlock session;
	private SynchronizedViewCalculator connection; /*!< Calculates the panel's view state */
	private ViewState zoom; /*!< Zoom scale and touch handling */
	private PanelFrame frameHandler;
	private PlainNumberRange viewport; /*!< origin used in view-only mode */
	private ControlMode controlMode; /*!< active control mode */
	private ThinScreenHandler inputSender; /*!< Used to send key events */
	private ByteArrayWrapper sessionKeys; /*!< Data passed along with each key event */

	public OneArgEventBus sharingState; /*!< fired when the sharing state has changed */
	public NoArgEventBus viewportChanged;
	public NoArgEventBus bitmapChanged;
	public NoArgEventBus zoomChanged;
	public NoArgEventBus clipChanged;

	private boolean sharing; /*!< whether the soft keyboard is visible */
	private boolean ready; /*!< while `true` the panel neither draws nor handles touches */
	public OneArgEventBus keyboardVisible; /*!< fired with the keyboard visibility */

	public NoArgEventBus keyboardAction; /*!< fired when modifiers have been released */
	/**
	 * All fields start null.
	 */
	public ScreenSharingManager() { }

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
			this.inputSender.sendKeyboard( keyCode, true, this.sessionKeys.getData() );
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
			this.sharing = isKeyboardVisible;
			if( !this.sharing ) {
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
		this.keyboardVisible.post( this.isSharing() );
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
			this.inputSender.sendKeyboard( keyCode, false, this.sessionKeys.getData() );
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

	public final boolean isSharing() {
		return sharing;
	}

	public final boolean isReady() { return ready; }

	public final PixelBlock getSession() {
		return session;
	}

	public final PanelFrame getFrameHandler() {
		return frameHandler;
	}

	public final PlainNumberRange getViewport() {
		return viewport;
	}

	public final ViewState getZoom() {
		return zoom;
	}

	public final SynchronizedViewCalculator getConnection() {
		return connection;
	}

	public final FrameBitmap getFrameBitmap() {
		return frameBitmap;
	}
}
