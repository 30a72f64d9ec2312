/*
 * Models one chat or push message: its kind, content type, direction, sender and receiver
 * contacts, time, body and a table of typed attributes. The two static factories set the
 * direction, and the public constructor stamps the current time. Attributes are stored as boxed
 * values in a Hashtable. Typed getters read them back and either throw IMException or return a
 * default when a key is absent. writeToParcel and the private Parcel constructor work as a pair,
 * moving the message between Android components one field at a time.
 */
package com.melvitix.mc.push.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.melvitix.mc.push.Contact;
import com.melvitix.mc.push.exceptions.IMException;

import java.util.Hashtable;

@SuppressWarnings({"rawtypes", "unchecked"})
public class MCPushMessage implements Parcelable, Cloneable {

    private static final String TAG = "msg";
    // Android finds this field by name to rebuild messages from a Parcel; both methods delegate to
    // the private constructor or a plain array.
    public static final Creator<MCPushMessage> CREATOR = new Creator<MCPushMessage>() {
        @Override
        public MCPushMessage createFromParcel(Parcel in) {
            return new MCPushMessage(in);
        }

        @Override
        public MCPushMessage[] newArray(int size) {
            return new MCPushMessage[size];
        }
    };

    MsgKind msgKind;
    Type type;
    public Direct direct;
    String msgId;
    Contact from;
    Contact to;
    long msgTime;
    Hashtable<String, Object> attributes = new Hashtable<String, Object>();
    MessageBody body;
    // Starts as CREATE and, like isAcked and isDelivered, is never written to a Parcel, so a
    // rebuilt copy holds this initial value.
    public Status status = Status.CREATE;
    public boolean isAcked = false;
    public boolean isDelivered = false;
    ChatType chatType = ChatType.Chat;

    // progress, unread and offline are transient, and isListened and chatType are also left out of
    // writeToParcel, so a copy rebuilt from a Parcel has these defaults again.
    public transient int progress = 0;
    public transient boolean unread = true;
    transient boolean offline = false;
    boolean isListened;

    // Reads in exactly the order writeToParcel writes: kind, type, direction, id, time,
    // attributes, sender, receiver, body. Changing one side without the other misaligns every
    // later field.
    private MCPushMessage(Parcel in) {
        String msgKindName = in.readString();
        // A null kind travels as a null string, so it is mapped back to null here, because
        // Enum.valueOf would throw on null.
        this.msgKind = msgKindName == null ? null : MsgKind.valueOf(msgKindName);
        this.type = Type.valueOf(in.readString());
        this.direct = Direct.valueOf(in.readString());
        this.msgId = in.readString();
        this.msgTime = in.readLong();
        this.attributes = new Hashtable<String, Object>();
        // readMap fills an existing map, so a fresh table is created first.
        in.readMap(this.attributes, null);
        // This class's loader is passed so that readParcelable can load the Contact and body
        // classes named in the parcel.
        this.from = in.readParcelable(MCPushMessage.class.getClassLoader());
        this.to = in.readParcelable(MCPushMessage.class.getClassLoader());
        this.body = in.readParcelable(MCPushMessage.class.getClassLoader());
    }

    // direct stays null here. writeToParcel calls direct.name(), so use the factories below or set
    // direct before parceling.
    public MCPushMessage(Type type) {
        this.type = type;
        this.msgTime = System.currentTimeMillis();
    }

    public MsgKind getMsgKind() {
        return msgKind;
    }

    public void setMsgKind(MsgKind msgKind) {
        this.msgKind = msgKind;
    }

    public Type getType() {
        return type;
    }

    public MessageBody getBody() {
        return body;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public void setMsgTime(long msgTime) {
        this.msgTime = msgTime;
    }

    // Marks the message as outgoing; chatType still defaults to Chat and status to CREATE.
    public static MCPushMessage createSendMessage(Type type) {
        MCPushMessage ret = new MCPushMessage(type);
        ret.direct = Direct.SEND;
        return ret;
    }

    public static MCPushMessage createReceiveMessage(Type type) {
        MCPushMessage ret = new MCPushMessage(type);
        ret.direct = Direct.RECEIVE;
        return ret;
    }

    public void addBody(MessageBody body) {
        this.body = body;
    }

    // Returns only the sender contact's username, or null when no sender was set.
    public String getFrom() {
        return from == null ? null : from.username;
    }

    // Wraps the name in a new Contact on each call, replacing the previous sender object and any
    // other fields it held.
    public void setFrom(String from) {
        Contact contact = new Contact();
        contact.setUsername(from);
        this.from = contact;
    }

    public void setTo(String to) {
        Contact contact = new Contact();
        contact.setUsername(to);
        this.to = contact;
    }

    public String getTo() {
        return to == null ? null : to.username;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }
    

    public void setReceipt(String to) {
      
    }

    @Override
    public String toString() {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("msg{from:" + getFrom()).append(", to:" + getTo())
                .append(" body:" + body + "}");
        return stringBuffer.toString();
    }

    // Each setter recreates the table if attributes was set to null. Hashtable rejects null keys
    // and values, so a null key, or a null String value, throws NullPointerException.
    public void setAttribute(String key, boolean value) {
        if (attributes == null) {
            attributes = new Hashtable<String, Object>();
        }
        attributes.put(key, Boolean.valueOf(value));
    }

    public void setAttribute(String key, int value) {
        if (attributes == null) {
            attributes = new Hashtable<String, Object>();
        }
        attributes.put(key, Integer.valueOf(value));
    }

    public void setAttribute(String key, String value) {
        if (attributes == null) {
            attributes = new Hashtable<String, Object>();
        }
        attributes.put(key, value);
    }

    // Returns the live table rather than a copy, so changes made through it change this message.
    public Hashtable getAttribute() throws IMException {
        return attributes;
    }

    // Throws IMException when the key is absent. A value stored under another type, e.g.
    // setAttribute(key, 1), makes the Boolean cast throw ClassCastException instead.
    public boolean getBooleanAttribute(String key) throws IMException {
        Boolean b = attributes != null ? (Boolean)attributes.get(key) : null;
        if (b == null) {
            throw new IMException("attribute " + key + " not found");
        }
        return b.booleanValue();
    }

    // Returns defaultValue when either the table or the key is missing; the same cast rule applies
    // as in the throwing variant.
    public boolean getBooleanAttribute(String key, boolean defaultValue) {
        if (attributes == null) {
            return defaultValue;
        }
        Boolean b = (Boolean)attributes.get(key);
        if (b == null) {
            return defaultValue;
        }
        return b.booleanValue();
    }

    public int getIntAttribute(String key, int defaultValue) {
        Integer n = attributes != null ? (Integer)attributes.get(key) : null;
        if (n == null) {
            return defaultValue;
        }
        return n.intValue();
    }

    public int getIntAttribute(String key) throws IMException {
        Integer n = attributes != null ? (Integer)attributes.get(key) : null;
        if (n == null) {
            throw new IMException("attribute " + key + " not found");
        }
        return n.intValue();
    }

    public String getStringAttribute(String key) throws IMException {
        String n = attributes != null ? (String)attributes.get(key) : null;
        if (n == null) {
            throw new IMException("attribute " + key + " not found");
        }

        return n;
    }

    public String getStringAttribute(String key, String defaultValue) {
        String n = attributes != null ? (String)attributes.get(key) : null;
        if (n == null) {
            return defaultValue;
        }
        return n;
    }

    public ChatType getChatType() {
        return this.chatType;
    }

    public void setChatType(ChatType chatType) {
        this.chatType = chatType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // msgKind may be null and is written as a null string, but type and direct must be
        // non-null because name() is called on them.
        dest.writeString(this.msgKind == null ? null : this.msgKind.name());
        dest.writeString(this.type.name());
        dest.writeString(this.direct.name());
        dest.writeString(this.msgId);
        dest.writeLong(this.msgTime);
        // The attribute values are Boolean, Integer or String, which writeMap records with their
        // types so readMap restores them unchanged.
        dest.writeMap(this.attributes);
        dest.writeParcelable(this.from, flags);
        dest.writeParcelable(this.to, flags);
        dest.writeParcelable(this.body, flags);
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public boolean isAcked() {
        return isAcked;
    }

    public void setAcked(boolean isAcked) {
        this.isAcked = isAcked;
    }

    public boolean isDelivered() {
        return isDelivered;
    }

    public void setDelivered(boolean isDelivered) {
        this.isDelivered = isDelivered;
    }

    public boolean isUnread() {
        return unread;
    }

    public void setUnread(boolean unread) {
        this.unread = unread;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public boolean isListened() {
        return isListened;
    }

    public void setListened(boolean isListened) {
        this.isListened = isListened;
    }

    public enum Direct {
        SEND, RECEIVE
    }

    public enum Type {
        TXT, IMAGE, VIDEO, LOCATION, VOICE, FILE, CMD
    }

    public enum ChatType {
        Chat, GroupChat
    }

    public enum Status {
        CREATE, SUCCESS, FAIL, INPROGRESS;
    }
    public enum MsgKind {
        Connect, AddFriendReq, AddFriendRes, DelFriend, InGroup, OutGroup,
        SingleChat, GroupChat, Push
    }
}
