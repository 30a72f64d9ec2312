/*
 * Serializable holder for one area entry: its display name, its parent's key, its own value and a
 * HasChild marker, with an empty constructor and one that sets all four.
 */
package com.melvitix.societyinsure.pab.activity.applycard;

import java.io.Serializable;

public class AreaCode implements Serializable {
    private String Name;
    private String Parent;
    private String Value;
    private String HasChild;

    public AreaCode() {
    }

    /**
     * Arguments map in order to Name, Parent, Value and HasChild; HasChild is kept as a String,
     * not a boolean.
     */
    public AreaCode(String name, String parent, String value,String hasChild) {
        this.Name = name;
        this.Parent = parent;
        this.Value = value;
        this.HasChild = hasChild;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getParent() {
        return Parent;
    }

    public void setParent(String parent) {
        Parent = parent;
    }

    public String getValue() {
        return Value;
    }

    public void setValue(String value) {
        Value = value;
    }

    public String getHasChild() {
        return HasChild;
    }

    public void setHasChild(String hasChild) {
        HasChild = hasChild;
    }
}
