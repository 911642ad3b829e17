/*
 * Binds news items to the rows of a swipeable list, showing the title, subtitle, stored day, month
 * and year strings, and a list image fetched in the background by ImageDownloader. getView reuses
 * recycled rows through a holder kept in the row tag, then attaches share and read handlers. The
 * owning Actualidad's getSwipeIzquierda() gates them: share acts only when it returns true, and
 * read opens ActualidadDetalle only when it returns false.
 */
package es.drabenor.jarama.adapters;

import android.app.Activity;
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
import es.drabenor.jarama.asynctasks.ImageDownloader;
import es.drabenor.jarama.datamodel.NoticiasSwipeListItem;
import es.drabenor.jarama.ui.Actualidad;
import es.drabenor.jarama.ui.ActualidadDetalle;
import es.drabenor.jarama.utils.Utils;

import java.util.List;

public class NoticiasSwipeItemAdapter extends ArrayAdapter<NoticiasSwipeListItem>{
	
	Context context; 
    int layoutResID; 
    /**
     * Same list passed to the superclass; getView reads items from it by position.
     */
    List<NoticiasSwipeListItem> data = null;
    Actualidad myActualidad;
    
    /**
     * imgAnadir is declared but is never looked up in getView, so it stays null.
     */
    static class NewsHolder
    {
    	LinearLayout linearFrontal;
    	TextView textView_titulo;
    	TextView textView_antetitulo;
    	ImageView imgCompartir;
    	ImageView img_noticia;
    	TextView imgLeer;
    	ImageView imgAnadir;
    	
    	TextView textView_dia;
    	TextView textView_mes;
    	TextView textView_anio;
    }
    /**
     * Context must be an Activity, because getView casts it to get the inflater.
     */
    public NoticiasSwipeItemAdapter(Context context, int layoutResourceId,
								List<NoticiasSwipeListItem> data, Actualidad myActualidad) {
		 	super(context, layoutResourceId, data);
	        this.data = data;
	        this.context = context;
	        this.layoutResID = layoutResourceId;
	        this.myActualidad=myActualidad;
	 }
    
    /**
     * A row is inflated only when convertView is null; otherwise its tagged holder is reused.
     */
    @Override
	  public View getView(int position, View convertView, ViewGroup parent) {
	        View row = convertView;
	        NewsHolder holder = null;
	        
	        if(row == null)
	        {
	            LayoutInflater inflater = ((Activity)context).getLayoutInflater();
	            row = inflater.inflate(layoutResID, parent, false);

	            holder = new NewsHolder();
	            
	            holder.imgCompartir = (ImageView)row.findViewById(R.id.imageView_compartir);
	            
	            holder.textView_titulo = (TextView)row.findViewById(R.id.listado_titulo_item);
	            holder.textView_antetitulo = (TextView)row.findViewById(R.id.listado_subtitulo_item);
	            holder.img_noticia = (ImageView)row.findViewById(R.id.listado_imagen_item);
	            holder.imgLeer = (TextView)row.findViewById(R.id.textView_leer);
	            
	            holder.textView_dia =  (TextView)row.findViewById(R.id.textview_dia);
	            holder.textView_mes = (TextView)row.findViewById(R.id.textview_mes);
	            holder.textView_anio = (TextView)row.findViewById(R.id.textview_anio);
	            
	            row.setTag(holder);
	        }
	        else
	        {
	            holder = (NewsHolder)row.getTag();
	        }
	        
	        // Day, month and year are shown as the item's stored strings, without any Calendar
	        // conversion.
	        final NoticiasSwipeListItem itemdata = data.get(position);
	        
	        holder.textView_titulo.setText(itemdata.getTitulo());
	        holder.textView_antetitulo.setText(itemdata.getSubtitulo());
	        holder.textView_dia.setText(itemdata.getDia());
	        holder.textView_mes.setText(itemdata.getMes());
	        holder.textView_anio.setText(itemdata.getAnio());
	        
	        String ruta = itemdata.getUrlFotoListado();
			// A new download starts on every bind, including rebinds of recycled rows;
			// ImageDownloader shows a non-cancelable progress dialog on this context while it
			// runs.
			new ImageDownloader(holder.img_noticia, context).execute(ruta);
	        
	        // Handlers are replaced on each bind, so they act on the item at this position.
	        holder.imgCompartir.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					
					if(myActualidad.getSwipeIzquierda()){
						Utils.shareIt(context, itemdata.getTitulo(),itemdata.getSubtitulo(), itemdata.getUrlPortal(),"");
					}
				}
			});
	        
	        holder.imgLeer.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					
					// Sends the item's fields as string extras to the detail screen.
					if(!myActualidad.getSwipeIzquierda()){
						Intent intent = new Intent(context, ActualidadDetalle.class);
						intent.putExtra("FOTO", itemdata.getUrlFotoDetalle());
						intent.putExtra("TITULO", itemdata.getTitulo());
						intent.putExtra("SUBTITULO", itemdata.getSubtitulo());
						intent.putExtra("CONTENIDO", itemdata.getContent());
						intent.putExtra("DIA", itemdata.getDia());
						intent.putExtra("MES", itemdata.getMes());
						intent.putExtra("ANIO", itemdata.getAnio());
						// Needed to start an activity from a Context that may not be an Activity.
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);
					}
				}
			});

	        return row;

	    }
}
