/*
 * Key listener for the code field that turns an Enter key-down into a click of the login button.
 */
package com.lantarex.thinscc.android.ui.login;

import android.view.KeyEvent;
import android.view.View;

final class EnterKeyListener implements View.OnKeyListener {
    final LoginActivity activity;

    EnterKeyListener(final LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onKey(final View v, final int keyCode, final KeyEvent event) {
        //If the keyevent is a key-down event on the "enter" button
        if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
            // Only a visible, enabled button is clicked, so Enter can't bypass the state that
            // hides or disables it; otherwise the event is left unconsumed for normal handling.
            if (this.activity.loginButton.getVisibility() == View.VISIBLE && this.activity.loginButton.isEnabled()) {
                // click the login button!
                this.activity.loginButton.performClick();
                return true;
            }
        }

        return false;
    }
}
