package com.lanvolio.launcher.util;

import java.util.ArrayList;

/**
 * Data shared between screens: the camera pictures the photos tile picks from.
 */
public class SharedData {
    private static final SharedData instance = new SharedData();
    private ArrayList<String> cameraImagesList = new ArrayList<>();

    public static SharedData getInstance() {
        return instance;
    }

    public ArrayList<String> getCameraImagesList() {
        return cameraImagesList;
    }

    public void setCameraImagesList(ArrayList<String> cameraImagesList) {
        this.cameraImagesList = cameraImagesList;
    }
}
