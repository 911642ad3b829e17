/*
 * Fills list rows from FerrariListItem entries with title, subtitle and a drawable image, and
 * makes a tap on the row open the item's web link in WebNavigator under the extra "WEBSITE".
 * getView runs once per visible position. It reuses the row it is given when there is one and
 * inflates the stored layout otherwise. The item list is shared with the ArrayAdapter superclass
 * and read directly by index.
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
import es.drabenor.jarama.datamodel.FerrariListItem;
import es.drabenor.jarama.web.WebNavigator;

import java.util.ArrayList;

public class AdaptadorListadoFerrari extends ArrayAdapter<FerrariListItem> {
	
	private ArrayList<FerrariListItem> items;
	private Context context;
	private int textViewResourceId;

	static class NewsHolder {
		ImageView img_curso;
	}
	
	public AdaptadorListadoFerrari(Context context, int textViewResourceId, ArrayList<FerrariListItem> items) {
		super(context, textViewResourceId, items);
		this.items = items;
		this.context = context;
		this.textViewResourceId = textViewResourceId;
	}
	
	public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        // No recyclable row was given, so one is inflated from the layout id stored by the
        // constructor.
        if (v == null) {
            LayoutInflater vi =  (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(textViewResourceId, null);
            NewsHolder holder = new NewsHolder();
            holder.img_curso = (ImageView) v.findViewById(R.id.listado_imagen_item);
        }
  
        final FerrariListItem item = items.get(position);        
        
        // For a null entry the row is returned without being filled.
        if (item != null) {
        	TextView text_titulo = (TextView) v.findViewById(R.id.listado_titulo_item);
        	TextView text_subtitulo = (TextView) v.findViewById(R.id.listado_subtitulo_item);
        	
        	ImageView imagen = (ImageView) v.findViewById(R.id.listado_imagen_item); 
        	
        	text_titulo.setText(item.getTitulo());        	
        	text_subtitulo.setText(item.getSubtitulo());
        	// The picture comes from a drawable resource id, so only images bundled with the app
        	// can appear here.
        	imagen.setImageResource(item.getFoto());
        	
        	final LinearLayout layout = (LinearLayout) v.findViewById(R.id.layoutCurso); 
        	// Replaced on every bind so that a recycled row never keeps the previous item's link.
        	layout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					
					Intent i = new Intent(v.getContext(), WebNavigator.class);
					// The link travels under the key "WEBSITE"; the receiving activity has to read
					// the same key.
					i.putExtra ("WEBSITE", item.getWebLink());
					i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(i);
					
				}
        		
        		
        	});
        	
        	
        }
  
        return v;
	}
	
}
