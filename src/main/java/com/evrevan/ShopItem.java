/*
 * Plain data holder for one shop entry, filled by ShopXmlHandler.
 */
package com.evrevan;

public final class  ShopItem
{

public String itemId;
public String itemName;

public byte itemType;

public short price;

public String desc;

public byte saleType;
public byte funcType;

public short picId;
}
