package es.drabenor.jarama.datamodel;

/**
 * One row of the Ferrari list: drawable resource id, title, subtitle, price and web link.
 */
public class FerrariListItem {

	int foto;
	String titulo;
	String subtitulo;
	String precio;
	String webLink;

	public FerrariListItem(int foto, String titulo, String subtitulo, String precio, String webLink) {

		this.foto = foto;
		this.titulo = titulo;
		this.subtitulo = subtitulo;
		this.precio = precio;
		this.webLink = webLink;
	}

	public int getFoto() {
		return foto;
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
}
