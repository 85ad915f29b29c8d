/*
 * Parses a goods XML document into ShopItem objects with SAX callbacks and appends them to a list
 * supplied by the caller. startElement records the tag, clears the text buffer and, on item,
 * starts a fresh ShopItem. characters stores the buffered text into the matching field of that
 * item. endElement clears the tag and, on the closing item, appends it. Matching uses localName,
 * which SAX fills only when namespace processing is on, and endDocument logs every entry in the
 * list.
 */
package com.evrevan;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import net.cyberix.pk.util.Logger;

public final class ShopXmlHandler extends DefaultHandler{

	/**
	 * Items are only appended, so reusing one list across parses keeps earlier entries.
	 */
	private  List itemList;
	/**
	 * Reset to "" at every end tag, so whitespace between elements matches no branch and is
	 * ignored.
	 */
	String currentTag; 
	private ShopItem  currentItem;
	// An element's text may come in several chunks; each chunk sees the whole text so far.
	private final StringBuilder text = new StringBuilder();
	public ShopXmlHandler(List list)
	{
		itemList=list;
	}
	@Override
	public final void characters(char[] ch, int start, int length) {

		String value;
		// Tag names match exactly and case-sensitively; the "prize" tag feeds the price field.
		if(currentTag.equals("itemid")){

			value=text.append(ch, start, length).toString();
			 currentItem.itemId= value;
			 

		}else  if(currentTag.equals("itemname")){

			value=text.append(ch, start, length).toString();
			 currentItem.itemName= value;
			 
		}else  if(currentTag.equals("itemtype")){

			value=text.append(ch, start, length).toString();
			 // Numbers parse as long and are then narrowed, e.g. itemtype "300" becomes the byte
			 // 44, and text that is not a number throws NumberFormatException, ending the parse.
			 currentItem.itemType= (byte) Long.parseLong(value);
			 
		}else  if(currentTag.equals("prize")){

			value=text.append(ch, start, length).toString();
			 // The short cast wraps too: "70000" is stored as 4464.
			 currentItem.price= (short) Long.parseLong(value);
			 
		}else  if(currentTag.equals("desc")){

			value=text.append(ch, start, length).toString();
			 currentItem.desc= value;
			 
		}else  if(currentTag.equals("saletype")){

			value=text.append(ch, start, length).toString();
			 currentItem.saleType= (byte) Long.parseLong(value);
			 
		}else  if(currentTag.equals("functype")){

			value=text.append(ch, start, length).toString();
			 currentItem.funcType= (byte) Long.parseLong(value);
			 
		}else  if(currentTag.equals("picid")){

			value=text.append(ch, start, length).toString();
			 // Split text is reparsed per chunk, e.g. "12" arriving as "1" then "2" stores 1, then
			 // 12.
			 currentItem.picId= (short) Long.parseLong(value);
			 
		}

		

	}				

	@Override
	public final void endDocument() {

		Logger.log("MyContentHandler````````end print````````" );
		 // Logs every entry in the list, including any the caller put there before parsing.
		 for (int i = 0; i < itemList.size(); i++) {

			 Logger.log("MyContentHandler tShopLists["+i+"].itemid = " + ((ShopItem)itemList.get(i)).itemId );
			 Logger.log("MyContentHandler tShopLists["+i+"].itemname = " + ((ShopItem)itemList.get(i)).itemName );
			 Logger.log("MyContentHandler tShopLists["+i+"].itemtype = " + ((ShopItem)itemList.get(i)).itemType );
			 Logger.log("MyContentHandler tShopLists["+i+"].prize = " + ((ShopItem)itemList.get(i)).price );
			 Logger.log("MyContentHandler tShopLists["+i+"].desc = " + ((ShopItem)itemList.get(i)).desc );
			 Logger.log("MyContentHandler tShopLists["+i+"].saletype = " + ((ShopItem)itemList.get(i)).saleType );
			 Logger.log("MyContentHandler tShopLists["+i+"].functype = " + ((ShopItem)itemList.get(i)).funcType );
			 Logger.log("MyContentHandler tShopLists["+i+"].picid = " + ((ShopItem)itemList.get(i)).picId );
			


        }  
		 Logger.log("MyContentHandler````````end````````" );

	}

	@Override
	public final void endElement(String uri, String localName, String qName) {


		currentTag = "";
		if(localName.equals("item")){


			Logger.log("MyContentHandler name: " + currentItem.itemName );
			Logger.log("MyContentHandler itemid: " + currentItem.itemId );
			Logger.log("MyContentHandler itemtype: " + currentItem.itemType );
			Logger.log("MyContentHandler prize: " + currentItem.price );
			Logger.log("MyContentHandler desc: " + currentItem.desc );
			Logger.log("MyContentHandler saletype: " + currentItem.saleType );
			Logger.log("MyContentHandler functype: " + currentItem.funcType );
			Logger.log("MyContentHandler picid: " + currentItem.picId );

			// The finished item object itself is added; the next item tag replaces currentItem
			// with a new one.
			itemList.add(currentItem);

		}

	}

	@Override
	public final void startDocument() {

		Logger.log("MyContentHandler````````begin````````" );
	}

	@Override
	public final void startElement(String uri, String localName,String qName, Attributes attributes) {

		currentTag = localName;
		// Clearing here keeps one element's text from leaking into the next field.
		text.setLength(0);

		if(localName.equals("item")){
			currentItem=new ShopItem();
			// Attributes of item are only logged and never stored on the ShopItem.
			for (int i = 0; i < attributes.getLength(); i++) {
				Logger.log("MyContentHandler @@@" + attributes.getLocalName(i) + "="+ attributes.getValue(i));
			}



		}


	}
}
