/*
 * Builds user records from the classpath file standin/users.csv, skipping blank lines and lines
 * that begin with #. Each row's comma fields give the username, id, first name and surname, email,
 * active flag and ';'-separated application:role pairs. The roles are grouped per application,
 * case-insensitively.
 */
package com.dratelix.ko.standin;

import com.dratelix.ko.authentication.domain.AuthenticatableUserImpl;
import com.dratelix.ko.authentication.domain.UserProfile;
import com.dratelix.ko.fmtnmlib.types.person.Name;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

/**
 * STAND-IN for the user directory's records: reads the users the directory stand-in answers with
 * from the classpath file standin/users.csv (username,id,first,surname,email,active,roles with
 * roles as application:role separated by ';').
 */
final class DirectoryUsers
{
	private static final String FILE = "standin/users.csv";

	private DirectoryUsers()
	{
	}

	static List<AuthenticatableUserImpl> load()
	{
		List<AuthenticatableUserImpl> users = new ArrayList<AuthenticatableUserImpl>();
		InputStream in = DirectoryUsers.class.getClassLoader().getResourceAsStream(FILE);
		if (in == null)
		{
			throw new IllegalStateException("Missing classpath file " + FILE);
		}
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8)))
		{
			String line;
			while ((line = reader.readLine()) != null)
			{
				if (line.trim().isEmpty() || line.startsWith("#"))
				{
					continue;
				}
				String[] f = line.split(",", -1);
				UserProfile profile = new UserProfile();
				profile.setUsername(f[0].trim());
				profile.setId(Long.valueOf(f[1].trim()));
				profile.setName(new Name(f[2].trim(), null, f[3].trim()));
				profile.setEmail(f[4].trim());
				profile.setActive(Boolean.parseBoolean(f[5].trim()));
				AuthenticatableUserImpl user = new AuthenticatableUserImpl(profile);
				for (String role : f[6].split(";"))
				{
					int colon = role.indexOf(':');
					if (colon > 0)
					{
						String application = role.substring(0, colon).trim();
						if (!user.getProperties().containsKey(application))
						{
							user.getProperties().put(application, new TreeSet<String>(String.CASE_INSENSITIVE_ORDER));
						}
						user.getProperties().get(application).add(role.substring(colon + 1).trim());
					}
				}
				users.add(user);
			}
		}
		catch (IOException e)
		{
			throw new IllegalStateException("Cannot read " + FILE, e);
		}
		return users;
	}
}
