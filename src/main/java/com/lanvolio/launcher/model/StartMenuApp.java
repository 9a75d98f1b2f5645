/*
 * Represents one start-menu entry as public fields. It is built either from a drawable resource id
 * and a color, or from an image URL.
 */
package com.lanvolio.launcher.model;

public class StartMenuApp {

	public StartMenuApp(String title,String pkg,String infoName,int image,String color,String sectionName){

		this.name=title;
		this.pkg=pkg;
		this.infoName=infoName;
		this.image=image;
		this.color=color;
		this.sectionName=sectionName;
	}
    public String imageUrl;

    /**
     * infoName and color stay null here, and image stays 0.
     */
    public StartMenuApp(String title,String pkg,String imageUrl,String sectionName){

        this.name=title;
        this.pkg=pkg;
        this.imageUrl=imageUrl;
        this.sectionName=sectionName;
    }

	public String name,pkg,infoName,sectionName;
	public int image;
	public String color;


}
