package com.galrilio;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX state machine. startElement picks a state, characters stores the element's text so far into
 * the current item or the feed, and the end tag resets the state.
 */
public class RSSHandler extends DefaultHandler{

	// ===========================================================
	// Fields
	// ===========================================================    

	RSSFeed feed;
	RSSItem item;
	final int state_unknown = 0;
	final int state_title = 1;
	final int state_distancia = 2;
	final int state_link = 3;
	final int state_tiempo = 4;
	final int state_latitud = 5;
	final int state_longitud = 6;		
	int currentState = 0;
	/** The text of the current element, which the parser may deliver in several chunks. */
	StringBuilder texto = new StringBuilder();
	/**
	 * Never reset once the first item starts, so any later title, distancia or tiempo outside an
	 * item goes to the last item, not the feed.
	 */
	boolean itemFound = false;	

	RSSHandler() {
	}

	RSSFeed getFeed(){
		return this.feed;
	}

	@Override
	public void startDocument() throws SAXException {
		this.feed = new RSSFeed();
		this.item = new RSSItem(); 
	}

	@Override
	public void endDocument() throws SAXException {

	}

	@Override
	public void startElement(String namespaceURI, String localName,
			String qName, Attributes atts) throws SAXException {	

		texto.setLength(0);
		if (localName.equalsIgnoreCase("item")) {
			this.itemFound = true;
			this.item = new RSSItem();
			this.currentState = this.state_unknown;
		} else if (localName.equalsIgnoreCase("title")) {
			this.currentState = this.state_title;		
		} else if (localName.equalsIgnoreCase("distancia")) {
			this.currentState = this.state_distancia;		
		} else if (localName.equalsIgnoreCase("link")) {
			this.currentState = this.state_link;		
		} else if (localName.equalsIgnoreCase("tiempo")) {
			this.currentState = this.state_tiempo;    			
		} else if (localName.equalsIgnoreCase("latitud")) {
			this.currentState = this.state_latitud;
		} else if (localName.equalsIgnoreCase("longitud")) {
			this.currentState = this.state_longitud;
		} else {
			this.currentState = this.state_unknown;
		}   		   
	}


	@Override
	public void endElement(String namespaceURI, String localName, String qName)
	throws SAXException {
		if (localName.equalsIgnoreCase("item")) {
			// Adds the item built since its start tag. The next start tag replaces it with a fresh
			// one.
			this.feed.addItem(item); 
		}		
		// The reset keeps whitespace between elements from overwriting a stored value.
		currentState = this.state_unknown;
	}		

	@Override
	public void characters(char ch[], int start, int length) {
		// The parser may deliver one element's text in several chunks, so each chunk is appended
		// and the whole text so far is stored.
		String strCharacters = texto.append(ch, start, length).toString();
		if (itemFound){
			switch(currentState){
			// Items keep latitud and longitud but not link. The feed keeps link but no
			// coordinates.
			case state_title:
				this.item.setTitle(strCharacters);
				break;
			case state_distancia:
				this.item.setDistancia(strCharacters);
				break;
			case state_tiempo:
				this.item.setTiempo(strCharacters);
				break;
			case state_longitud:
				this.item.setLongitud(strCharacters);
				break;
			case state_latitud:
				this.item.setLatitud(strCharacters);
				break;
			default:
				break;
			}
		} else {
			switch(currentState){
			case state_title:
				this.feed.setTitle(strCharacters);
				break;
			case state_distancia:
				this.feed.setDistancia(strCharacters);
				break;
			case state_link:
				this.feed.setLink(strCharacters);
				break;
			case state_tiempo:
				// Falls into default, which only breaks.
				this.feed.setTiempo(strCharacters);
			default:
				break;			
			}
		}		
	}
}
