package com.melvitix.mc.push.listener;

/**
 * Group event callbacks. onInvitationReceived identifies the group by name, and every other
 * callback gets a groupId, with a groupName added in some. Implementations that key state by group
 * id cannot look up invitations directly by that id.
 */
public interface GroupChangeListener {
	/**
	 * invitation_received
	 * 
	 * @param groupName
	 * @param userId
	 * @param inviter
	 * @param reason
	 */
	void onInvitationReceived(String groupName, String userId, String inviter,
			String reason);

	/**
	 * application_accept
	 * 
	 * @param groupId
	 * @param groupName
	 * @param accepter
	 */
	public void onApplicationAccept(String groupId, String groupName,
			String accepter);

	/**
	 * application_declined
	 * 
	 * @param groupId
	 * @param groupName
	 * @param decliner
	 * @param reason
	 */
	public void onApplicationDeclined(String groupId, String groupName,
			String decliner, String reason);

	/**
	 * invitation_accpted
	 * 
	 * @param groupId
	 * @param inviter
	 * @param reason
	 */
	void onInvitationAccpted(String groupId, String inviter, String reason);

	/**
	 * invitation_declined
	 * 
	 * @param groupId
	 * @param invitee
	 * @param reason
	 */
	void onInvitationDeclined(String groupId, String invitee, String reason);

	/**
	 * received application
	 * 
	 * @param groupId
	 * @param groupName
	 * @param applyer
	 * @param reason
	 */
	void onApplicationReceived(String groupId, String groupName,
			String applyer, String reason);

	/**
	 * remove_user
	 * 
	 * @param groupId
	 * @param groupName
	 */
	void onUserRemoved(String groupId, String groupName);

	/**
	 * dismiss_group
	 * 
	 * @param groupId
	 * @param groupName
	 */
	void onGroupDestroy(String groupId, String groupName);
}
