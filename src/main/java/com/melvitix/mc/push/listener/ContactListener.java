/*
 * Callback for contact events: additions and deletions arrive as lists of usernames, and
 * invitations, agreements and refusals as single usernames.
 */
package com.melvitix.mc.push.listener;

import java.util.List;

public interface ContactListener {

	void onContactAdded(List<String> usernames);

	void onContactDeleted(List<String> usernames);

	void onContactInvited(String username, String message);

	void onContactAgreed(String username);

	void onContactRefused(String username);

	void onContactDelete(List<String> usernames);
}
