package com.lantarex.thinclient.android.listing;

public final class TextValue {
	public String text;
	/** Instantiates text as an empty string.*/
	public TextValue() {
		this.text = new String();
	}
	/**
	 * Instantiates text as the value of the provided text.  If the provided text is null, then it is still an empty string.
	 * @param defaultValue The initial value of the text object.
	 */
	public TextValue(String defaultValue) {
		// Runs the empty default first, so a null argument leaves text as an empty string, never
		// null.
		this();
		if (defaultValue != null) {
			text = defaultValue;
		}
	}
}
