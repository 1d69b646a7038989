package com.miterix.photoeditor.app_utils;

// One app of the catalog shown on the exit screen.
public class AppAddDataList {
    /**
     * Public fields with no setters or constructor; each stays null until a caller assigns it.
     */
    public String package_name;
    public String app_link;
    public String native_banner;
    public String native_icon;
    public String native_title;
    public String native_desc;
}
