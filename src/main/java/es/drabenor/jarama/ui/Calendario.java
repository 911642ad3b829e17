/*
 * Shows a month calendar of dated items from two web service replies, with a swipeable list of
 * upcoming items above it and a second list for the items of a tapped day. onCreate builds both
 * lists and their adapters. It then calls generarCalendario to set up the picker for the month in
 * ano/mes, and starts GetjsonWeb, which fetches both replies off the UI thread. In onPostExecute
 * it hands them to parseEventos and parseCompeticiones, which fill arrayFechas, arrayEventos and
 * itemData. rellenarCalendario marks arrayFechas days in the shown month, and the date listener
 * filters arrayEventos into itemData_selected. The month buttons change ano/mes and rebuild the
 * picker the same way.
 */
package es.drabenor.jarama.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.fortysevendeg.swipelistview.BaseSwipeListViewListener;
import com.fortysevendeg.swipelistview.SwipeListView;
import com.squareup.timessquare.CalendarPickerView;

import es.drabenor.jarama.R;
import es.drabenor.jarama.adapters.CalendarioSelectedSwipeItemAdapter;
import es.drabenor.jarama.adapters.CalendarioSwipeItemAdapter;
import es.drabenor.jarama.datamodel.CalendarioSwipeListItem;
import es.drabenor.jarama.handlers.ServiceHandler;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Calendario extends Activity {

	/**
	 * The upper list shows itemData, the upcoming items; the second list shows itemData_selected,
	 * the items of the day tapped on the picker.
	 */
	SwipeListView swipelistview;
	SwipeListView swipelistview_selected;
	SlideMenu mMenu;
	/**
	 * Reassigned by each generarCalendario call, which must therefore run before onCreate
	 * registers the date listener on it.
	 */
	CalendarPickerView calendar;
	ListView listadoEventos;
	RelativeLayout rl;

	/**
	 * Prepended to the relative image and portal paths read from each JSON item.
	 */
	private static final String DOMINIO = "http://www.circuito.example";

	/**
	 * Competition date ranges are parsed with FORMAT, which includes the time; event dates use
	 * FORMATSIMPLE, which is date only.
	 */
	private static final SimpleDateFormat FORMAT = new SimpleDateFormat(
			"dd/MM/yyyy HH:mm");
	private static final SimpleDateFormat FORMATSIMPLE = new SimpleDateFormat(
			"dd/MM/yyyy");

	/**
	 * Shared by both requests in doInBackground; it holds whichever URL was built last.
	 */
	private static String url = "";

	private static final String TITULO = "titulo";
	private static final String SUBTITULO = "subtitulo";
	private static final String CONTENIDO = "contenido";
	private static final String URLPORTAL = "urlPortal";
	private static final String URLFOTOLISTADO = "urlFotoListado";
	private static final String URLFOTODETALLE = "urlFotoDetalle";
	private static final String FECHA = "fecha";

	/**
	 * Month shown by the picker; mes is 0-based like Calendar.MONTH, so 0 is January and 11 is
	 * December.
	 */
	int ano = Calendar.getInstance().get(Calendar.YEAR);
	int mes = Calendar.getInstance().get(Calendar.MONTH);

	int POSITIONMENU = 4; // Eventos
	int POSITIONMENU2 = 0; // Primera opción

	CalendarioSwipeItemAdapter adapter;
	CalendarioSelectedSwipeItemAdapter adapter_selected;

	/**
	 * itemData holds only items starting after the load time; itemData_selected is rebuilt from
	 * arrayEventos on every tap of a marked day.
	 */
	List<CalendarioSwipeListItem> itemData;
	List<CalendarioSwipeListItem> itemData_selected;

	/**
	 * Hold the toRight flag of the row opened most recently in each list, read through the getters
	 * below.
	 */
	boolean swipeIzquierda;
	boolean swipeIzquierda_selected;

	ProgressDialog pDialog;
	JSONArray jsonWeb = null;

	/**
	 * arrayFechas holds one midnight Date per item start, used to mark picker days; arrayEventos
	 * holds every parsed item, past or future, as the source for the per-day list.
	 */
	ArrayList<Date> arrayFechas = new ArrayList<Date>();
	ArrayList<CalendarioSwipeListItem> arrayEventos = new ArrayList<CalendarioSwipeListItem>();

	/**
	 * Count of upcoming items added across both parsers; it picks the alternating row background
	 * and sets the upper list's height.
	 */
	int proximos_eventos = 0;

	/**
	 * Parses dd/MM/yyyy HH:mm; on any parse failure the current date and time is returned, so a
	 * bad string yields an item dated now rather than an exception.
	 */
	public static Calendar getDateCalendar(String fecha) {

		Calendar cal = Calendar.getInstance();

		try {
			Date d = FORMAT.parse(fecha);
			cal.setTime(d);
		} catch (Exception ex) {
		}

		return cal;
	}

	/**
	 * Same as getDateCalendar but date only, so a parsed value starts at midnight; a failure also
	 * falls back to the current date and time.
	 */
	public static Calendar getDateSimpleCalendar(String fecha) {

		Calendar cal = Calendar.getInstance();

		try {
			Date d = FORMATSIMPLE.parse(fecha);
			cal.setTime(d);
		} catch (Exception ex) {
		}

		return cal;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.act_calendar);

		swipelistview = (SwipeListView) findViewById(R.id.example_swipe_lv_list);
		itemData = new ArrayList<CalendarioSwipeListItem>();
		adapter = new CalendarioSwipeItemAdapter(this,
				R.layout.custom_row_calendario, itemData, this);

		swipelistview_selected = (SwipeListView) findViewById(R.id.example_swipe_lv_list_select);
		itemData_selected = new ArrayList<CalendarioSwipeListItem>();
		adapter_selected = new CalendarioSelectedSwipeItemAdapter(this,
				R.layout.custom_row_calendario, itemData_selected, this);

		// Keeps at most one row of the upper list open: starting to open a row or tapping its
		// front closes every other row.
		swipelistview.setSwipeListViewListener(new BaseSwipeListViewListener() {
			@Override
			public void onOpened(int position, boolean toRight) {
				swipeIzquierda = toRight;
			}

			@Override
			public void onClosed(int position, boolean fromRight) {
			}

			@Override
			public void onListChanged() {
			}

			@Override
			public void onMove(int position, float x) {
			}

			@Override
			public void onStartOpen(int position, int action, boolean right) {
				Log.d("swipe",
						String.format("onStartOpen %d - action %d", position,
								action));
				for (int i = 0; i < itemData.size(); i++) {
					if (i != position) {
						swipelistview.closeAnimate(i);
					}
				}
			}

			@Override
			public void onStartClose(int position, boolean right) {
				Log.d("swipe", String.format("onStartClose %d", position));
			}

			@Override
			public void onClickFrontView(int position) {
				swipelistview.openAnimate(position);
				for (int i = 0; i < itemData.size(); i++) {
					if (i != position) {
						swipelistview.closeAnimate(i);
					}
				}
			}

			@Override
			public void onClickBackView(int position) {
				swipelistview.closeAnimate(position);
			}

			@Override
			public void onDismiss(int[] reverseSortedPositions) {
			}
		});

		// The day list opens and closes rows on tap but leaves the other rows as they are.
		swipelistview_selected
				.setSwipeListViewListener(new BaseSwipeListViewListener() {
					@Override
					public void onOpened(int position, boolean toRight) {
						swipeIzquierda_selected = toRight;
					}

					@Override
					public void onClosed(int position, boolean fromRight) {
					}

					@Override
					public void onListChanged() {
					}

					@Override
					public void onMove(int position, float x) {
					}

					@Override
					public void onStartOpen(int position, int action,
							boolean right) {
						Log.d("swipe",
								String.format("onStartOpen %d - action %d",
										position, action));
					}

					@Override
					public void onStartClose(int position, boolean right) {
						Log.d("swipe", String.format("onStartClose %d",
								position));
					}

					@Override
					public void onClickFrontView(int position) {
						swipelistview_selected.openAnimate(position);
					}

					@Override
					public void onClickBackView(int position) {
						swipelistview_selected.closeAnimate(position);
					}

					@Override
					public void onDismiss(int[] reverseSortedPositions) {
					}
				});

		mMenu = new SlideMenu(this, POSITIONMENU, POSITIONMENU2);
		ImageView btn_burger = (ImageView) findViewById(R.id.btn_back);
		btn_burger.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mMenu.doToggle();
			}
		});

		// Offsets are stored in dp as integer resources and converted to pixels for the current
		// screen density.
		int offsetLeft = getResources().getInteger(
				R.integer.mobee_racemobile_app_aperturaSlideCalendarioLeft);
		int offsetRight = getResources().getInteger(
				R.integer.mobee_racemobile_app_aperturaSlideCalendarioRight);

		// SwipeListView
		swipelistview.setSwipeMode(SwipeListView.SWIPE_MODE_BOTH);
		// Both lists get the same setup: either swipe direction reveals the back view, with a 500
		// ms animation and no opening on long press.
		swipelistview.setSwipeActionLeft(SwipeListView.SWIPE_ACTION_REVEAL);
		swipelistview.setSwipeActionRight(SwipeListView.SWIPE_ACTION_REVEAL);
		swipelistview.setOffsetLeft(convertDpToPixel(offsetLeft));
		swipelistview.setOffsetRight(convertDpToPixel(offsetRight));
		swipelistview.setAnimationTime(500);
		swipelistview.setVerticalScrollBarEnabled(false);
		swipelistview.setSwipeOpenOnLongPress(false);
		swipelistview.setAdapter(adapter);

		// SwipeListView 2
		swipelistview_selected.setSwipeMode(SwipeListView.SWIPE_MODE_BOTH);
		swipelistview_selected
				.setSwipeActionLeft(SwipeListView.SWIPE_ACTION_REVEAL);
		swipelistview_selected
				.setSwipeActionRight(SwipeListView.SWIPE_ACTION_REVEAL);
		swipelistview_selected.setOffsetLeft(convertDpToPixel(offsetLeft));
		swipelistview_selected.setOffsetRight(convertDpToPixel(offsetRight));
		swipelistview_selected.setAnimationTime(500);
		swipelistview_selected.setVerticalScrollBarEnabled(false);
		swipelistview_selected.setSwipeOpenOnLongPress(false);
		swipelistview_selected.setAdapter(adapter_selected);

		adapter.notifyDataSetChanged();
		adapter_selected.notifyDataSetChanged();

		// Must run before the date listener below is registered, because it assigns calendar.
		generarCalendario();

		ImageView btn_atras = (ImageView) findViewById(R.id.btn_atras);
		btn_atras.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				// Stepping back from January: mes 0 becomes -1, which wraps to 11 and moves ano
				// back one year.
				mes--;
				if (mes == -1) {
					mes = 11;
					ano--;
				}

				generarCalendario();
			}
		});

		Button btn_home = (Button) findViewById(R.id.btn_home);
		btn_home.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				startActivity(new Intent(getApplicationContext(), Inicio.class)
						.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
			}
		});

		ImageView btnAdelante = (ImageView) findViewById(R.id.btn_adelante);
		btnAdelante.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {

				// Stepping forward from December: mes 11 becomes 12, which wraps to 0 and moves
				// ano forward one year.
				mes++;
				if (mes == 12) {
					mes = 0;
					ano++;
				}

				generarCalendario();
			}
		});

		// Item days are pre-selected in MULTIPLE mode, so tapping one unselects it; this handler
		// selects it again and lists that day's items. Tapping any other day hides the day list.
		calendar.setOnDateSelectedListener(new CalendarPickerView.OnDateSelectedListener() {

			@Override
			public void onDateUnselected(Date date) {
				calendar.selectDate(date);
				// Rebuilt on each tap so only the tapped day's items remain.
				itemData_selected.clear();
				Calendar calendario;
				for (int i = 0; i < arrayEventos.size(); i++) {
					calendario = arrayEventos.get(i).getFechaInicio();

					// Date.getYear counts from 1900 and Date.getMonth is 0-based like
					// Calendar.MONTH. An item starting in month 11 of year Y therefore matches a
					// tapped Date with getYear Y-1900 and getMonth 11.
					if ((calendario.get(Calendar.YEAR) == date.getYear() + 1900)
							&& (calendario.get(Calendar.MONTH) == date
									.getMonth())
							&& (calendario.get(Calendar.DAY_OF_MONTH) == date
									.getDate())) {

						itemData_selected.add(arrayEventos.get(i));
						adapter_selected.notifyDataSetChanged();
						swipelistview_selected.setVisibility(View.VISIBLE);
					}
				}
				// Like the upper list, one row height per event of the day.
				ajustarAltura(swipelistview_selected, itemData_selected.size());
			}

			@Override
			public void onDateSelected(Date date) {
				calendar.selectDate(date);
				swipelistview_selected.setVisibility(View.GONE);
			}
		});

		// Started only after the picker and the lists exist, since onPostExecute marks dates on
		// calendar and resizes swipelistview.
		new GetjsonWeb().execute();
	}

	/**
	 * Sets the picker range from the first of ano/mes to the first of the next month; for mes 11,
	 * last gets month 12, which the lenient Calendar rolls to month 0 of ano+1. The day list of
	 * the previous month is then closed and hidden, and rellenarCalendario marks this month's item
	 * days.
	 */
	public void generarCalendario() {

		Calendar init = Calendar.getInstance();
		init.set(Calendar.YEAR, ano);
		init.set(Calendar.MONTH, mes);
		init.set(Calendar.DAY_OF_MONTH, 1);

		Calendar last = Calendar.getInstance();
		last.set(Calendar.YEAR, ano);
		last.set(Calendar.MONTH, mes + 1);
		last.set(Calendar.DAY_OF_MONTH, 1);

		calendar = (CalendarPickerView) findViewById(R.id.calendar_view);
		calendar.init(init.getTime(), last.getTime()).inMode(
				CalendarPickerView.SelectionMode.MULTIPLE);

		if (itemData_selected.size() != 0) {
			swipelistview_selected.closeAnimate(0);
		}
		swipelistview_selected.setVisibility(View.GONE);

		rellenarCalendario();

	}

	/**
	 * Scales by densityDpi/160 and truncates: 20 dp at 240 dpi gives 20 × 1.5 = 30 px.
	 */
	public int convertDpToPixel(float dp) {
		Resources resources = getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		float px = dp * (metrics.densityDpi / 160f);
		return (int) px;
	}

	/**
	 * Returns the toRight flag recorded in the upper list's onOpened; false until a row has been
	 * opened.
	 */
	public boolean getSwipeIzquierda() {
		return swipeIzquierda;
	}

	/** Sets a list's height to one row (ancho_calendario) per item. */
	private void ajustarAltura(SwipeListView lista, int filas) {
		// The dimension is truncated to int before multiplying: 48.5 px and 3 rows give 48 × 3 =
		// 144 px, and 0 rows gives a height of 0.
		ViewGroup.LayoutParams lp = lista.getLayoutParams();
		lp.height = (int) getResources().getDimension(
				R.dimen.mobee_racemobileapp_ancho_calendario) * filas;
		lista.setLayoutParams(lp);
	}

	public boolean getSwipeIzquierda_selected() {
		return swipeIzquierda_selected;
	}

	/**
	 * Finishes this screen, then brings up Inicio with CLEAR_TOP, which removes the activities
	 * above an existing Inicio.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		startActivity(new Intent(this, Inicio.class)
				.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
	}

	/**
	 * Closes any open rows in both lists before the screen is left.
	 */
	@Override
	protected void onPause() {

		if (swipelistview_selected.getVisibility() == View.VISIBLE) {
			swipelistview_selected.closeAnimate(0);
		}
		if (swipelistview.getCount() != 0) {
			for (int i = 0; i < itemData.size(); i++) {
				swipelistview.closeAnimate(i);
			}
		}
		super.onPause();
	}

	/**
	 * For each stored date in the shown month and year, selects it on the picker unless an equal
	 * Date is already selected, so repeated dates or repeated calls do not select a day twice.
	 */
	public void rellenarCalendario() {
		for (int i = 0; i < arrayFechas.toArray().length; i++) {
			Date date = new Date();
			date = arrayFechas.get(i);
			boolean isSelectedDate = false;
			if (mes == date.getMonth() && ano == date.getYear() + 1900) {
				for (Date date1 : calendar.getSelectedDates()) {
					if (date1.equals(date)) {
						isSelectedDate = true;
					}
				}
				if (!isSelectedDate) {
					calendar.selectDate(date);
				}
			}
		}

	}

	/**
	 * Expects a top-level JSON array of objects, each with one dd/MM/yyyy fecha. Every object
	 * becomes a blue-background item in arrayEventos and a midnight Date in arrayFechas; only
	 * items starting after now also go to itemData. A missing key or bad JSON throws JSONException
	 * and stops the loop: items already added stay, and later ones are skipped.
	 */
	public void parseEventos(String jsonStr) {
		try {

			// Obtenemos los elementos del JSON
			jsonWeb = new JSONArray(jsonStr);

			// Bucle para obtener todos los objetos JSON
			for (int i = 0; i < jsonWeb.length(); i++) {

				JSONObject c = jsonWeb.getJSONObject(i);

				// Obtenemos cada uno de los elementos del objeto JSON
				String content = c.getString(CONTENIDO);
				String titulo = c.getString(TITULO);
				String subtitulo = c.getString(SUBTITULO);

				String sUrlFotoListado = DOMINIO + c.getString(URLFOTOLISTADO);
				String sUrlFotoDetalle = DOMINIO + c.getString(URLFOTODETALLE);

				String sUrlPortal = DOMINIO + c.getString(URLPORTAL);

				// Start and end are the same day, and an unparseable fecha yields the current
				// time.
				Calendar calInicio = getDateSimpleCalendar(String
						.valueOf(c.getString(FECHA)));

				Calendar calFin = getDateSimpleCalendar(String.valueOf(c
						.getString(FECHA)));

				Log.d("Fecha", String.valueOf(c.getString(FECHA)));

				Log.d("FechaCalendar", calInicio.get(Calendar.DATE) + "/"
						+ calInicio.get(Calendar.MONTH) + "/"
						+ calInicio.get(Calendar.YEAR));

				// Midnight of the start day, built with the 1900-based year that this Date
				// constructor takes, so it compares by day with the picker's dates.
				Date fechaJson = new Date(calInicio.get(Calendar.YEAR) - 1900,
						calInicio.get(Calendar.MONTH),
						calInicio.get(Calendar.DATE));

				arrayFechas.add(fechaJson);

				CalendarioSwipeListItem ev = new CalendarioSwipeListItem(
						titulo, subtitulo, content, sUrlFotoDetalle,
						sUrlFotoListado, calInicio, calFin, R.drawable.fondo_celda_azul, sUrlPortal);
				arrayEventos.add(ev);

				Calendar calActual = Calendar.getInstance();

				// fecha has no time, so the start is midnight and an event dated today is already
				// before now and is not listed as upcoming.
				if (calActual.before(calInicio)) {
					int foto;
					proximos_eventos++;
					// proximos_eventos is shared with parseCompeticiones, so the alternation
					// continues across both feeds: the 1st upcoming item gets gris, the 2nd negro
					// and the 3rd gris.
					if (proximos_eventos % 2 == 0) {
						foto = R.drawable.fondo_celda_negro;
					} else {
						foto = R.drawable.fondo_celda_gris;
					}

					CalendarioSwipeListItem evento = new CalendarioSwipeListItem(
							titulo, subtitulo, content, sUrlFotoDetalle,
							sUrlFotoListado, calInicio, calFin, foto, sUrlPortal);

					itemData.add(evento);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Expects an object whose competiciones array holds items with a fechasCompeticion array of
	 * inicio/fin pairs in dd/MM/yyyy HH:mm. Each pair becomes its own item with the competition's
	 * texts, so a competition with 3 pairs adds 3 entries to arrayEventos and arrayFechas.
	 * Filtering, backgrounds and JSONException handling work as in parseEventos.
	 */
	public void parseCompeticiones(String jsonStr) {
		try {

			// Obtenemos los elementos del JSON
			JSONObject jsonObject = new JSONObject(jsonStr);
			jsonWeb = jsonObject.getJSONArray("competiciones");

			// Bucle para obtener todos los objetos JSON

			for (int i = 0; i < jsonWeb.length(); i++) {

				JSONObject c = jsonWeb.getJSONObject(i);

				String fechaJSON = c.getString("fechaDate");

				// Obtenemos cada uno de los elementos del objeto JSON
				String subtitulo = c.getString(SUBTITULO);
				String titulo = c.getString(TITULO);
				String content = c.getString(CONTENIDO);
				String sUrlPortal = DOMINIO + c.getString(URLPORTAL);
				String sUrlFotoListado = DOMINIO + c.getString(URLFOTOLISTADO);
				String sUrlFotoDetalle = DOMINIO + c.getString(URLFOTODETALLE);

				JSONArray fechaArray = c.getJSONArray("fechasCompeticion");
				for (int j = 0; j < fechaArray.length(); j++) {

					JSONObject object = (JSONObject) fechaArray.get(j);

					Calendar calInicio = getDateCalendar(String.valueOf(object
							.getString("inicio")));

					Calendar calFin = getDateCalendar(String.valueOf(object
							.getString("fin")));

					Date fechaJson = new Date(
							calInicio.get(Calendar.YEAR) - 1900,
							calInicio.get(Calendar.MONTH),
							calInicio.get(Calendar.DATE));

					arrayFechas.add(fechaJson);

					CalendarioSwipeListItem ev = new CalendarioSwipeListItem(
							titulo, subtitulo, content, sUrlFotoDetalle,
							sUrlFotoListado, calInicio, calFin,
							R.drawable.fondo_celda_azul, sUrlPortal);
					arrayEventos.add(ev);

					Calendar calActual = Calendar.getInstance();

					// Here the start keeps its time, so a session later today still counts as
					// upcoming.
					if (calActual.before(calInicio)) {
						int foto;
						proximos_eventos++;
						if (proximos_eventos % 2 == 0) {
							foto = R.drawable.fondo_celda_negro;
						} else {
							foto = R.drawable.fondo_celda_gris;
						}

						CalendarioSwipeListItem evento = new CalendarioSwipeListItem(
								titulo, subtitulo, content, sUrlFotoDetalle,
								sUrlFotoListado, calInicio, calFin, foto,
								sUrlPortal);

						itemData.add(evento);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Clase interna asíncrona para recuperar el listado de eventos de manera
	 * asíncrona
	 * 
	 */
	private class GetjsonWeb extends AsyncTask<Void, Void, Void> {

		/**
		 * Raw replies, set in doInBackground and parsed in onPostExecute; when a call returns
		 * null, that feed is skipped.
		 */
		String jsonEventos, jsonCompeticiones;

		@Override
		protected void onPreExecute() {

			super.onPreExecute();

			// Not cancelable, so the screen stays blocked until onPostExecute dismisses it.
			pDialog = new ProgressDialog(Calendario.this);
			pDialog.setMessage("Cargando eventos...");
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {

			ServiceHandler sh = new ServiceHandler();
			// Both requests run one after the other on the background thread with the same
			// handler.
			url = getString(R.string.ws_Base) + getString(R.string.ws_Eventos);

			// Only the replies are fetched here. The parsers append to the lists that the adapters
			// show, so they run on the UI thread in onPostExecute.
			jsonEventos = sh.makeServiceCall(url, ServiceHandler.POST);

			url = getString(R.string.ws_Base)
					+ getString(R.string.ws_Competiciones);

			jsonCompeticiones = sh.makeServiceCall(url, ServiceHandler.POST);

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			super.onPostExecute(result);

			// Events are parsed before competitions, so their items come first in each list and
			// take the first backgrounds in the alternation.
			if (jsonEventos != null) {
				parseEventos(jsonEventos);
			}

			if (jsonCompeticiones != null) {
				parseCompeticiones(jsonCompeticiones);
			}

			if (pDialog.isShowing()) {
				pDialog.dismiss();
			}

			// Marks the newly parsed dates on the picker for the month already shown.
			rellenarCalendario();

			ViewGroup vg = (ViewGroup) ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.custom_row_calendario, null);

			// Each increment of proximos_eventos comes with one add to itemData, so the upper list
			// gets one row height per upcoming item.
			ajustarAltura(swipelistview, proximos_eventos);

			swipelistview = (SwipeListView) findViewById(R.id.example_swipe_lv_list);
			adapter.notifyDataSetChanged();
		}

	}

	@Override
	protected void onDestroy() {
		// The loading dialog goes with this screen, so a load that ends later finds it closed.
		if (pDialog.isShowing())
			pDialog.dismiss();
		super.onDestroy();
	}
}
