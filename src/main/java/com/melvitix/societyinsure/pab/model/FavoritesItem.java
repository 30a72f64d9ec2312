/*
 * Holds one action entry as plain string fields with getters and setters, and can be passed or
 * stored whole through Java serialization. Every field starts as the empty string, so a newly
 * built item never returns null from a getter unless a setter is called with null. Values are
 * stored exactly as set, with no parsing or validation. toString joins four of the fields for
 * logging.
 */
package com.melvitix.societyinsure.pab.model;

import java.io.Serializable;

public class FavoritesItem implements Serializable {
    /**
     * Constant stream identifier for Java serialization; changing it makes previously serialized
     * items fail to deserialize with an InvalidClassException.
     */
    private static final long serialVersionUID = -2443556125193251096L;

    private String ActionName = "";//名称
    private String ActionImage = "";//图标
    private String ClassName = "";//class名称
    private String ActionId = "";//ID
    /**
     * The fields from here on have no description. They are plain strings like the ones above,
     * kept as text rather than booleans or numbers.
     */
    private String Clickable = "";
    private String Usable = "";
    private String EntryType = "";
    private String DisplayType = "";
    private String ActionUrl = "";
    private String VersionCode = "";
    private String Params = "";
    private String IsCanAdd = "";
    private String IsFavorite = "";
    private String Default = "";
    private String MenuList = "";

    public String getActionName() {
        return ActionName;
    }

    public void setActionName(String actionName) {
        ActionName = actionName;
    }

    public String getActionImage() {
        return ActionImage;
    }

    public void setActionImage(String actionImage) {
        ActionImage = actionImage;
    }

    public String getActionId() {
        return ActionId;
    }

    public void setActionId(String actionId) {
        ActionId = actionId;
    }

    public String getClickable() {
        return Clickable;
    }

    public void setClickable(String clickable) {
        Clickable = clickable;
    }

    public String getUsable() {
        return Usable;
    }

    public void setUsable(String usable) {
        Usable = usable;
    }

    public String getEntryType() {
        return EntryType;
    }

    public void setEntryType(String entryType) {
        EntryType = entryType;
    }

    public String getDisplayType() {
        return DisplayType;
    }

    public void setDisplayType(String displayType) {
        DisplayType = displayType;
    }

    public String getActionUrl() {
        return ActionUrl;
    }

    public void setActionUrl(String actionUrl) {
        ActionUrl = actionUrl;
    }

    public String getVersionCode() {
        return VersionCode;
    }

    public void setVersionCode(String versionCode) {
        VersionCode = versionCode;
    }

    public String getParams() {
        return Params;
    }

    public void setParams(String params) {
        Params = params;
    }

    public String getMenuList() {
        return MenuList;
    }

    public void setMenuList(String menuList) {
        MenuList = menuList;
    }

    public String getClassName() {
        return ClassName;
    }

    public void setClassName(String className) {
        ClassName = className;
    }

    public String getIsCanAdd() {
        return IsCanAdd;
    }

    public void setIsCanAdd(String isCanAdd) {
        IsCanAdd = isCanAdd;
    }

    public String getIsFavorite() {
        return IsFavorite;
    }

    public void setIsFavorite(String isFavorite) {
        IsFavorite = isFavorite;
    }

    @Override
    public String toString() {
        // Joins ActionId, ActionName, ActionImage and ActionUrl with "--". For example, id "7",
        // name "Query", image "" and url "u" give "7--Query----u", because empty fields still keep
        // their separators.
        return ActionId + "--" + ActionName + "--" + ActionImage + "--" + ActionUrl;
    }
}
