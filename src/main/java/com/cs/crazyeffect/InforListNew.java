/*
 * Holds one downloadable sticker group's icon, type, name and link. Note that the constructor
 * takes icon first, then type.
 */
package com.cs.crazyeffect;

public class InforListNew 
{
	public String icon;
	public String type;
	public String name;
	public String souce;
	public InforListNew(String icon,String type, String name, String souce)
	{
		this.type=type;
		this.name=name;
		this.icon=icon;
		this.souce=souce;
	}
}
