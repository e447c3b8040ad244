/*
 * Response wrapper for the single-user search, holding at most one user payload in the return
 * element.
 */
package com.dratelix.ko.authentication.service.search.remote.jaxwsgenerated;

import com.dratelix.ko.authentication.domain.payload.AuthenticatableUserPayload;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "findUniqueSearchableUserResponse", propOrder = {
    "_return"
})
public class FindUniqueSearchableUserResponse
{
    @XmlElement(name = "return")
    protected AuthenticatableUserPayload _return;

    // Unlike the list response, this returns null when the reply had no return element; the client
    // then yields a null result.
    public AuthenticatableUserPayload getReturn()
    {
        return _return;
    }

    public void setReturn(AuthenticatableUserPayload value)
    {
        this._return = value;
    }

}
