package es.drabenor.jarama.asynctasks;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

/**
 * Clase que implementa el cargado de una imagen aplicando la logica
 * de fondo mediante el cargado usando AsyncTask.
 */
public class ImageDownloader extends AsyncTask<String, Void, Bitmap> {
	
	ImageView mImageView;
	Context ctx;
	ProgressDialog pd;
	/**
	 * pd is created in onPreExecute and dismissed in onPostExecute, so ctx must be able to show a
	 * dialog.
	 */
	public ImageDownloader(ImageView mImageView, Context ctx){
		this.mImageView = mImageView;
		this.ctx = ctx;
	}

	@Override
	protected Bitmap doInBackground(String... URL) {
		
		String imageURL = URL[0];
		// This stays null if opening or decoding fails. The view is then given a null bitmap.
		Bitmap mFoto = null;
		// Open a stream from the URL; it is closed when the decoding ends or fails.
		try (InputStream in = new URL(imageURL).openStream()) {
			mFoto = BitmapFactory.decodeStream(in);
		} catch (Exception e) {
			Log.e("Error", String.valueOf(e.getMessage()));
		}
		return mFoto;
	}

	@Override
    protected void onPostExecute(Bitmap result) {
        // This runs on the UI thread after the download, whether or not it succeeded.
        pd.dismiss();
		mImageView.setImageBitmap(result);
    }
	
	@Override
	protected void onPreExecute() {
		
		pd = new ProgressDialog(ctx);
        pd.setMessage("Cargando...");
        pd.setCancelable(false);
        pd.show();
	}

}
