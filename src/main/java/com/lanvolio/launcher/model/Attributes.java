/*
 * Holds one launcher entry's display data in public fields, each filled by the constructor that
 * fits the entry. Constructors differ in what they set: an image resource id, an activity info
 * name, a notification count, or a remote icon URL with a time string. Any field a constructor
 * doesn't set keeps its Java default of null, false or 0.
 */
package com.lanvolio.launcher.model;

public class Attributes {


	public String name;
	public boolean isApp;
	public String pkg;
	public String infoName;
	public int imageid;
	public boolean isHidden;
	public int noti_count;
	public String icon;
	public String time;

	public Attributes(String appName,boolean isApp,int imageId,String appPkg, boolean isHidden){

		this.name=appName;
		this.isApp=isApp;
		this.imageid=imageId;
		this.pkg=appPkg;
		this.isHidden=isHidden;
	}

	public Attributes(String appName,boolean isApp,int imageId,String appPkg, boolean isHidden,int count){

		this.name=appName;
		this.isApp=isApp;
		this.imageid=imageId;
		this.pkg=appPkg;
		this.isHidden=isHidden;
		this.noti_count=count;
	}

	/**
	 * Leaves isApp and isHidden false, and infoName null.
	 */
	public Attributes(String appName,int imageId,String appPkg){

		this.name=appName;
		this.imageid=imageId;
		this.pkg=appPkg;
	}
	public Attributes(String appName,boolean isApp, String appPkg, String appInfoName, boolean isHidden){
		this.name=appName;
		this.isApp=isApp;
		this.pkg=appPkg;
		this.infoName=appInfoName;
		this.isHidden=isHidden;
	}

    public Attributes(String appName,boolean isApp, String appPkg, String appInfoName, boolean isHidden,int count){
        this.name=appName;
        this.isApp=isApp;
        this.pkg=appPkg;
        this.infoName=appInfoName;
        this.isHidden=isHidden;
        this.noti_count=count;
    }

	/**
	 * Here icon holds a URL instead of a resource id, so imageid stays 0.
	 */
	public Attributes(String name, boolean isApp, String pkg, String iconUrl, String time){

		this.name=name;
		this.isApp=isApp;
		this.pkg=pkg;
		this.icon=iconUrl;
		this.time=time;
	}

}
