/*
 * Binds PrecioNoListItem entries to rows with title, subtitle and an image but no price, and opens
 * each item's web link in WebNavigator when the row is tapped. getView runs once per visible
 * position. It reuses a row handed back for recycling or inflates the stored layout, then refills
 * the views from the item at that position.
 */
package es.drabenor.jarama.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import es.drabenor.jarama.R;
import es.drabenor.jarama.datamodel.PrecioNoListItem;
import es.drabenor.jarama.web.WebNavigator;

import java.util.ArrayList;

public class AdaptadorListadoPrecioNo extends ArrayAdapter<PrecioNoListItem> {
	
	private ArrayList<PrecioNoListItem> items;
	private Context context;
	private int textViewResourceId;

	static class NewsHolder {
		ImageView img_curso;
	}
	
	public AdaptadorListadoPrecioNo(Context context, int textViewResourceId, ArrayList<PrecioNoListItem> items) {
		super(context, textViewResourceId, items);
		this.items = items;
		this.context = context;
		this.textViewResourceId = textViewResourceId;
	}
	
	public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        // No row to reuse, so the stored layout is inflated with no parent.
        if (v == null) {
            LayoutInflater vi =  (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(textViewResourceId, null);
            NewsHolder holder = new NewsHolder();
            holder.img_curso = (ImageView) v.findViewById(R.id.listado_imagen_item);
        }
  
        final PrecioNoListItem item = items.get(position);        
        
        // Null entries are returned unfilled.
        if (item != null) {
        	TextView text_titulo = (TextView) v.findViewById(R.id.listado_titulo_item);
        	TextView text_subtitulo = (TextView) v.findViewById(R.id.listado_subtitulo_item);
        	ImageView imagen = (ImageView) v.findViewById(R.id.listado_imagen_item);       	        	
        	text_titulo.setText(item.getTitulo());        	
        	text_subtitulo.setText(item.getSubtitulo());
        	
        	// A missing bitmap falls back to the no_imagen drawable, so a reused row never shows
        	// the picture of the item it held before.
        	if(item.getImagen() != null)
        		imagen.setImageBitmap(item.getImagen());
        	else
        		imagen.setImageResource(R.drawable.no_imagen);
        	
        	final LinearLayout layout = (LinearLayout) v.findViewById(R.id.layoutCurso); 
        	// Replaced on each bind so the tap follows the row's current item.
        	layout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					
					Intent i = new Intent(v.getContext(), WebNavigator.class);
					i.putExtra ("WEBSITE", item.getWebLink());
					// Needed because the stored context may not be an Activity; starting an
					// activity from any other context requires a new task.
					i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(i);
					
				}
        		
        		
        	});
        	
        	
        }
  
        return v;
	}
	
}
