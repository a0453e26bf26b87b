/*
 * Serializable song entry with a name, a path and a selection flag, so it can be passed as an
 * Intent extra.
 */
package com.lorvirio.clock.digitalclock.myclock.proto;

import java.io.Serializable;
import java.util.Objects;

public class Music implements Serializable{
    private String name;
    private String path;
    public boolean isSelected;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setPath(String path) {
        this.path = path;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Music)) return false;
        Music musice=(Music)object;
        return Objects.equals(this.path, musice.getPath());
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(path);
    }
}
