/*
 * Contract for showing, hiding and querying a lock screen and setting its tip text.
 */
package com.melvitix.societyinsure.pab;

public interface LockScreenI {

	public void showLock();
	
	public void hideLock();
	
	public void setLockTips(String str);
	
	public void setLockTips(int resId);
	
	public boolean isLocked();
	
	public boolean isLockedTimeOut();
}
