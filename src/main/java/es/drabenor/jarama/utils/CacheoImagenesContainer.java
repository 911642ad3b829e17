package es.drabenor.jarama.utils;

import android.content.Context;
import android.net.ParseException;

import es.drabenor.jarama.datamodel.Cache;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * Keeps Cache entries keyed by URL in memory and persists the whole map to one private file.
 */
public class CacheoImagenesContainer {

    private static final String FORMATOFECHA = "EEE, dd MMM yyyy HH:mm:ss Z";
    Context ctx;
    /**
     * Name of the HTTP response header that is read.
     */
    private static final String LAST_MODIFIED = "Last-Modified";

    HashMap<String, Cache> hashMap = new HashMap<>();



    @SuppressWarnings("unchecked")
    public CacheoImagenesContainer(Context ctx) {
		this.ctx = ctx;
        // A missing or unreadable file, as on first run, is only printed and leaves the map empty.
        try {
			loadMap();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
    }


    /**
     * Reading the header makes the network request, so this blocks the caller. If the request
     * fails, or the header is absent or unparseable, the time of the call is returned.
     */
    public static Date getLastModifiedDateFromUrl(String stringUrl){

        Date convertedDate = new Date();
        try {

            URL obj = new URL(stringUrl);

            URLConnection con = obj.openConnection();
            String date = con.getHeaderField( LAST_MODIFIED);
            // Only the header is needed, so the connection is released at once.
            if (con instanceof HttpURLConnection)
                ((HttpURLConnection) con).disconnect();
            // Locale.US lets English day and month names parse whatever the device language is.
            SimpleDateFormat dateFormat = new SimpleDateFormat(FORMATOFECHA,Locale.US);

            try {
                convertedDate = dateFormat.parse(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }

        }catch (Exception e){
            e.printStackTrace();
        }

        return convertedDate;

    }

    /**
     * Returns true when no local date is given. Otherwise it is true only if the server date is
     * strictly after lastModificationDate, i.e. the server's copy is newer.
     */
    public static boolean isImageModified(Date lastModificationDate, String url){

        boolean result = true;

        if (lastModificationDate != null){
            //compruebo la fecha de modificacion en el servidor
            Date lastModificationDateServer = getLastModifiedDateFromUrl(url);

            result = lastModificationDateServer.after(lastModificationDate);

        }

        return result;

    }

	/**
	 * An entry with the same URL replaces the earlier one. Nothing reaches disk until saveMap.
	 */
	public void insertCacheMap (Cache cache){
	    hashMap.put(cache.getUrl(), cache);
	}

	/**
	 * getDir mode 0 is private. The file is overwritten with the whole map, so every Cache must be
	 * serializable.
	 */
	public void saveMap() throws IOException{

		
		File file = new File(ctx.getDir("data", Context.MODE_PRIVATE),"map");

		FileOutputStream fileOut = new FileOutputStream(file);
		ObjectOutputStream out = new ObjectOutputStream(fileOut);
		out.writeObject(hashMap);
		out.flush();
		out.close();
	}
	
	/**
	 * Replaces the in-memory map wholesale, dropping any inserts not yet saved.
	 */
	public void loadMap() throws IOException,
			ClassNotFoundException{

		
		File file = new File(ctx.getDir("data", Context.MODE_PRIVATE),"map");		

		FileInputStream fileInput = new FileInputStream(file);
		// The file is closed also when it can't be read.
		try {
			ObjectInputStream in = new ObjectInputStream(fileInput);
			hashMap = (HashMap<String, Cache>) in.readObject();
			in.close();
		} finally {
			fileInput.close();
		}
	}

    /**
     * Keys are the URLs given to insertCacheMap. Returns null when there is no entry.
     */
    public Cache getCache(String imageName) {

        return hashMap.get(imageName);


    }
}
