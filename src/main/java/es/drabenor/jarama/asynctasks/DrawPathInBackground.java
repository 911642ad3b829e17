/*
 * Fetches a route between two points from the Google Directions web service on a background thread
 * and draws it on a GoogleMap. doInBackground ignores its arguments and calls getPath with the
 * endpoints given to the constructor; getPath decodes the route's overview polyline into points.
 * onPostExecute runs on the UI thread, dismisses the optional progress dialog, replaces the given
 * polyline with a new one in the chosen color, and animates the camera to fit every point. If no
 * points come back, it only dismisses the dialog.
 */
package es.drabenor.jarama.asynctasks;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Clase que dibuja la ruta entre el origen y el destino pasados por parametros.
 */
public class DrawPathInBackground extends AsyncTask<String, Void, Void>{

	
	/**
	 * Values for the travel-mode parameter of the request.
	 */
	public static final String MODO_COCHE = "driving";
	public static final String MODO_ANDANDO = "walking";
	
	LatLng src;
	LatLng dest;
	
	int color;
	GoogleMap map; 
	
	/**
	 * Written on the background thread and read in onPostExecute; it stays null when the request
	 * or the parsing fails.
	 */
	List<LatLng>pointToDraw;
	
	/**
	 * The line previously drawn, if any; it is removed before the new one is added.
	 */
	Polyline polyline;
	
	ProgressDialog pd;
	
	String modoRuta;
	
	/**
	 * Margin in pixels that newLatLngBounds leaves around the route's bounds.
	 */
	int padding;
	
	public DrawPathInBackground(LatLng src, LatLng dest, int color, GoogleMap map, Polyline poliline, ProgressDialog pd,
										String modoRuta, int padding){
		this.src = src;
		this.dest = dest;
		this.color = color;
		this.map = map;
		this.polyline = poliline;
		this.pd = pd;
		
		this.modoRuta = modoRuta;
		
		this.padding = padding;
	}
	
	@Override
	protected void onPreExecute() {
	}
	@Override
	protected Void doInBackground(String... params) {
		
		pointToDraw = getPath(src, dest);
		
		return null;
	}
	
	@Override
    protected void onPostExecute(Void result) {
        
		// No route was obtained (network or parsing failure)
		if(pointToDraw==null || pointToDraw.isEmpty()){
			if(pd!=null){
				pd.dismiss();
			}
			return;
		}
		
		// Each point goes into the polyline and into the bounds, so the camera frames the whole
		// route.
		LatLngBounds.Builder builder = new LatLngBounds.Builder();
		
        PolylineOptions rectOptions = new PolylineOptions();
        for (LatLng pos :pointToDraw){
        	rectOptions.add(pos);
        	builder.include(pos);
        }
       
        if(pd!=null){
        	pd.dismiss();
        }

        if(polyline!=null){
        	polyline.remove();
        }
        
        // The reference now points to the newly added line, not the one passed in.
        polyline = map.addPolyline(rectOptions);
        polyline.setColor(color);

        // newLatLngBounds needs the map to be laid out already; the bounds cover every decoded
        // point.
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(builder.build(), padding);
        map.animateCamera(cameraUpdate);
        return;
	}
	
	/**
	 * Returns the decoded points of the first route, or null on any exception, including a reply
	 * with an empty routes array, where getJSONObject(0) throws.
	 */
	private List<LatLng> getPath(LatLng src, LatLng dest){
        
		List<LatLng> pointToDraw=null ;

        // LatLng doubles are joined as "lat,lng", the coordinate form the service accepts.
        String origin = src.latitude+","+src.longitude;
        String destination = dest.latitude+","+dest.longitude;

        final String url = "http://maps.googleapis.com/maps/api/directions/json?origin=" + origin + "&destination="
                + destination + "&sensor=true"+"&mode="+modoRuta;

        final HttpPost httppost = new HttpPost(url);
        // One client per request; shutting it down also closes the reply's stream on a failure.
        final HttpClient client = new DefaultHttpClient();
        try
        {
	        final HttpResponse response = client.execute(httppost);
	        InputStream is = response.getEntity().getContent();
	         
	        // Reads the whole reply as ISO-8859-1 text, one line at a time, into a single string
	        // for JSON parsing.
	        BufferedReader reader = new BufferedReader(new InputStreamReader(is, "iso-8859-1"), 8);
	        StringBuilder sb = new StringBuilder();
	         
	        sb.append(reader.readLine() + "\n");
	         
	        String line = "0";
	        while ((line = reader.readLine()) != null) {
	            sb.append(line + "\n");
	        }
	        is.close();
	        reader.close();
	         
	        String result= sb.toString();
	         
	        final JSONObject jsonObject = new JSONObject(result);
	        final JSONArray routeArray = jsonObject.getJSONArray("routes");
	   
	        // Only the first route is used.
	        final JSONObject routes = routeArray.getJSONObject(0);

	        final JSONObject overviewPolylines = routes.getJSONObject("overview_polyline");

	        // Encoded polyline string decoded by decodePoly.
	        final String encodedString = overviewPolylines.getString("points");

	        pointToDraw = decodePoly(encodedString);

        }
        catch  (Exception e) {
	        e.printStackTrace();
        }
        finally {
	        // Runs on success and on failure, releasing the client's connections.
	        client.getConnectionManager().shutdown();
        }
        return pointToDraw;
    }
	
	/**
	 * Decodes Google's encoded polyline format: each coordinate is a signed delta from the
	 * previous one, scaled by 1E5.
	 */
	private List<LatLng> decodePoly(String encoded) {

        List<LatLng> poly = new ArrayList<LatLng>();
        int index = 0, len = encoded.length();
        int lat = 0, lng = 0;

        while (index < len) {
                int b, shift = 0, result = 0;
                do {
                        // Each character minus 63 gives a 6-bit chunk: the low 5 bits hold data,
                        // least significant first, and 0x20 marks that another chunk follows.
                        b = encoded.charAt(index++) - 63;
                        result |= (b & 0x1f) << shift;
                        shift += 5;
                } while (b >= 0x20);
                // Undoes the sign folding: the low bit marks a negative value; e.g. result 3 gives
                // ~1 = -2, and result 4 gives 2.
                int dlat = (((result & 1) != 0) ? ~(result >> 1) : (result >> 1));
                // Deltas add up, so lat and lng hold absolute values in units of 1E-5 degrees.
                lat += dlat;

                shift = 0;
                result = 0;
                do {
                        b = encoded.charAt(index++) - 63;
                        result |= (b & 0x1f) << shift;
                        shift += 5;
                } while (b >= 0x20);
                int dlng = (((result & 1) != 0) ? ~(result >> 1) : (result >> 1));
                lng += dlng;

                // Dividing by 1E5 gives degrees; e.g. an accumulated lat of 4041234 becomes
                // 40.41234.
                LatLng p = new LatLng((((double) lat / 1E5)),
                                (((double) lng / 1E5)));
                poly.add(p);
        }

        return poly;
}
	
	
}
