/*
 * Common Parcelable base for the bodies an MCPushMessage carries.
 */
package com.melvitix.mc.push.message;

import android.os.Parcelable;

public abstract class MessageBody implements Parcelable {

}
