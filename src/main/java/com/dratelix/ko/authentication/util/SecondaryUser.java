package com.dratelix.ko.authentication.util;

/**
 * An enumeration that represents 
 * realized users used for special activities in the
 * system. 
 * 
 *
 */
public enum SecondaryUser {
	
	ConversionUser(0L), RemoteUser(-1L);
	
	private Long id;
	
	private SecondaryUser(Long id)
	{
		this.id = id;
	}
	
	/**
	 * Returns a boxed Long; compare with equals rather than ==.
	 */
	public Long getUserId()
	{
		return id;
	}

}
