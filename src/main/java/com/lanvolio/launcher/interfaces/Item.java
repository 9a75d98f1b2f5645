package com.lanvolio.launcher.interfaces;

/**
 * An entry of the start menu's app list: a letter header or an app.
 */
public interface Item {
    boolean isSection();
}
