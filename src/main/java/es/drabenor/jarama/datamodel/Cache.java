package es.drabenor.jarama.datamodel;

import java.io.Serializable;

/**
 * One entry of the image cache map, keyed by its URL. Serializable because
 * CacheoImagenesContainer writes the whole map to a file.
 */
public class Cache implements Serializable {

	private static final long serialVersionUID = 1L;
	String url;

	public Cache(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}
}
