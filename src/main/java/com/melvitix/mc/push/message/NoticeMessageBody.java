/*
 * Message body whose content is a fastjson JSONObject. It crosses a Parcel as JSON text and is
 * parsed again when read, so only what toJSONString can express survives the trip.
 */
package com.melvitix.mc.push.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

public class NoticeMessageBody extends MessageBody implements Parcelable {

    JSONObject message;
    public static final Creator<NoticeMessageBody> CREATOR = new Creator<NoticeMessageBody>() {
        @Override
        public NoticeMessageBody createFromParcel(Parcel in) {
            // Reads the text written by writeToParcel and parses it again through the String
            // constructor.
            return new NoticeMessageBody(in.readString());
        }

        @Override
        public NoticeMessageBody[] newArray(int size) {
            return new NoticeMessageBody[size];
        }
    };

    /**
     * Text that fails to parse is only reported through printStackTrace and leaves message null.
     */
    public NoticeMessageBody(String message) {
        try {
            this.message = JSON.parseObject(message);
        } catch (JSONException e) {
           e.printStackTrace();
        }
    }
    public NoticeMessageBody(JSONObject message) {
        try {
            this.message = message;
        } catch (JSONException e) {
           e.printStackTrace();
        }
    }

    public JSONObject getMessage() {
        return message;
    }

    public void setMessage(JSONObject message) {
        this.message = message;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        // Yields the text "null" when no object is held.
        return String.valueOf(this.message);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.message == null ? null : this.message.toJSONString());
    }

}
