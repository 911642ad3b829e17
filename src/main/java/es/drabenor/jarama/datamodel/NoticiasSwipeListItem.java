/*
 * Holds one news entry's nine strings, set once by the constructor and read through getters. The
 * fields are package-private, so other classes in datamodel can still reach them.
 */
package es.drabenor.jarama.datamodel;

/**
 * One entry of the news swipe list. The date comes as ready strings: day, month name and year.
 */
public class NoticiasSwipeListItem {

	String titulo;
	String subtitulo;
	String content;
	/**
	 * There are two photo addresses, one for the detail view and one for the list row.
	 */
	String urlFotoDetalle;
	String urlFotoListado;
	String dia;
	String mes;
	String anio;
	String urlPortal;

	/**
	 * Every argument is a String, so the order matters: title, subtitle, content, detail photo,
	 * list photo, day, month, year, portal; a swap still compiles.
	 */
	public NoticiasSwipeListItem(String titulo, String subtitulo, String content,
			String urlFotoDetalle, String urlFotoListado, String dia, String mes, String anio, String urlPortal) {

		this.titulo = titulo;
		this.subtitulo = subtitulo;
		this.content = content;
		this.urlFotoDetalle = urlFotoDetalle;
		this.urlFotoListado = urlFotoListado;
		this.dia = dia;
		this.mes = mes;
		this.anio = anio;
		this.urlPortal = urlPortal;
	}

	public String getTitulo() {
		return titulo;
	}

	public String getSubtitulo() {
		return subtitulo;
	}

	public String getContent() {
		return content;
	}

	public String getUrlFotoDetalle() {
		return urlFotoDetalle;
	}

	public String getUrlFotoListado() {
		return urlFotoListado;
	}

	public String getDia() {
		return dia;
	}

	public String getMes() {
		return mes;
	}

	public String getAnio() {
		return anio;
	}

	public String getUrlPortal() {
		return urlPortal;
	}
}
