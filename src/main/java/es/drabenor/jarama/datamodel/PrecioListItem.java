package es.drabenor.jarama.datamodel;

/**
 * One row of the karting and course lists: a PrecioNoListItem with a price. The price may instead
 * hold a row marker ("activity", "celebracion") that AdaptadorListadoPrecio reads.
 */
public class PrecioListItem extends PrecioNoListItem {

	String precio;

	public PrecioListItem(String urlFotoListado, String titulo, String subtitulo, String precio, String webLink) {

		super(urlFotoListado, titulo, subtitulo, webLink);
		this.precio = precio;
	}

	public String getPrecio() {
		return precio;
	}
}
