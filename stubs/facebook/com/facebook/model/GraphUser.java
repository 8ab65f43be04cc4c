/*
 * Stand-in for the Facebook SDK's user profile: the fields of the profile that the run supplies.
 */
package com.facebook.model;

import java.util.Map;

/**
 * A class here; the SDK's GraphUser is an interface.
 */
public class GraphUser {
	private final Map<String, Object> fields;

	public GraphUser(Map<String, Object> fields) {
		this.fields = fields;
	}

	public String getId() {
		return (String) fields.get("id");
	}

	public String getFirstName() {
		return (String) fields.get("first_name");
	}

	public String getLastName() {
		return (String) fields.get("last_name");
	}

	public String getUsername() {
		return (String) fields.get("username");
	}

	public Map<String, Object> asMap() {
		return fields;
	}
}
