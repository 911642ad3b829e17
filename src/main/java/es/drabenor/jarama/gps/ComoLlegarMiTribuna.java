/*
 * Shows a fixed layout with no behaviour beyond setting the content view.
 */
package es.drabenor.jarama.gps;

import android.app.Activity;
import android.os.Bundle;

import es.drabenor.jarama.R;

public class ComoLlegarMiTribuna extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_como_llegar_mi_tribuna);
	}
}
