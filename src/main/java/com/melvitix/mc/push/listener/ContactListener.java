package com.melvitix.mc.push.listener;

import java.util.List;

/**
 * Contact callbacks. The List variants carry several ids and the String variants carry one.
 */
public interface ContactListener {

	void onContactAdded(List<String> otherlist);

	void onContactDeleted(List<String> otherlist);

	void onContactInvited(String otherlist, String message);

	void onContactAgreed(String otherlist);

	void onContactRefused(String otherlist);

	void onContactDelete(List<String> otherlist);
}
