/*
 * Checked exception signalling failed authentication, thrown bare or wrapping the underlying
 * cause.
 */
package com.dratelix.ko.authentication.util;

/**
 * An exception thrown upon failed authentication.
 * 
 *
 */
public class AuthenticationException extends Exception {
	
	private static final long serialVersionUID = -7792506367456838760L;
	public AuthenticationException()
	{
		super();
	}
	
	public AuthenticationException(Throwable cause)
	{
		super(cause);
	}

}
