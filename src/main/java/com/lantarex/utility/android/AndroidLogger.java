/*
 * Routes each log call to the android.util.Log method for its level, passing tag and message
 * through unchanged.
 */
package com.lantarex.utility.android;

import android.util.Log;

import com.lantarex.utility.misc.LogLevel;
import com.lantarex.utility.misc.Logger;

/** Android-specific implementation of logging */
public final class AndroidLogger extends Logger
{
	@Override public final void log(LogLevel level, String tag, String message)
	{
		// A level with no case here writes nothing.
		switch (level)
		{
		case INFO:
			Log.i(tag, message);
			break;
			
		case DEBUG:
			Log.d(tag, message);
			break;
			
		case WARNING:
			Log.w(tag, message);
			break;
			
		case ERROR:
			Log.e(tag, message);
			break;
		}
	}
	
	
}
