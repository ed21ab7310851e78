/*
 * Pairs a sub-sticker's icon with its type, in the form addButtonSubMain receives it.
 */
package com.cs.crazyeffect;

public class ItemSubSticker 
{
	String icon;
	String type;
	public ItemSubSticker(String icon,String type)
	{
		this.icon=icon;
		this.type=type;
	}
}
