/*
 * Holds one row's texts and photo address. The Bitmap starts null and is set later through
 * setImagen, so readers must handle a row without an image.
 */
package es.drabenor.jarama.datamodel;

import android.graphics.Bitmap;

/**
 * One row of a list without price: photo, title, subtitle and web link.
 */
public class PrecioNoListItem {

	/**
	 * Has no getter, so subclasses and the datamodel package read it directly.
	 */
	String urlFotoListado;
	String titulo;
	String subtitulo;
	String webLink;
	Bitmap imagen;

	public PrecioNoListItem(String urlFotoListado, String titulo, String subtitulo, String webLink) {

		this.urlFotoListado = urlFotoListado;
		this.titulo = titulo;
		this.subtitulo = subtitulo;
		this.webLink = webLink;
	}

	public String getTitulo() {
		return titulo;
	}

	public String getSubtitulo() {
		return subtitulo;
	}

	public String getWebLink() {
		return webLink;
	}

	public Bitmap getImagen() {
		return imagen;
	}

	public void setImagen(Bitmap imagen) {
		this.imagen = imagen;
	}
}
