package es.drabenor.jarama.ui;

/**
 * Karting features screen, opened from KartingInstalaciones.
 */
public class KartingCaracteristicas extends KartingDetalle {

	@Override
	protected String titulo() {
		return "CARACTERÍSTICAS";
	}
}
