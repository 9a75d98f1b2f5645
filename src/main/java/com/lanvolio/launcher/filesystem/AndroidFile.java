package com.lanvolio.launcher.filesystem;

/**
 * A file of an AndroidFileSystemView, wrapping the platform's file type X.
 */
public interface AndroidFile<X> {
    String getAbsolutePath();
}
