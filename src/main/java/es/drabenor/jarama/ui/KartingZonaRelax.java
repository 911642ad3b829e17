package es.drabenor.jarama.ui;

/**
 * Karting rest area screen, opened from KartingInstalaciones.
 */
public class KartingZonaRelax extends KartingDetalle {

	@Override
	protected String titulo() {
		return "ZONA RELAX";
	}
}
