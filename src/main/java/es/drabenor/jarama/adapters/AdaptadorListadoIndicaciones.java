/*
 * Shows a list of route steps, one IndicacionListItem per row, with its distance, its step number
 * and an instruction rendered from HTML. getView runs once per visible position. It refills a
 * recycled row or inflates the stored layout. Rows have no click handling.
 */
package es.drabenor.jarama.adapters;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import es.drabenor.jarama.R;
import es.drabenor.jarama.datamodel.IndicacionListItem;

import java.util.ArrayList;

public class AdaptadorListadoIndicaciones extends ArrayAdapter<IndicacionListItem> {
	
	private ArrayList<IndicacionListItem> items;
	private Context context;
	private int textViewResourceId;
	
	public AdaptadorListadoIndicaciones(Context context, int textViewResourceId, ArrayList<IndicacionListItem> items) {
		super(context, textViewResourceId, items);
		this.items = items;
		this.context = context;
		this.textViewResourceId = textViewResourceId;
	}
	
	public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            LayoutInflater vi =  (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated without a parent when the list passes no reusable row.
            v = vi.inflate(textViewResourceId, null);
        }
  
        IndicacionListItem item = items.get(position);
        
        // A null entry leaves the row's text as inflated or as set for an earlier item.
        if (item != null) {
        	
        	TextView distancia = (TextView) v.findViewById(R.id.textview_distancia); 
        	TextView texto = (TextView) v.findViewById(R.id.textview_ruta); 
        	TextView numero = (TextView) v.findViewById(R.id.textview_numero); 
        	
        	distancia.setText(item.getDistancia());
        	// Html.fromHtml turns tags in the instruction, such as <b>, into styled text, so
        	// markup shows as formatting rather than as raw tags.
        	texto.setText(Html.fromHtml(item.getIndicacion()));
        	numero.setText(item.getPaso());
        	
        }
  
        return v;
	}
	
}
