package es.drabenor.jarama.ui;

/**
 * Karting changing room screen, opened from KartingInstalaciones.
 */
public class KartingVestuario extends KartingDetalle {

	@Override
	protected String titulo() {
		return "VESTUARIO";
	}
}
