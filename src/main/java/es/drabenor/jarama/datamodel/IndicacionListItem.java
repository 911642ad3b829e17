/*
 * Holds one step of a route listing as three strings: the instruction text, the distance text and
 * a step label such as "1.". Each can be replaced after construction.
 */
package es.drabenor.jarama.datamodel;

public class IndicacionListItem {

	String indicacion;
	String distancia;
	String paso;

	public IndicacionListItem(String indicacion, String distancia, String paso) {
		this.indicacion = indicacion;
		this.distancia = distancia;
		this.paso = paso;
	}

	public String getIndicacion() {
		return indicacion;
	}

	public void setIndicacion(String indicacion) {
		this.indicacion = indicacion;
	}

	public String getDistancia() {
		return distancia;
	}

	public void setDistancia(String distancia) {
		this.distancia = distancia;
	}

	public String getPaso() {
		return paso;
	}

	public void setPaso(String paso) {
		this.paso = paso;
	}
}
