package es.drabenor.jarama.datamodel;

import android.graphics.Bitmap;

/**
 * One row of the karting and course lists: photo, title, subtitle, price and web link. The price
 * may instead hold a row marker ("activity", "celebracion") that AdaptadorListadoPrecio reads.
 */
public class PrecioListItem {

	String urlFotoListado;
	String titulo;
	String subtitulo;
	String precio;
	String webLink;
	Bitmap imagen;

	public PrecioListItem(String urlFotoListado, String titulo, String subtitulo, String precio, String webLink) {

		this.urlFotoListado = urlFotoListado;
		this.titulo = titulo;
		this.subtitulo = subtitulo;
		this.precio = precio;
		this.webLink = webLink;
	}

	public String getTitulo() {
		return titulo;
	}

	public String getSubtitulo() {
		return subtitulo;
	}

	public String getPrecio() {
		return precio;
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
