/*
 * Shows a file's properties in a dialog whose OK button only closes it.
 */
package com.lanvolio.launcher.util;

import android.app.Activity;
import android.app.AlertDialog;

import com.lanvolio.launcher.model.FileListEntry;

import java.text.DateFormat;

public class FileActionsHelper {

    /** Shows the file's name, path, size and last modified date. */
    public static void showProperties(FileListEntry file, Activity activity) {
        // The date uses the default locale's date-and-time format. The size is the value stored in
        // the entry, not one read from disk.
        String message = "Name: " + file.getPath().getName()
                + "\nPath: " + file.getPath().getAbsolutePath()
                + "\nSize: " + file.getSize() + " bytes"
                + "\nLast modified: " + DateFormat.getDateTimeInstance().format(file.getLastModified());
        new AlertDialog.Builder(activity)
                .setTitle("Properties")
                .setMessage(message)
                .setPositiveButton("OK", null)
                .show();
    }
}
