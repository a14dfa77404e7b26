/*
 * Watches the access-code field on every change, stripping tab characters and enabling the login
 * button only while the text is non-empty.
 */
package com.lantarex.thinscc.android.ui.login;

import android.text.Editable;
import android.text.TextWatcher;

final class HostTextWatcher implements TextWatcher {
    final LoginActivity activity;

    HostTextWatcher(final LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(final Editable concreteText) {

    }

    @Override
    public final void beforeTextChanged(final CharSequence s, final int start, final int count,
                                        final int after) {

    }

    @Override
    public final void onTextChanged(final CharSequence charSeq, final int start, final int before,
                                    final int count) {
        boolean containsTab = charSeq.toString().contains("\t");

        if (containsTab) {
            // A typed or pasted tab is removed and focus moves to the login button. setText fires
            // this watcher again with the cleaned text, which then has no tab.
            this.activity.codeInput.setText(charSeq.toString().replaceAll("\t", ""));
            this.activity.loginButton.requestFocus();
        }

        // Enabling depends only on this field being non-empty, not on the host field that
        // updateLoginState also checks.
        if (charSeq.toString().length() == 0) {
            this.activity.loginButton.setEnabled(false);
        }
        else {
            this.activity.loginButton.setEnabled(true);
        }
    }
}
