package com.cs.crazyeffect;

/**
 * One sticker category button. icon is the file name inside the type's folder once installed,
 * and on the server before.
 */
public class ItemTypeSticker 
{
	String icon;
	String type;
	String name;
	public ItemTypeSticker(String icon,String type, String name)
	{
		this.icon=icon;
		this.type=type;
		this.name=name;
	}
}
