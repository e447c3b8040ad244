package com.dratelix.ko.authentication.service.details.remote.jaxwsgenerated;

import com.dratelix.ko.authentication.domain.payload.AuthenticatableUserPayload;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Java class for the getUserByUsernameResponse complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getUserByUsernameResponse", propOrder =
{ "_return" })
public class GetUserByUsernameResponse
{
	@XmlElement(name = "return")
	protected AuthenticatableUserPayload _return;

	/**
	 * Gets the value of the return property.
	 * 
	 * @return possible object is {@link AuthenticatableUserPayload }
	 * 
	 */
	public AuthenticatableUserPayload getReturn()
	{
		return _return;
	}

	/**
	 * Sets the value of the return property.
	 * 
	 * @param value
	 *            allowed object is {@link AuthenticatableUserPayload }
	 * 
	 */
	public void setReturn(AuthenticatableUserPayload value)
	{
		this._return = value;
	}
}
