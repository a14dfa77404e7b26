package com.lantarex.thinscc.android;

import android.content.DialogInterface;

/**
 * Closes the session when the dialog button is clicked.
 */
final class DismissClickListener implements DialogInterface.OnClickListener
{
    @Override
    public final void onClick(DialogInterface dialog, int whichButton)
    {
        // Every button closes the session; which button was clicked is ignored.
        ThinSccApplication.getSessionClient().closeSession();
    }
}
