/*
 * Event handler that turns a prompt request into a timed choice dialog on its activity. It shows
 * the dialog only when that activity is the active current one; otherwise the request is ignored.
 */
package com.lantarex.thinscc.android.ui;

import com.lantarex.thinclient.android.ui.common.ThinClientActivity;
import com.lantarex.thinscc.android.StringIds;
import com.lantarex.utility.events.FiveArgHandler;

import java.util.List;

final class PromptResultCallback extends FiveArgHandler
{
    /**
     * Reference to activity
     */
    final BaseSccActivity activity;

    /**
     * Constructor associates the caller
     * @param baseSccActivity Instance of the activity that creates this callback
     */
    PromptResultCallback(BaseSccActivity baseSccActivity)
    {
        activity = baseSccActivity;
    }

    @Override
    public final void invoke(Object message, Object timeoutValue, Object waitForResult, Object buttons, Object responseId)
    {
        // Each argument is cast to its expected type, so a value of another type throws
        // ClassCastException.
        String prompt = (String) message;
        Integer timeout = (Integer) timeoutValue;
        List<?> buttonList = (List<?>) buttons;
        Integer requestId = (Integer) responseId;

        // Only the activity in front shows the prompt.
        if(ThinClientActivity.isActive() && ThinClientActivity.getCurrent() == activity)
        {
            // The sized array receives the button labels, which must all be CharSequence
            // instances.
            CharSequence[] options = buttonList.toArray(new CharSequence[buttonList.size()]);
            activity.showPrompt(requestId,
                    activity.getResources().getString(StringIds.appTitle),
                                        prompt, options, timeout);
        }
    }
}
