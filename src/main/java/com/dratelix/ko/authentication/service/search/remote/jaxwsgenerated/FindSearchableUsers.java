/*
 * Request wrapper for the list search. JAXB binds its single criteria payload, by field access, to
 * the arg0 child element, as the remote interface's RequestWrapper names this class.
 */
package com.dratelix.ko.authentication.service.search.remote.jaxwsgenerated;

import com.dratelix.ko.authentication.domain.payload.UserSearchCriteriaPayload;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "findSearchableUsers", propOrder = {
    "arg0"
})
public class FindSearchableUsers
{
    protected UserSearchCriteriaPayload arg0;

    public UserSearchCriteriaPayload getArg0()
    {
        return arg0;
    }

    public void setArg0(UserSearchCriteriaPayload value)
    {
        this.arg0 = value;
    }

}
