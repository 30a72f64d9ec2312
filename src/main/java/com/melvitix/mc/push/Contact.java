/*
 * Carries one contact's username between components as a Parcelable. writeToParcel writes only the
 * username string, and CREATOR rebuilds a Contact by reading that same single string, so both
 * sides must stay in step if a field is ever added.
 */
package com.melvitix.mc.push;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 联系人：消息的发送方或接收方，目前只带用户名（见 SessionManager.currentUser 与 MCPushMessage 的 from/to）。
 * 以 Parcelable 随 MCPushMessage 一起传递。
 */
public class Contact implements Parcelable {

    /**
     * Reads exactly what writeToParcel wrote, so a null username comes back as null through
     * Parcel's string methods.
     */
    public static final Creator<Contact> CREATOR = new Creator<Contact>() {
        @Override
        public Contact createFromParcel(Parcel in) {
            Contact contact = new Contact();
            contact.username = in.readString();
            return contact;
        }

        @Override
        public Contact[] newArray(int size) {
            return new Contact[size];
        }
    };

    /** 用户名；MCPushMessage 直接读这个字段 */
    public String username;

    public Contact() {
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(username);
    }
}
