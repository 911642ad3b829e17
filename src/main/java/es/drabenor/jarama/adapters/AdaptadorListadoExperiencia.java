/*
 * Turns each CompeticionListItem of a list into one row showing a title, a subtitle and a drawable
 * picture, and makes a tap on the row open the item's web link in WebNavigator. The list widget
 * calls getView once per visible position. A row handed back for reuse is refilled in place;
 * otherwise the stored layout is inflated.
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
import es.drabenor.jarama.datamodel.CompeticionListItem;
import es.drabenor.jarama.web.WebNavigator;

import java.util.ArrayList;

public class AdaptadorListadoExperiencia extends ArrayAdapter<CompeticionListItem> {
	
	/**
	 * Same list passed to the superclass; getView reads the row's item from it by position.
	 */
	private ArrayList<CompeticionListItem> items;
	private Context context;
	/**
	 * Layout resource inflated for every new row; it must contain every id looked up in getView.
	 */
	private int textViewResourceId;

	static class NewsHolder {
		ImageView img_curso;
	}
	
	public AdaptadorListadoExperiencia(Context context, int textViewResourceId, ArrayList<CompeticionListItem> items) {
		super(context, textViewResourceId, items);
		this.items = items;
		this.context = context;
		this.textViewResourceId = textViewResourceId;
	}
	
	public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        // A null convertView means no row is free for reuse, so a fresh one is inflated from the
        // stored layout id with no parent.
        if (v == null) {
            LayoutInflater vi =  (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(textViewResourceId, null);
            NewsHolder holder = new NewsHolder();
            holder.img_curso = (ImageView) v.findViewById(R.id.listado_imagen_item);
        }
  
        final CompeticionListItem item = items.get(position);        
        
        if (item != null) {
        	TextView text_titulo = (TextView) v.findViewById(R.id.listado_titulo_item);
        	TextView text_subtitulo = (TextView) v.findViewById(R.id.listado_subtitulo_item);
        	
        	ImageView imagen = (ImageView) v.findViewById(R.id.listado_imagen_item); 
        	
        	text_titulo.setText(item.getTitulo());        	
        	text_subtitulo.setText(item.getSubtitulo());
        	// getFoto is used as a drawable resource id, not as a bitmap or a URL.
        	imagen.setImageResource(item.getFoto());
        	
        	final LinearLayout layout = (LinearLayout) v.findViewById(R.id.layoutCurso); 
        	// The listener is set again on each bind, replacing the one left by the row's previous
        	// item, so a reused row opens the link of the item it now shows.
        	layout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					
					Intent i = new Intent(v.getContext(), WebNavigator.class);
					i.putExtra ("WEBSITE", item.getWebLink());
					// Starting an activity from a context that is not an Activity requires a new
					// task, so the flag lets the stored context be any Context.
					i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(i);
					
				}
        		
        		
        	});
        	
        	
        }
  
        return v;
	}
	
}
