package com.vellator.sdks.refs.interfaces;

public interface IElement {

	// Element types sent by the server
	String TYPE_WINDOW = "wndw";
	String TYPE_BROWSER = "brws";
	String TYPE_NOTIFICATION = "ntfc";
	String TYPE_BUTTON = "btnn";
	String TYPE_BANNER = "bnnr";

}
