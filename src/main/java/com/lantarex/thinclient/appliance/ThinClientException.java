/*
 * An exception that carries an ErrorType: the ErrorType constructor sets no message, while the
 * String constructor stores the server's text as the message and uses SERVER_MESSAGE.
 */
package com.lantarex.thinclient.appliance;

public final class ThinClientException extends Exception
{
	public ThinClientException(ErrorType newType)
	{
        type = newType;
	}

	public ThinClientException(String serverMessage)
	{
		super(serverMessage);
		this.type = ErrorType.SERVER_MESSAGE;
	}

	public final ErrorType getType()
	{
		return this.type;
	}

	private ErrorType type;
}
