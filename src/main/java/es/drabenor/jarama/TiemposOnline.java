/*
 * Shows a single online time value. The service URL comes from the launching intent's "WSLINK"
 * extra. A background task POSTs to it with ServiceHandler, reads the "valor" field of the JSON
 * reply, and writes it into a bold-font TextView. A progress dialog stays up during the request,
 * and cancelling it closes the screen.
 */
package es.drabenor.jarama;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import es.drabenor.jarama.handlers.ServiceHandler;

import org.json.JSONException;
import org.json.JSONObject;

public class TiemposOnline extends Activity {
	
	private String mUrl="";	
	private int mValueTimeOnline=-1;
	/**
	 * Starts empty, and stays empty when the request or the parsing fails, which is how
	 * onPostExecute tells whether there is anything to show.
	 */
	private String mValueUrl="";
	private TextView mText;
	
    private ProgressDialog pDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_tiempos_online);
		
		Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/dinpro-bold.otf");
		
		mText=(TextView) findViewById(R.id.id_text_time_online);
		mText.setTypeface(tf);
		
		// getStringExtra gives null when the intent has no "WSLINK" extra.
		mUrl=getIntent().getStringExtra("WSLINK");
		
		Log.d(getClass().getSimpleName(), "onCreate mUrl = " + mUrl);
		// execute runs onPreExecute on this thread before returning, so pDialog is set before any
		// later callback such as onDestroy.
		new GetjsonTimeOnline().execute();
	}
	
	
	private class GetjsonTimeOnline extends AsyncTask<Void, Void, Void> {
		
		JSONObject jsonWeb = null;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(TiemposOnline.this);
			pDialog.setMessage("Cargando...");
			pDialog.show();
			
			pDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
	
				@Override
				public void onCancel(DialogInterface dialog) {
					pDialog.dismiss();
					// Cancelling the dialog also finishes the activity.
					finish();
				}
			});
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			
			ServiceHandler sh = new ServiceHandler();
			String jsonStr = sh.makeServiceCall(mUrl, ServiceHandler.POST);
			
			// On a null reply the error is logged and mValueUrl stays empty.
			if (jsonStr != null) {
				try {
					
					Log.d(getClass().getSimpleName(), jsonStr.toString());
					
					jsonWeb = new JSONObject(jsonStr);
					// getString throws a JSONException if "valor" is absent; the exception is
					// caught, so mValueUrl keeps its empty value.
					mValueUrl=jsonWeb.getString("valor");
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				Log.e("ServiceHandler", "Couldn't get any data from the url");
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// The dialog may already be gone through cancel, so it is dismissed only if it is
			// still showing.
			if(pDialog.isShowing())
				pDialog.dismiss();
			
			// An empty value leaves whatever text the layout already holds.
			if(!mValueUrl.equalsIgnoreCase("")){
				mText.setText(mValueUrl);
			}
		}
	}

	@Override
	protected void onDestroy() {
		// The dialog goes with this screen, so a download that ends later finds it closed.
		if (pDialog.isShowing())
			pDialog.dismiss();
		super.onDestroy();
	}

}
