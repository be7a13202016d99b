package com.quararen.yum.huanjiang.model.entities;

/**
 * One bottom tab: its title, fragment tag and fragment class, the icon URLs for the normal and
 * selected state, and a built-in drawable used when there are no URLs. Kept as JSON under
 * "KEY_FOOT_CATE", so the (misspelt) field names are the stored format.
 */
public class FootCate {
    private String name;
    private String tag;
    private String className;
    private String iconNomal;
    private String iconHover;
    private int iconDrawble;

    public FootCate(String name, String tag, String className, String iconNomal, String iconHover, int iconDrawble) {
        this.name = name;
        this.tag = tag;
        this.className = className;
        this.iconNomal = iconNomal;
        this.iconHover = iconHover;
        this.iconDrawble = iconDrawble;
    }

    public String getName() {
        return name;
    }

    public String getTag() {
        return tag;
    }

    public String getClassName() {
        return className;
    }

    public String getIconNomal() {
        return iconNomal;
    }

    public String getIconHover() {
        return iconHover;
    }

    public int getIconDrawble() {
        return iconDrawble;
    }
}
