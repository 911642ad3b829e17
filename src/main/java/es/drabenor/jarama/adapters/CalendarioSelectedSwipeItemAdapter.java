/*
 * Binds calendar events to swipeable rows whose front shows the start day, a short month name, the
 * year, the title and a weekday or weekday-plus-time label, over a background chosen per item. The
 * side buttons add the event to the device calendar or share it, and act only while the owning
 * Calendario reports its left swipe as selected. The "leer" text opens CalendarioDetalle only
 * while it does not. Child views are looked up once per inflated row and kept in a NewsHolder tag
 * for later reuse. returnMes and returnDia turn Calendar fields into Spanish labels.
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

public class CalendarioSelectedSwipeItemAdapter extends ArrayAdapter<CalendarioSwipeListItem> {

	List<CalendarioSwipeListItem> data;
	Context context;
	int layoutResID;
	/**
	 * Owning screen, asked for its swipe state when a button is tapped, not when the row is bound,
	 * so each tap follows the current swipe state.
	 */
	Calendario myCalendario;

	/**
	 * Caches a row's child views so a recycled row skips the findViewById lookups; it is stored as
	 * the row's tag.
	 */
	static class NewsHolder {
		LinearLayout linearFrontal;
		
		ImageView imgCompartir;
		ImageView imgAnadir;
		
		TextView imgLeer;
		
		TextView textView_diaNumerico;
		TextView textView_mes;
		TextView textView_anio;
		TextView textView_evento;
		TextView textView_diaHora;

	}

	public CalendarioSelectedSwipeItemAdapter(Context context, int layoutResourceId,
			List<CalendarioSwipeListItem> data, Calendario myCalendario) {
		super(context, layoutResourceId, data);
		this.data = data;
		this.context = context;
		this.layoutResID = layoutResourceId;
		this.myCalendario = myCalendario;
	}

	public View getView(int position, View view, ViewGroup parent) {
		
		View row = view;
		NewsHolder holder = null;
		
		if (row == null) {
			
			// The cast means the adapter must be built with an Activity context. Passing the
			// parent with false gives the row the list's layout params without attaching it yet.
			LayoutInflater inflater = ((Activity) context).getLayoutInflater();
			row = inflater.inflate(layoutResID, parent, false);
			holder = new NewsHolder();
			
			//.Frontal
			holder.linearFrontal = (LinearLayout) row.findViewById(R.id.front);
			
			//.Opciones laterales
			holder.imgCompartir = (ImageView) row.findViewById(R.id.imageView_compartir);
			holder.imgAnadir = (ImageView) row.findViewById(R.id.imageView_anadir);
			
			//.Leer
			holder.imgLeer = (TextView) row.findViewById(R.id.textView_leer);
			//.Elementos frontales
			holder.textView_diaNumerico = (TextView) row.findViewById(R.id.textView_diaNumerico);
			holder.textView_mes = (TextView) row.findViewById(R.id.textView_mes);
			holder.textView_anio = (TextView) row.findViewById(R.id.textView_anio);
			holder.textView_evento = (TextView) row.findViewById(R.id.textView_evento);
			holder.textView_diaHora = (TextView) row.findViewById(R.id.textView_diaHora);
			
			// The tag is what the else branch reads back when this row is offered for reuse.
			row.setTag(holder);
			
		} else {
			holder = (NewsHolder) row.getTag();
		}
		
		final CalendarioSwipeListItem itemdata = data.get(position);
        
		//.Fondo diferenciador
		holder.linearFrontal.setBackgroundResource(itemdata.getFondo());
        
		//.Texto
		Calendar fecha = itemdata.getFechaInicio();
			
		holder.textView_diaNumerico.setText(String.valueOf(fecha.get(Calendar.DATE)));
    	holder.textView_evento.setText(itemdata.getTitulo());
    	// Calendar.MONTH is 0-based, which is what returnMes expects: a March date gives 2, passed
    	// as "2", shown as "MAR".
    	holder.textView_mes.setText(returnMes(String.valueOf(fecha.get(Calendar.MONTH))));
    	holder.textView_anio.setText(String.valueOf(fecha.get(Calendar.YEAR)));
    	//12:00 am
    	if( String.valueOf(fecha.get(Calendar.HOUR_OF_DAY)).equals("0") && 
    			String.valueOf(fecha.get(Calendar.MINUTE)).equals("0")){     		
			
    		// A start of exactly 00:00 is treated as an event with no set time, so only the
    		// weekday is shown, e.g. "Lunes".
    		holder.textView_diaHora.setText(returnDia(fecha.get(Calendar.DAY_OF_WEEK)));	
    		
    	}else{  		
	    	// The "00" pattern pads to two digits: an event at 9:05 on a Tuesday shows "Martes,
	    	// 09:05".
	    	DecimalFormat mFormat= new DecimalFormat("00");
	    	
	    	holder.textView_diaHora.setText(returnDia(fecha.get(Calendar.DAY_OF_WEEK)) + ", " + 
	    		mFormat.format(fecha.get(Calendar.HOUR_OF_DAY)) + ":" + mFormat.format(fecha.get(Calendar.MINUTE)));
    	}
		
		//.Listeners añadir al calendario
		holder.imgAnadir.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
									
				// Adding works only while the left swipe is selected, so the button does nothing
				// otherwise.
				if(myCalendario.getSwipeIzquierda_selected()){
					Intent intent = new Intent(Intent.ACTION_EDIT);
					// ACTION_EDIT on the event item type asks the device calendar to open an event
					// editor prefilled from these extras.
					intent.setType("vnd.android.cursor.item/event");
					intent.putExtra("beginTime", itemdata.getFechaInicio().getTimeInMillis());
					intent.putExtra("endTime", itemdata.getFechaFin().getTimeInMillis());
					// The same 00:00 start that hides the time on the row marks the event as
					// all-day here.
					if(String.valueOf(itemdata.getFechaInicio().get(Calendar.HOUR_OF_DAY)).equals("0") && String.valueOf(itemdata.getFechaInicio().get(Calendar.MINUTE)).equals("0"))  
						intent.putExtra("allDay", true);				
					// A daily rule with COUNT=1 yields a single occurrence.
					intent.putExtra("rrule", "FREQ=DAILY;COUNT=1");
					intent.putExtra("title", itemdata.getTitulo());
					
					context.startActivity(intent);
		
				}
			}
		});
		
		//.Listeners compartir
		holder.imgCompartir.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
									
				// Sharing follows the same swipe condition as adding.
				if(myCalendario.getSwipeIzquierda_selected()){
					Utils.shareIt(context, itemdata.getTitulo(), itemdata.getSubtitulo(), itemdata.getUrlPortal(),
							"");			
				}
			}
		});
		
		holder.imgLeer.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
									
				// This is the opposite condition to the side buttons: while the left swipe is
				// selected only adding and sharing respond, otherwise only reading does.
				if(!myCalendario.getSwipeIzquierda_selected()){
		        	Intent intent = new Intent(context, CalendarioDetalle.class);
		        	intent.putExtra("FOTO", itemdata.getUrlFotoDetalle());
		        	intent.putExtra("TITULO", itemdata.getTitulo());
		        	intent.putExtra("SUBTITULO", itemdata.getSubtitulo());
		        	intent.putExtra("CONTENIDO", itemdata.getContent());
		        	// Calendar.DATE is the day of the month, sent as text.
		        	intent.putExtra("DIA", String.valueOf(itemdata.getFechaInicio().get(Calendar.DATE)));
		        	// The month is sent 1-based, e.g. "3" for March, as CalendarioDetalle.returnMes
		        	// reads it.
		        	intent.putExtra("MES", String.valueOf(itemdata.getFechaInicio().get(Calendar.MONTH) + 1));
		        	intent.putExtra("ANIO", String.valueOf(itemdata.getFechaInicio().get(Calendar.YEAR)));
		        	intent.putExtra("URLPORTAL", itemdata.getUrlPortal());
		     
		        	// Lets the start work from whatever context the adapter holds.
		        	intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		        	context.startActivity(intent);						
				}
			}
		});

		return row;

	}
	
	/**
	 * Maps a 0-based month number given as text to a short Spanish name, "0" to "ENE" up to "11"
	 * to "DIC"; September gets four letters, "SEPT". Any other number returns null, and a
	 * non-numeric string makes parseInt throw NumberFormatException.
	 */
	public String returnMes(String str){
		
		String mes = null;
		
    	switch(Integer.parseInt(str)){
    	case 0:
    		mes = "ENE";
    		break;
    	case 1:
    		mes = "FEB";
    		break;
    	case 2:
    		mes = "MAR";
    		break;
    	case 3:
    		mes = "ABR";
    		break;
    	case 4:
    		mes = "MAY";
    		break;
    	case 5:
    		mes = "JUN";
    		break;
    	case 6:
    		mes = "JUL";
    		break;
    	case 7:
    		mes = "AGO";
    		break;
    	case 8:
    		mes = "SEPT";
    		break;
    	case 9:
    		mes = "OCT";
    		break;
    	case 10:
    		mes = "NOV";
    		break;
    	case 11:
    		mes = "DIC";  
    		break;
    	}
    	
    	return mes;
	}
	
	/**
	 * Maps Calendar.DAY_OF_WEEK values, where 1 is Sunday and 7 is Saturday, to Spanish day names
	 * written without accents; values outside 1 to 7 return null.
	 */
	public String returnDia(int dia){
		
		String dayWeek = null;
		
    	switch(dia){
    		case 1: 
    			dayWeek = "Domingo";
    			break;
            case 2: 
            	dayWeek = "Lunes";
                break;
            case 3: 
            	dayWeek = "Martes";
                break;
            case 4: 
            	dayWeek = "Miercoles";
                break;
            case 5: 
            	dayWeek = "Jueves";
                break;
            case 6: 
            	dayWeek = "Viernes";
                break;
            case 7: 
            	dayWeek = "Sabado";
                break;
              }
              
              return dayWeek;
    }

}
