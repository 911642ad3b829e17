/*
 * Binds calendar event items to the rows of a swipeable list, showing each event's day, short
 * month name, year, title, and either the weekday alone or the weekday with hour and minute.
 * getView reuses recycled rows through a holder stored in the row tag, fills the row, and attaches
 * three click handlers to it. The owning Calendario's getSwipeIzquierda() decides which handlers
 * act: add-to-calendar and share work only when it returns true, and open-detail works only when
 * it returns false. returnMes and returnDia turn 1-based month numbers and Calendar weekday
 * numbers into the Spanish labels shown in the row.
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
import es.drabenor.jarama.datamodel.CalendarioSwipeListItem;
import es.drabenor.jarama.ui.Calendario;
import es.drabenor.jarama.ui.CalendarioDetalle;
import es.drabenor.jarama.utils.Utils;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.List;

public class CalendarioSwipeItemAdapter extends ArrayAdapter<CalendarioSwipeListItem>{
	
	/**
	 * Must be an Activity, because getView casts it to one to get the layout inflater, and a
	 * ClassCastException follows otherwise.
	 */
	Context context; 
    int layoutResID; 
    /**
     * Same list handed to the ArrayAdapter superclass; getView reads items from it by position.
     */
    List<CalendarioSwipeListItem> data;
    /**
     * Queried at click time, not bind time, so a row's buttons follow the current swipe state.
     */
    Calendario myCalendario;
    
    /**
     * Caches the row's child views so that a recycled row skips the findViewById lookups.
     */
    static class NewsHolder
    {
    	LinearLayout linearFrontal;
    	
    	ImageView imgAnadir;
    	ImageView imgCompartir;
    	TextView imgLeer;
    	
    	TextView textView_diaNumerico;
    	TextView textView_mes;
    	TextView textView_anio;
    	TextView textView_evento;
    	TextView textView_diaHora;
	
    }
	public CalendarioSwipeItemAdapter(Context context, int layoutResourceId,
								List<CalendarioSwipeListItem> data, Calendario myCalendario) {
		 	super(context, layoutResourceId, data);
	        this.data = data;
	        this.context = context;
	        this.layoutResID = layoutResourceId;
	        this.myCalendario=myCalendario;
	 }
	/**
	 * A null convertView means a new row is inflated and its views are looked up once; otherwise
	 * the holder stored in the tag is reused.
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
	            
	            holder.linearFrontal = (LinearLayout)row.findViewById(R.id.front);
	            
	            holder.imgCompartir = (ImageView)row.findViewById(R.id.imageView_compartir);
	            holder.imgAnadir = (ImageView)row.findViewById(R.id.imageView_anadir);
	            holder.imgLeer = (TextView)row.findViewById(R.id.textView_leer);
	            
	            holder.textView_diaNumerico = (TextView)row.findViewById(R.id.textView_diaNumerico);
	            holder.textView_mes = (TextView)row.findViewById(R.id.textView_mes);
	            holder.textView_anio = (TextView)row.findViewById(R.id.textView_anio);
	            holder.textView_evento = (TextView)row.findViewById(R.id.textView_evento);
	            holder.textView_diaHora = (TextView)row.findViewById(R.id.textView_diaHora);
	            
	            // The tag is the only link back to the holder when this row is recycled later.
	            row.setTag(holder);
	        }
	        else
	        {
	            holder = (NewsHolder)row.getTag();
	        }
	        
	        // Listeners below are re-set on every call, so a recycled row's buttons act on this
	        // position's item, not the item it showed before.
	        final CalendarioSwipeListItem itemdata = data.get(position);
	        
	        // getFondo() is used as a drawable resource id.
	        holder.linearFrontal.setBackgroundResource(itemdata.getFondo());
	        
	        Calendar fecha= itemdata.getFechaInicio();
	        
	        holder.textView_diaNumerico.setText(String.valueOf(fecha.get(Calendar.DAY_OF_MONTH)));
	        holder.textView_evento.setText(itemdata.getTitulo());
	        
	        // Calendar.MONTH starts at 0, returnMes expects 1..12
	        holder.textView_mes.setText(returnMes(String.valueOf(fecha.get(Calendar.MONTH) + 1)));
	        holder.textView_anio.setText(String.valueOf(fecha.get(Calendar.YEAR)));
	        
	        
	        // Midnight start (00:00) is treated as an all-day event, so only the weekday is shown;
	        // e.g. DAY_OF_WEEK 2 at 00:00 gives "Lunes".
	        if(String.valueOf(fecha.get(Calendar.HOUR_OF_DAY)).equals("0") && String.valueOf(fecha.get(Calendar.MINUTE)).equals("0")){
	        	holder.textView_diaHora.setText(returnDia(fecha.get(Calendar.DAY_OF_WEEK)));
	        }else{
	        	// "00" pads to two digits, so 9:05 is shown as "Lunes, 09:05".
	        	DecimalFormat mFormat= new DecimalFormat("00");
	        	holder.textView_diaHora.setText(
	        			returnDia(fecha.get(Calendar.DAY_OF_WEEK))+", "+
	        			mFormat.format(Double.parseDouble(String.valueOf(fecha.get(Calendar.HOUR_OF_DAY)))) +":"+
	        			mFormat.format(Double.parseDouble(String.valueOf(fecha.get(Calendar.MINUTE)))));
	        }

	        
	        // Builds an ACTION_EDIT intent for a calendar event item carrying the start, end and
	        // title so the device's calendar app can create the event.
	        holder.imgAnadir.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					
					if(myCalendario.getSwipeIzquierda()){
						
						Intent intent = new Intent(Intent.ACTION_EDIT);
						intent.setType("vnd.android.cursor.item/event");
						intent.putExtra("beginTime", itemdata.getFechaInicio().getTimeInMillis());
						intent.putExtra("endTime", itemdata.getFechaFin().getTimeInMillis());
						// The same midnight rule as the row label marks the event as all-day.
						if(String.valueOf(itemdata.getFechaInicio().get(Calendar.HOUR_OF_DAY)).equals("0") && String.valueOf(itemdata.getFechaInicio().get(Calendar.MINUTE)).equals("0")){
							intent.putExtra("allDay", true);
						}	
						// Recurrence rule for a single daily occurrence, so the event is not
						// repeated.
						intent.putExtra("rrule", "FREQ=DAILY;COUNT=1");
						intent.putExtra("title", itemdata.getTitulo());
						context.startActivity(intent);
					}
					
				}
			});
	        
	        // Shares the title, subtitle and portal URL through Utils.shareIt with an empty final
	        // argument.
	        holder.imgCompartir.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					
					if(myCalendario.getSwipeIzquierda()){
						Utils.shareIt(context, itemdata.getTitulo(),itemdata.getSubtitulo(), itemdata.getUrlPortal(),"");
					}
				}
			});
	        
	        holder.imgLeer.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					
					// The inverse condition of the other two buttons, so read works only in the
					// opposite swipe state.
					if(!myCalendario.getSwipeIzquierda()){
						Intent intent = new Intent(context, CalendarioDetalle.class);
						intent.putExtra("FOTO", itemdata.getUrlFotoDetalle());
						intent.putExtra("TITULO", itemdata.getTitulo());
						intent.putExtra("SUBTITULO", itemdata.getSubtitulo());
						intent.putExtra("CONTENIDO", itemdata.getContent());
						intent.putExtra("DIA", String.valueOf(itemdata.getFechaInicio().get(Calendar.DAY_OF_MONTH)));
						// MES is sent 1..12 (January is "1"), like the row label, as
						// CalendarioDetalle.returnMes reads it.
						intent.putExtra("MES", String.valueOf(itemdata.getFechaInicio().get(Calendar.MONTH) + 1));
						intent.putExtra("ANIO", String.valueOf(itemdata.getFechaInicio().get(Calendar.YEAR)));
						intent.putExtra("URLPORTAL", itemdata.getUrlPortal());
						// Needed when starting an activity from a Context that may not be an
						// Activity.
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);
					}
				}
			});

	        return row;

	    }
	/**
	 * Takes the month as a decimal string 1..12; e.g. "1" gives "ENE" and "9" gives "SEPT". A
	 * value outside that range returns null, and a non-numeric string makes parseInt throw
	 * NumberFormatException.
	 */
	public String returnMes(String mes) {
		String mMes=null;
		switch (Integer.parseInt(mes))  
        {  

            case 1:   mMes="ENE";  
                
                break;  
            case 2:   mMes="FEB";  
                
                break;  
            case 3:   mMes="MAR";  
                
                break;  
            case 4:   mMes="ABR"; 
                
                break;  
            case 5:   mMes="MAY";  
                
                break;  
            case 6:   mMes="JUN"; 
                
                break;  
            case 7:   mMes="JUL";  
                
                break;  
            case 8:   mMes="AGO";  
                
                break;  
            case 9:   mMes="SEPT";  
                
                break;  
            case 10:   mMes="OCT";  
                
                break;  
            case 11:   mMes="NOV";  
            
                break;  
            case 12:   mMes="DIC";  
            
                break;  
            
        }  
		return mMes;
	}
	/**
	 * Expects Calendar.DAY_OF_WEEK numbering, where 1 is Sunday ("Domingo") and 7 is Saturday
	 * ("Sabado"); any other value returns null.
	 */
	public String returnDia(int dia) {
		String mDia =null;
		switch (dia)  
        {  
	            case 1:   mDia="Domingo";  
	                
	                break;  
	            case 2:   mDia="Lunes";  
	                
	                break;  
	            case 3:   mDia="Martes";  
	                
	                break;  
	            case 4:   mDia="Miercoles"; 
	                
	                break;  
	            case 5:   mDia="Jueves";  
	                
	                break;  
	            case 6:   mDia="Viernes"; 
	                
	                break;  
	            case 7:   mDia="Sabado";  
	                
	                break;  
        }  
		
		return mDia;
	}
	
}
