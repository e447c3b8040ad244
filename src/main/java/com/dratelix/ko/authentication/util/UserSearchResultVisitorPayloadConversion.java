/*
 * Turns each kind of user search result into an AuthenticatableUserPayload, with one accept
 * overload per result type. A full user goes whole to the payload constructor, while a bare
 * profile or identifier only becomes the payload's profile.
 */
package com.dratelix.ko.authentication.util;

import com.dratelix.ko.authentication.domain.AuthenticatableUserImpl;
import com.dratelix.ko.authentication.domain.UserProfile;
import com.dratelix.ko.authentication.domain.UserProfileIdentifier;
import com.dratelix.ko.authentication.domain.UserSearchResultVisitor;
import com.dratelix.ko.authentication.domain.payload.AuthenticatableUserPayload;

/**
 * Builds payloads from user search results. 
 * 
 *
 */
public class UserSearchResultVisitorPayloadConversion implements
		UserSearchResultVisitor<AuthenticatableUserPayload> {

	@Override
	public AuthenticatableUserPayload accept(AuthenticatableUserImpl user) {
		return new AuthenticatableUserPayload(user);
	}

	@Override
	public AuthenticatableUserPayload accept(UserProfile prof) {
		AuthenticatableUserPayload payload = new AuthenticatableUserPayload();
		payload.setProfile(prof);
		return payload;
	}

	/**
	 * Only the id and name are copied into a fresh profile, so its other fields keep whatever the
	 * no-argument UserProfile constructor gives them.
	 */
	@Override
	public AuthenticatableUserPayload accept(UserProfileIdentifier identifier) {
		AuthenticatableUserPayload payload = new AuthenticatableUserPayload();
		UserProfile profile = new UserProfile();
		profile.setId(identifier.getId());
		profile.setName(identifier.getName());
		payload.setProfile(profile);
		return payload;
	}

}
