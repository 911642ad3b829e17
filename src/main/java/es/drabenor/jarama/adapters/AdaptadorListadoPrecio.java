/*
 * Binds PrecioListItem entries to rows with title, subtitle, price and image, and picks one of
 * three row behaviours from the price text. A price of "activity" shows a fixed facilities
 * picture, hides the price block and opens KartingInstalaciones on tap. "celebracion" shows a
 * fixed celebration picture, hides the price block and opens the web link. Any other price shows
 * the item's bitmap or a placeholder, shows the price block and opens the web link. Each branch
 * sets the image, the price block's visibility and the listener itself, so a reused row takes on
 * the state of its new item.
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
import es.drabenor.jarama.datamodel.PrecioListItem;
import es.drabenor.jarama.ui.KartingInstalaciones;
import es.drabenor.jarama.web.WebNavigator;

import java.util.ArrayList;

public class AdaptadorListadoPrecio extends ArrayAdapter<PrecioListItem> {
	
	private ArrayList<PrecioListItem> items;
	private Context context;
	/**
	 * Layout inflated per new row; it must hold the price view, the llPrecio block and the
	 * layoutCurso container as well as title, subtitle and image.
	 */
	private int textViewResourceId;

	static class NewsHolder {
		ImageView img_curso;
	}
	
	public AdaptadorListadoPrecio(Context context, int textViewResourceId, ArrayList<PrecioListItem> items) {
		super(context, textViewResourceId, items);
		this.items = items;
		this.context = context;
		this.textViewResourceId = textViewResourceId;
	}
	
	public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        // Inflated without a parent when no row is offered for reuse.
        if (v == null) {
            LayoutInflater vi =  (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(textViewResourceId, null);
            NewsHolder holder = new NewsHolder();
            holder.img_curso = (ImageView) v.findViewById(R.id.listado_imagen_item);
        }
  
        final PrecioListItem item = items.get(position);        
        
        if (item != null) {
        	TextView text_titulo = (TextView) v.findViewById(R.id.listado_titulo_item);
        	TextView text_subtitulo = (TextView) v.findViewById(R.id.listado_subtitulo_item);
        	TextView text_precio = (TextView) v.findViewById(R.id.listado_precio_item);
        	
        	text_titulo.setText(item.getTitulo());        	
        	text_subtitulo.setText(item.getSubtitulo());
        	// The price text is written before the branch, so the marker words "activity" and
        	// "celebracion" reach the price view too, which those two branches then hide.
        	text_precio.setText(item.getPrecio());
        	         	
        	if(item.getImagen() != null){
        		ImageView imagen = (ImageView) v.findViewById(R.id.listado_imagen_item);
        		imagen.setImageBitmap(item.getImagen());
        	}
        		
        	
        //ActivityKartingInstalaciones-------------------------------------------------------------------------------
        	if(String.valueOf(item.getPrecio()).equals("activity")){
        		// For a price of exactly "activity", the row stands for the facilities screen: a
        		// fixed picture replaces the item's own image.
        		ImageView imagen = (ImageView) v.findViewById(R.id.listado_imagen_item);      		
            	imagen.setImageResource(R.drawable.intalaciones);
            	        	
            	LinearLayout llPrecio = (LinearLayout) v.findViewById(R.id.llPrecio);
            	// INVISIBLE rather than GONE keeps the block's space in the layout, so these rows
            	// keep the same shape as priced ones.
            	llPrecio.setVisibility(View.INVISIBLE);        	
        		
            	final LinearLayout layout = (LinearLayout) v.findViewById(R.id.layoutCurso); 
            	layout.setOnClickListener(new View.OnClickListener() {

    				@Override
    				public void onClick(View v) {
    									
    					// Started without extras and without FLAG_ACTIVITY_NEW_TASK, unlike the
    					// web branches, so this start relies on context being an Activity.
    					Intent i = new Intent(v.getContext(), KartingInstalaciones.class);
    					
    					context.startActivity(i);

    					
    				}
            		
            		
            	});
        		
        	//WEB-------------------------------------------------------------------------------------------------------
        	}else if (String.valueOf(item.getPrecio()).equals("celebracion")){
        		// For a price of exactly "celebracion", the fixed celebration picture replaces the
        		// item's image while the tap still goes to the item's web link.
        		ImageView imagen = (ImageView) v.findViewById(R.id.listado_imagen_item);      		
            	imagen.setImageResource(R.drawable.listado_cumple);
            	        	
            	LinearLayout llPrecio = (LinearLayout) v.findViewById(R.id.llPrecio);
            	llPrecio.setVisibility(View.INVISIBLE);        	
        		
            	final LinearLayout layout = (LinearLayout) v.findViewById(R.id.layoutCurso); 
            	layout.setOnClickListener(new View.OnClickListener() {

    				@Override
    				public void onClick(View v) {
    									
    					Intent i = new Intent(v.getContext(), WebNavigator.class);
    					i.putExtra ("WEBSITE", item.getWebLink());
    					i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    					context.startActivity(i);

    					
    				}
            		
            		
            	});
        	}else {
        		// Other prices use the item's bitmap when present and the no_imagen placeholder
        		// otherwise, so a reused row never keeps the previous item's picture.
        		if(item.getImagen() != null){
            		ImageView imagen = (ImageView) v.findViewById(R.id.listado_imagen_item);
            		imagen.setImageBitmap(item.getImagen());
            	}else{
            		ImageView imagen = (ImageView) v.findViewById(R.id.listado_imagen_item);
            		imagen.setImageResource(R.drawable.no_imagen);
            	}
        	
	        	
	        	
	        	LinearLayout llPrecio = (LinearLayout) v.findViewById(R.id.llPrecio);
	        	// Made visible again explicitly because a reused row may come from an "activity"
	        	// or "celebracion" item whose price block was hidden.
	        	llPrecio.setVisibility(View.VISIBLE);        	
        	
	        	final LinearLayout layout = (LinearLayout) v.findViewById(R.id.layoutCurso); 
	        	layout.setOnClickListener(new View.OnClickListener() {
	
					@Override
					public void onClick(View v) {
										
						Intent i = new Intent(v.getContext(), WebNavigator.class);
						// The link is passed under "WEBSITE", the same key the other web rows use.
						i.putExtra ("WEBSITE", item.getWebLink());
						i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(i);
	
						
					}
	        		
	        		
	        	});
        	
        	
        	}
    	
        }
  
        return v;
	}
	
}
