/*
 * An ActiveAndroid row in WidgetIds holding one app widget id allocated by MainActivity's widget
 * host and kept after a successful pick.
 */
package com.lanvolio.launcher.DB;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "WidgetIds")
public class WidgetIdsTable extends Model {
    @Column(name = "widgetId")
    public int id;

    public void setWidgetIdsTable(int id) {
        this.id = id;
    }
}
