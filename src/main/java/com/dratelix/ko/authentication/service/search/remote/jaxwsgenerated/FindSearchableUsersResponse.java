/*
 * Response wrapper for the list search; the repeated return elements of the reply fill the _return
 * list.
 */
package com.dratelix.ko.authentication.service.search.remote.jaxwsgenerated;

import com.dratelix.ko.authentication.domain.payload.AuthenticatableUserPayload;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "findSearchableUsersResponse", propOrder = {
    "_return"
})
public class FindSearchableUsersResponse
{
    @XmlElement(name = "return")
    protected List<AuthenticatableUserPayload> _return;

    public List<AuthenticatableUserPayload> getReturn()
    {
        // Creating the list on first read means callers never get null, even when the reply had no
        // return elements. The list itself is handed out, so adding to it changes the wrapper.
        if(_return == null) {
            _return = new ArrayList<AuthenticatableUserPayload>();
        }
        return this._return;
    }

}
