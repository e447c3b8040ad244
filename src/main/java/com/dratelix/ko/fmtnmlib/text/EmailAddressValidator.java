package com.dratelix.ko.fmtnmlib.text;

import java.util.List;

import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;

import org.apache.commons.lang.StringUtils;

/**
 * Email address validator that stores a predetermined list of valid domains
 * for the email addresses to be validated.  If this list is null, then it is
 * assumed that any valid domain name is in acceptable format.  Note though
 * that if the domain is blank as per user@ then the address is not
 * considered valid.
 */
public class EmailAddressValidator {

	/**
	 * List of valid domains
	 */
	private final List<String> validDomains;
	
	/**
	 * Constructor
	 */
	public EmailAddressValidator() {
		this(null);
	}
	
	/**
	 * Constructor
	 *
	 * @param validDomains The datastructure that holds all valid domains
	 */
	public EmailAddressValidator(List<String> validDomains) {
		// The list is kept as given, so later changes to it by the caller change what isValid
		// accepts.
		this.validDomains = validDomains;
	}
	
	/**
	 * Getter
	 *
	 * @return The data structure holding valid email domains
	 */
	public List<String> getValidDomains() {
		return validDomains;
	}
	
	/**
	 * Returns true if the email is considered valid
	 * 
	 * @param email The email address to be validated
	 * @return True if valid, false if not
	 */
	public boolean isValid(String email) {
		if (StringUtils.isBlank(email)) {
			return false;
		}
		InternetAddress address = null;
	    try {
	        // InternetAddress also accepts forms like "Name <user@host>". The checks below use
	        // only the address part from getAddress().
	        address = new InternetAddress(email);
	    } catch (AddressException ae) {
	        return false;
	    }
	    // The last '@' is used, so the domain is whatever follows the final '@'.
	    int pos = StringUtils.lastIndexOf(address.getAddress(), "@");
	    if (pos == -1) {
	        return false;
	    }
	    String domain = address.getAddress().substring(pos + 1);
	    if (StringUtils.isBlank(domain)) {
	    	return false;
	    }
	    // A null list accepts any non-blank domain, while an empty list rejects every address.
	    // Matching is an exact, case-insensitive string compare, so a subdomain of a listed domain
	    // does not match.
	    if (validDomains != null) {
		    for (String valid : validDomains) {
		    	if (valid.equalsIgnoreCase(domain)) {
		    		return true;
		    	}
		    }
		    return false;
	    }
	    return true;
	}
}
