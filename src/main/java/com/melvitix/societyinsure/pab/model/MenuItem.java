/*
 * Represents one entry of a dynamic menu, backed by its source JSONObject. The constructor copies
 * selected keys into fields, defaulting each to the empty string, and records whether a non-empty
 * MenuList array is present. obstractMenuList turns that array into child MenuItem objects, so a
 * menu tree is built one level at a time. Parcelling writes only the JSON text and rebuilds
 * through newFromString, and equality rests on ActionId alone.
 */
package com.melvitix.societyinsure.pab.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.melvitix.societyinsure.pab.utils.JSONUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 动态菜单的条目
 */
public class MenuItem implements Parcelable {

    private JSONObject data;

    private String ActionName;

    private String PrdId;

    private String DisplayType;

    private String ActionImage;

    private String ActionId;

    private String EntryType;

    private JSONArray MenuList;

    /**
     * True only when MenuList exists and has at least one element; it is computed once in the
     * constructor.
     */
    private boolean hasList;

    private String IsLogin;

    private String IsPanduan;

    public String getIsPanduan() {
        return IsPanduan;
    }

    public void setIsPanduan(String isPanduan) {
        IsPanduan = isPanduan;
    }

    public String getIsLogin() {
        return IsLogin;
    }

    public void setIsLogin(String isLogin) {
        IsLogin = isLogin;
    }

    @Override
    public boolean equals(Object o) {
        // Two items with the same ActionId are equal even if their other fields differ. ActionId
        // is never null after construction because optString falls back to the empty string.
        if (!(o instanceof MenuItem)) {
            return false;
        } else {
            return this.ActionId.equals(((MenuItem) o).getActionId());
        }
    }

    @Override
    public int hashCode() {
        // Hashes the same field that equals compares, so equal items land in the same bucket in
        // hash sets and maps.
        return ActionId.hashCode();
    }

    @Override
    public String toString() {
        return data.toString();
    }

    public static MenuItem newFromString(String data) {
        return new MenuItem(JSONUtil.createFromString(data));
    }

    public MenuItem(String data) {
        this(JSONUtil.createFromString(data));
    }

    public MenuItem(JSONObject data) {
        this.data = data;
        ActionName = this.data.optString("ActionName", "");
        PrdId = this.data.optString("PrdId", "");
        DisplayType = this.data.optString("DisplayType", "");
        ActionImage = this.data.optString("ActionImage", "");
        ActionId = this.data.optString("ActionId", "");
        EntryType = this.data.optString("EntryType", "");
        MenuList = this.data.optJSONArray("MenuList");
        // The IsLogin field is read from the key IsNeedlogin, not IsLogin.
        IsLogin = this.data.optString("IsNeedlogin", "");
        IsPanduan = this.data.optString("IsPanduan", "");
        // For example, an absent key or a MenuList of length 0 gives false, while a length of 3
        // gives true.
        hasList = MenuList == null || MenuList.length() <= 0 ? false : true;
    }

    /**
     * get the json data
     */
    public JSONObject getData() {
        return data;
    }

    public String getActionName() {
        return ActionName;
    }

    public void setActionName(String ActionName) {
        this.ActionName = ActionName;
    }

    public String getPrdId() {
        return PrdId;
    }

    public String getDisplayType() {
        return DisplayType;
    }

    public String getActionImage() {
        return ActionImage;
    }

    public String getActionId() {
        return ActionId;
    }

    public String getEntryType() {
        return EntryType;
    }

    /**
     * 获取子菜单的列表
     */
    public JSONArray getMenuList() {
        return MenuList;
    }

    public boolean isHasList() {
        return hasList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the JSON text is written, and the receiver re-derives every field from it. Values
        // changed through setters after construction are therefore not carried across.
        dest.writeString(data.toString());
    }

    public static final Creator<MenuItem> CREATOR = new Creator<MenuItem>() {

        @Override
        public MenuItem[] newArray(int size) {
            return new MenuItem[size];
        }

        @Override
        public MenuItem createFromParcel(Parcel source) {
            return MenuItem.newFromString(source.readString());
        }
    };

    public ArrayList<MenuItem> obstractMenuList() {
        ArrayList<MenuItem> list = new ArrayList<MenuItem>();
        // Requires MenuList to be present; an empty array yields an empty list.
        int size = MenuList.length();
        JSONObject menuItem;
        for (int index = 0; index < size; index++) {
            menuItem = MenuList.optJSONObject(index);
            list.add(new MenuItem(menuItem));
        }
        return list;
    }
}
