/*
 * Holds one listed entry: its name, type, size, icon ID and ID, set once through a constructor and
 * read only through getters.
 */
package com.lanvolio.launcher.FtpClient;

public class Content {

    private String name;
    private String type;
    private Long size;
    private int iconID;
    private int ID;

    public Content(int ID, String name, String type, Long size, int iconID){
        this.name = name;
        this.type = type;
        this.size = size;
        this.iconID = iconID;
        this.ID = ID;
    }

    /**
     * Leaves size null and ID 0, so callers of getSize must handle null when an entry was built
     * this way.
     */
    public Content(String name, String type, int iconID){
        this.name = name;
        this.type = type;
        this.iconID = iconID;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public Long getSize() {
        return size;
    }

    public int getIconID() {
        return iconID;
    }

    public int getID() {
        return ID;
    }
}
