package es.drabenor.jarama.datamodel;

/**
 * One row of the Ferrari list: a CompeticionListItem (drawable resource id, title, subtitle and
 * web link) with a price.
 */
public class FerrariListItem extends CompeticionListItem {

	String precio;

	public FerrariListItem(int foto, String titulo, String subtitulo, String precio, String webLink) {

		super(foto, titulo, subtitulo, webLink);
		this.precio = precio;
	}
}
