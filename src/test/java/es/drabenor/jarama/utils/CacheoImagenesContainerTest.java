/*
 * Saves one cache entry and adds another without saving, then checks that a second container built
 * on the same context finds only the saved one. It then serves an image file with a set
 * modification date from a temporary folder and checks isImageModified against local dates on
 * either side of it.
 */
package es.drabenor.jarama.utils;

import static org.junit.Assert.*;

import android.content.Context;

import java.io.File;
import java.nio.file.Files;
import java.util.Date;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import es.drabenor.jarama.datamodel.Cache;
import stubserver.StubServer;

/** The image cache map. */
@RunWith(RobolectricTestRunner.class)
public class CacheoImagenesContainerTest {

	@Rule
	public TemporaryFolder datos = new TemporaryFolder();

	@Test
	public void guardaCargaYComparaFechas() throws Exception {
		Context ctx = RuntimeEnvironment.getApplication();
		String url = "http://www.circuito.example/imagenes/cabecera.png";
		CacheoImagenesContainer cache = new CacheoImagenesContainer(ctx);
		cache.insertCacheMap(new Cache(url));
		cache.saveMap();
		cache.insertCacheMap(new Cache("http://www.circuito.example/sin-guardar.png"));
		CacheoImagenesContainer otra = new CacheoImagenesContainer(ctx);
		assertEquals(url, otra.getCache(url).getUrl());
		assertNull(otra.getCache("http://www.circuito.example/sin-guardar.png"));

		// The file sits under the folder root at the URL's host and path, and that root is given
		// to StubServer.start.
		File f = new File(datos.getRoot(), "www.circuito.example/imagenes/cabecera.png");
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), new byte[] { 1, 2, 3 });
		long servidor = 1577836800000L; // 2020-01-01 00:00:00 GMT
		f.setLastModified(servidor);
		StubServer.start(datos.getRoot());
		// With no local date, the image counts as modified.
		assertTrue(CacheoImagenesContainer.isImageModified(null, url));
		// Modified when the server's copy is newer than the local date.
		assertFalse(CacheoImagenesContainer.isImageModified(new Date(servidor + 60000), url));
		// A local date 60000 ms before the file's date is older, so the result is true; 60000 ms
		// after gave false.
		assertTrue(CacheoImagenesContainer.isImageModified(new Date(servidor - 60000), url));
	}
}
