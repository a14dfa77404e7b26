/*
 * Full-screen activity that shows the shared screen in a panel bound to the registry's manager,
 * with an extra keyboard below it. onCreate wires the views, binds the panel and sets the extra
 * keyboard's starting visibility from the manager. onResume starts keyboard-visibility detection
 * and keeps the screen on, and onPause undoes both. When the lifecycle resumes, handlers subscribe
 * to the manager's buses: any sharing state other than SHARING_YES finishes the activity, a posted
 * keyboard visibility shows or hides the extra keyboard, and released modifiers refresh its key
 * states.
 */
package com.lantarex.thinclient.android.ui.screen.client;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.lantarex.android.ui.KeyboardListener;
import com.lantarex.android.ui.KeyboardVisibilityDetector;
import com.lantarex.thinclient.android.ui.LayoutIds;
import com.lantarex.thinclient.android.ui.ViewIds;
import com.lantarex.thinclient.android.ui.common.ThinClientActivity;
import com.lantarex.thinclient.android.ui.screen.client.keyboard.ExtraKeyboardView;
import com.lantarex.utility.events.ActivityController;

public class ScreenSharingFullScreenActivity extends ThinClientActivity implements KeyboardListener {
	private KeyboardVisibilityDetector lifecycleHelper = new KeyboardVisibilityDetector();
	private View contentView = null;
	private ScreenSharingManager manager;

	ExtraKeyboardView keyboardView;
	private ScreenSharingPanel panel;
	private ImageView fullscreenButton;

	@Override
	public final void onSessionRequired() { }

	@Override
	public final void onLifecycleResumed( final ActivityController controller ) {
		manager.sharingState.subscribeFlag( controller, new SharingStateListener( this ) );
		manager.keyboardVisible.subscribeFlag( controller, new SharingEnabledListener( this ) );
		manager.keyboardAction.subscribeFlag( controller, new KeyboardVisibilityListener( this ) );
	}

	/**
	 * Implementation of the KeyboardListener interface.
	 */
	@Override
	public final void onKeyboardVisibilityChanged( final boolean isKeyboardVisible ) {
		// GONE also gives up the keyboard's layout space, unlike INVISIBLE.
		keyboardView.setVisibility( isKeyboardVisible ? View.VISIBLE : View.GONE );
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	public void onCreate( final Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		this.setContentView( LayoutIds.screen_sharing_full_screen );
		this.contentView = findViewById( ViewIds.screen_sharing_root );
		this.getSupportActionBar().hide();

		manager = ScreenSharingManagerRegistry.getInstance();
		panel = (ScreenSharingPanel)findViewById( ViewIds.screen_sharing_panel );
		keyboardView = (ExtraKeyboardView)findViewById( ViewIds.extra_keyboard );

		fullscreenButton = (ImageView)findViewById( ViewIds.fullscreen_button );
		fullscreenButton.setOnClickListener( new ExitClickListener( this ) );

		panel.bindManager( manager );
		this.onKeyboardVisibilityChanged( manager.isKeyboardShown() ); // Force initial visibility.
	}

	@Override
	public void onPause() {
		this.lifecycleHelper.stop();
		super.onPause();
		this.getWindow().clearFlags( WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON );
	}

	@Override
	public void onResume() {
		super.onResume();
		// Detection runs only between onResume and onPause, so keyboard changes are watched while
		// the activity is in the foreground.
		this.lifecycleHelper.start( this, manager, this.contentView );
        this.getWindow().addFlags( WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON );
        // Focus goes to the panel so key events reach its onKeyDown and input connection.
        this.panel.requestFocus();
	}

}
