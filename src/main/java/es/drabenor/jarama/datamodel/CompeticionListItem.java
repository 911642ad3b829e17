package es.drabenor.jarama.datamodel;

/**
 * One row without price: drawable resource id, title, subtitle and web link.
 */
public class CompeticionListItem {

	int foto;
	String titulo;
	String subtitulo;
	String webLink;

	public CompeticionListItem(int foto, String titulo, String subtitulo, String webLink) {

		this.foto = foto;
		this.titulo = titulo;
		this.subtitulo = subtitulo;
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
