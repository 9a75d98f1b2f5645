/*
 * An ActiveAndroid row in Responses that keeps a reply string under a name, optionally with the
 * url it came from.
 */
package com.lanvolio.launcher.DB;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/**
 * A cached server reply, looked up by Name.
 */
@Table(name = "Responses")
public class ResponsesTable extends Model {
    @Column(name = "Name")
    public String name;

    @Column(name = "Response")
    public String response;

    @Column(name = "Url")
    public String url;

    public void setResponsesTable(String name, String response, String url) {
        this.name = name;
        this.response = response;
        this.url = url;
    }

    /**
     * Leaves url untouched, so on a new row it stays null; the three-argument overload sets all
     * three fields.
     */
    public void setResponsesTable(String name, String response) {
        this.name = name;
        this.response = response;
    }
}
