/*
 * Tests the event calendar against data written for each run. abrir lays out a temporary stub
 * folder by host and path, with two events on day 1 of this month, two events two years ahead and
 * a race next month, all dated relative to today. The upcoming list must show only the three
 * future items: the January and September events, then the race. The month picker starts on day 1
 * and lists that day's two events when the day is tapped. CalendarioDetalleTest reuses abrir, leer
 * and ANO.
 */
package es.drabenor.jarama.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.timessquare.CalendarCellView;
import com.squareup.timessquare.CalendarPickerView;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import es.drabenor.jarama.R;
import es.drabenor.jarama.TestSupport;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class CalendarioTest {

	/**
	 * Month abbreviations as the app shows them, indexed by Calendar.MONTH, so September is
	 * "SEPT".
	 */
	static final String[] MESES = {"ENE", "FEB", "MAR", "ABR", "MAY", "JUN", "JUL", "AGO", "SEPT", "OCT", "NOV", "DIC"};
	/**
	 * Indexed by DAY_OF_WEEK - 1, since Calendar counts Sunday as 1.
	 */
	static final String[] DIAS = {"Domingo", "Lunes", "Martes", "Miercoles", "Jueves", "Viernes", "Sabado"};
	static final Calendar HOY = Calendar.getInstance();
	/**
	 * Read once, when the class loads, and every date below is derived from them;
	 * GregorianCalendar is lenient, so in December MES + 1 is 12 and CARRERA falls on 10 January
	 * of the next year.
	 */
	static final int ANO = HOY.get(Calendar.YEAR), MES = HOY.get(Calendar.MONTH);
	/** Upcoming, in this order: two events far ahead (January, September) and a race next month. */
	static final Calendar ENERO = new GregorianCalendar(ANO + 2, 0, 15), SEPT = new GregorianCalendar(ANO + 2, 8, 15),
			CARRERA = new GregorianCalendar(ANO, MES + 1, 10, 10, 0), PASADO = new GregorianCalendar(ANO, MES, 1);

	/**
	 * Builds one event: subtitle "Sub " plus the title, the content wrapped in a paragraph, both
	 * photos at /img/e.jpg, the portal at /ev/ plus the title, and the date fields passed in as
	 * raw JSON.
	 */
	static String json(String titulo, String fechas) {
		return "{\"titulo\":\"" + titulo + "\",\"subtitulo\":\"Sub " + titulo + "\",\"contenido\":\"<p>Texto " + titulo
				+ "</p>\",\"urlFotoDetalle\":\"/img/e.jpg\",\"urlFotoListado\":\"/img/e.jpg\",\"urlPortal\":\"/ev/" + titulo + "\"," + fechas + "}";
	}

	static String f(Calendar c) {
		// Gives the date as dd/MM/yyyy; for ENERO that is "15/01/" followed by ANO + 2.
		return "\"fecha\":\"" + new SimpleDateFormat("dd/MM/yyyy").format(c.getTime()) + "\"";
	}

	/** Starts the stub server on event dates computed from today, and opens the calendar as the menu does. */
	static Calendario abrir() throws Exception {
		File d = Files.createTempDirectory("cal").toFile();
		File ws = new File(d, "ws.circuito.example"), img = new File(d, "www.circuito.example/img/e.jpg");
		// Each top-level folder is named after a host, and the path below it is the request path.
		for (File f : new File[] {new File(ws, "evento"), new File(ws, "competicion"), img.getParentFile()}) f.mkdirs();
		// The event photo is a copy of one from the sample data.
		Files.copy(new File("stubs/data/www.circuito.example/imagenes/eventos/evento1.jpg").toPath(), img.toPath());
		// Lists two events on day 1 of this month, then the January and September events two years
		// ahead.
		Files.writeString(new File(ws, "evento/get-eventos").toPath(),
				"[" + json("Pasado", f(PASADO)) + "," + json("Otro", f(PASADO)) + "," + json("Enero", f(ENERO)) + "," + json("Septiembre", f(SEPT)) + "]");
		String hora = new SimpleDateFormat("dd/MM/yyyy HH:mm").format(CARRERA.getTime());
		// The race has an empty fechaDate and its dates in fechasCompeticion, starting and ending
		// at the same minute.
		Files.writeString(new File(ws, "competicion/get-competiciones").toPath(), "{\"competiciones\":[" + json("Carrera",
				"\"fechaDate\":\"\",\"fechasCompeticion\":[{\"inicio\":\"" + hora + "\",\"fin\":\"" + hora + "\"}]") + "]}");
		StubServer.start(d);
		Calendario cal = Robolectric.buildActivity(Calendario.class).setup().get();
		// Waits for three rows: the two day-1 events are left out of the upcoming list.
		TestSupport.waitFor(() -> ((ViewGroup) cal.findViewById(R.id.example_swipe_lv_list)).getChildCount() == 3);
		return cal;
	}

	/** Taps a row's front, uncovering its "leer", taps "leer" and opens the detail. */
	static CalendarioDetalle leer(Calendario cal, int listaId, int fila) {
		View row = ((ViewGroup) cal.findViewById(listaId)).getChildAt(fila);
		row.findViewById(R.id.front).performClick();
		row.findViewById(R.id.textView_leer).performClick();
		return TestSupport.startNext(cal);
	}

	static String fila(Calendar c, String titulo) {
		// Events sit at midnight and show just the weekday; the race, at 10:00, adds ", 10:00", as
		// in "Martes, 10:00".
		String dia = DIAS[c.get(Calendar.DAY_OF_WEEK) - 1] + (c.get(Calendar.HOUR_OF_DAY) == 0 ? "" : ", 10:00");
		// A row's texts come in this order: Leer, unpadded day, month, year, title, weekday line.
		return "Leer\n" + c.get(Calendar.DATE) + "\n" + MESES[c.get(Calendar.MONTH)] + "\n" + c.get(Calendar.YEAR) + "\n" + titulo + "\n" + dia + "\n";
	}

	@Test
	public void marcaListaYAbreEventos() throws Exception {
		Calendario cal = abrir();
		ViewGroup lista = cal.findViewById(R.id.example_swipe_lv_list), dia = cal.findViewById(R.id.example_swipe_lv_list_select);
		assertEquals(fila(ENERO, "Enero") + fila(SEPT, "Septiembre") + fila(CARRERA, "Carrera"),
				TestSupport.texts(lista));
		CalendarPickerView picker = cal.findViewById(R.id.calendar_view);
		// The picker starts with day 1 of this month selected.
		assertEquals(Arrays.asList(PASADO.getTime()), picker.getSelectedDates());
		cal.findViewById(R.id.btn_adelante).performClick();
		// Forward selects the race's day, the 10th of next month, at midnight.
		assertEquals(Arrays.asList(new GregorianCalendar(ANO, MES + 1, 10).getTime()), picker.getSelectedDates());
		cal.findViewById(R.id.btn_atras).performClick();
		assertEquals(Arrays.asList(PASADO.getTime()), picker.getSelectedDates());

		// Tapping the marked day 1 lists both of that day's events below the month.
		TestSupport.waitFor(() -> celda(picker) != null && celda(picker).performClick());
		TestSupport.waitFor(() -> dia.getChildCount() == 2);
		assertEquals(fila(PASADO, "Pasado") + fila(PASADO, "Otro"), TestSupport.texts(dia));
		// The detail's date reads day/month/year with no padding, so day 1 gives "1/".
		assertEquals("1/" + MESES[MES] + "/" + ANO, TestSupport.texts(leer(cal, R.id.example_swipe_lv_list_select, 0)
				.findViewById(R.id.textview_fecha)).trim());

		// A swipe to the right uncovers the race's add and share buttons.
		View carrera = lista.getChildAt(2);
		float y = carrera.getTop() + carrera.getHeight() / 2f;
		// A drag from x 5 to x 250, at the row's middle, slides the race row's front right.
		for (int[] m : new int[][] {{MotionEvent.ACTION_DOWN, 5}, {MotionEvent.ACTION_MOVE, 200}, {MotionEvent.ACTION_UP, 250}}) {
			lista.dispatchTouchEvent(MotionEvent.obtain(0, 0, m[0], m[1], y, 0));
		}
		carrera.findViewById(R.id.imageView_anadir).performClick();
		Intent e = shadowOf(cal).getNextStartedActivity();
		// Adding opens the calendar's event editor with the title and the start time in
		// milliseconds.
		assertEquals(Intent.ACTION_EDIT + " vnd.android.cursor.item/event Carrera " + CARRERA.getTimeInMillis(),
				e.getAction() + " " + e.getType() + " " + e.getStringExtra("title") + " " + e.getLongExtra("beginTime", 0));
		carrera.findViewById(R.id.imageView_compartir).performClick();
		Intent compartir = shadowOf(cal).getNextStartedActivity(), texto = compartir.getParcelableExtra(Intent.EXTRA_INTENT);
		// Sharing wraps an ACTION_SEND in a chooser, and its text holds the subtitle.
		assertEquals(Intent.ACTION_CHOOSER + " " + Intent.ACTION_SEND, compartir.getAction() + " " + texto.getAction());
		assertTrue(texto.getCharSequenceExtra(Intent.EXTRA_TEXT).toString().contains("Sub Carrera"));
	}

	static View celda(View v) {
		// Searches depth-first for a current-month cell that reads "1"; cells of neighbouring
		// months may also read 1, and these are skipped.
		if (v instanceof CalendarCellView c && c.isCurrentMonth() && "1".equals(c.getDayOfMonthTextView().getText().toString())) return v;
		// The loop runs only when v is a ViewGroup; any other view falls through to null.
		for (int i = 0; v instanceof ViewGroup g && i < g.getChildCount(); i++) {
			View c = celda(g.getChildAt(i));
			if (c != null) return c;
		}
		return null;
	}
}
