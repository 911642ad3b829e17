/*
 * Builds a left sliding menu on top of a host activity and routes its taps to other screens. The
 * constructor attaches the menu and looks up the icon views in the host's window. It then draws
 * either the main bar or the two-level bar and wires every icon. The fields positionActual,
 * positionActualNivel2 and sw_nivel2 are shared state: click handlers change them, the refresh
 * methods read them to choose which images are drawn, and startingActivityNivel2 reads
 * positionActual to choose between the two submenus. Every view lookup and every screen launch
 * goes through mActividad, never through this object.
 */
package es.drabenor.jarama.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import es.drabenor.jarama.R;
import es.drabenor.jarama.gps.ComoLlegarGps;
import es.drabenor.jarama.gps.DondeEstoy;
import es.drabenor.jarama.gps.LocalizaCoche;
import es.drabenor.jarama.web.Social;
import es.drabenor.jarama.web.WebNavigator;

/**
 * Extends Activity, yet all of its work happens in the three-argument constructor and uses the
 * host activity passed there; no method here touches the inherited activity state.
 */
public class SlideMenu extends Activity {

	/**
	 * True while the second-level bar is visible. Only the two refresh methods set it, and
	 * refreshOrToggle reads it to decide whether a repeat tap returns to level one or opens and
	 * closes the menu.
	 */
	boolean sw_nivel2 = false;

	int opcionNivel1 = 1;

	Activity mActividad;
	SlidingMenu menu;

	LinearLayout nivel1, nivel2;

	/**
	 * i1 to i8 are the main-bar icons and match positionActual values 1 to 8. d1 to d4 are the
	 * four submenu slots and match positionActualNivel2 values 1 to 4; their images depend on
	 * which submenu is showing.
	 */
	ImageView i1, i2, i3, i4, i5, i6, i7, i8, iLogo, d1, d2, d3, d4;
	/**
	 * positionActual is the highlighted level-one entry, and taps on i2 or i5 change it without
	 * launching anything. backupActualNivel keeps the entry the host was opened with, so a submenu
	 * slot is marked only while that same entry is browsed. A positionActualNivel2 of 0 means no
	 * slot is selected.
	 */
	int positionActual,positionActualNivel2,backupActualNivel;

	public SlideMenu(){}

	@SuppressWarnings("deprecation")
	public SlideMenu(Activity mAct, int pos,int posNivel2) {

		this.mActividad = mAct;

		this.positionActual = pos;
		
		this.positionActualNivel2 = posNivel2;
		
		// Example: built with pos 5 and posNivel2 2, the menu opens on level two with utilities
		// highlighted and d2 marked. A later tap on i2 sets positionActual to 2, which no longer
		// equals backupActualNivel 5, so the circuit submenu shows with no slot marked.
		this.backupActualNivel= pos;
		// configure the SlidingMenu
		menu = new SlidingMenu(mAct);
		menu.setMode(SlidingMenu.LEFT);
		menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);

		menu.setShadowWidthRes(R.dimen.shadow_width);
		menu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		menu.setFadeDegree(0.35f);

		// Agregamos la vista con los items del menu
		menu.attachToActivity(mAct, SlidingMenu.SLIDING_CONTENT);

		// attachToActivity places the host's content inside the sliding container, and setMenu
		// inflates the menu layout into it. Both must run before the findViewById calls below,
		// which search the host's window and would otherwise return null.
		menu.setMenu(R.layout.act_menu_slide);

		// Needs menu to exist already, since it registers the open and close listeners on it.
		initalizeMenu();

		// linearlayout que contiene la vista de nivel1 o nivel2
		nivel1 = (LinearLayout) mActividad.findViewById(R.id.activity_slide_linearLayout_nivel1);
		nivel2 = (LinearLayout) mActividad.findViewById(R.id.activity_slide_linearLayout_nivel2);

		i1 = (ImageView) mActividad.findViewById(R.id.slide_menu_inicio);
		i2 = (ImageView) mActividad.findViewById(R.id.slide_menu_circuito);
		i3 = (ImageView) mActividad.findViewById(R.id.slide_menu_actualidad);
		i4 = (ImageView) mActividad.findViewById(R.id.slide_menu_calendario);
		i5 = (ImageView) mActividad.findViewById(R.id.slide_menu_utilidades);
		i6 = (ImageView) mActividad.findViewById(R.id.slide_menu_llamar);
		i7 = (ImageView) mActividad.findViewById(R.id.slide_menu_socialmedia);
		i8 = (ImageView) mActividad.findViewById(R.id.slide_menu_fanclub);
		iLogo = (ImageView) mActividad.findViewById(R.id.slide_menu_logo);

		d1 = (ImageView) mActividad.findViewById(R.id.slide_submenu_1);
		d2 = (ImageView) mActividad.findViewById(R.id.slide_submenu_2);
		d3 = (ImageView) mActividad.findViewById(R.id.slide_submenu_3);
		d4 = (ImageView) mActividad.findViewById(R.id.slide_submenu_4);

		// A posNivel2 of 0 opens on the plain bar. Any other value opens on the two-level bar,
		// which fills a submenu only when pos is 2 or 5.
		if(posNivel2==0){
			refreshMenuPrincipalNivel1();
		}else{
			refreshMenuPrincipalNivel2();
		}
		


		i1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// A tap on the entry already shown does not relaunch it; refreshOrToggle either
				// returns from level two or opens and closes the menu.
				if(positionActual!=1) startingActivityNivel1(1);
									else refreshOrToggle();
			}
		});

		i2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Circuito and Utilidades open no screen directly. They only switch to level two
				// with their submenu, and the new positionActual later decides what the d slots
				// launch.
				positionActual = 2;
				
				refreshMenuPrincipalNivel2();
			}
		});

		i3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(positionActual!=3) startingActivityNivel1(3);
									else refreshOrToggle();
			}
		});

		i4.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(positionActual!=4) startingActivityNivel1(4);
									else refreshOrToggle();
			}
		});

		i5.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				positionActual = 5;
				refreshMenuPrincipalNivel2();

			}
		});

		i6.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Shows the add-contact or call choice instead of a screen, so positionActual and
				// the highlighted icon stay as they were.
				dialogoContactoLlamada();
			}
		});

		i7.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(positionActual!=7) startingActivityNivel1(7);
									else refreshOrToggle();
			}
		});

		i8.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				startFanClub();

			}
		});

		
		d1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// startingActivityNivel2 reads the slot number against positionActual, so the same
				// slot opens different screens in the circuit and utilities submenus.
				startingActivityNivel2(1);
			}
		});

		d2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startingActivityNivel2(2);
			}
		});
		
		d3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startingActivityNivel2(3);
			}
		});
		
		d4.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startingActivityNivel2(4);
			}
		});

	}
	
	/**
	 * toggle opens a closed menu and closes an open one, so the effect depends on the menu's state
	 * at the moment of the call.
	 */
	public void doToggle() {
		menu.toggle();

	}
	
	public boolean isMenuVisible(){
		return 	menu.isMenuShowing();
	}

	/**
	 * Clearing positionActualNivel2 here means that after returning to level one, reopening the
	 * same submenu no longer marks the slot the host was opened on.
	 */
	public void refreshMenuPrincipalNivel1() {
		// reiniciamos la barra de menu nivel1 (quitars el nivel2 si lo hubiera y cargamos todas las imagenes iconos nivel1
		positionActualNivel2 = 0;
		
		sw_nivel2 = false;
		
		nivel2.setVisibility(View.GONE);

		i1.setImageResource(R.drawable.selector_menu_inicio);
		i2.setImageResource(R.drawable.selector_menu_circuito);
		i3.setImageResource(R.drawable.selector_menu_actualidad);
		i4.setImageResource(R.drawable.selector_menu_calendario);
		i5.setImageResource(R.drawable.selector_menu_utilidades);
		i6.setImageResource(R.drawable.selector_menu_llamanos);
		i7.setImageResource(R.drawable.selector_menu_socialmedia);
		i8.setImageResource(R.drawable.selector_menu_fanclub);
		iLogo.setImageResource(R.drawable.logo_jarama);

		// marcamos como activo el icono de la opcion actual
		switch (positionActual) {

		case 1:
			i1.setImageResource(R.drawable.icn_inicio_on);
			break;

		case 2:
			i2.setImageResource(R.drawable.icn_circuito_on);
			break;

		case 3:
			i3.setImageResource(R.drawable.icn_actualidad_on);
			break;

		case 4:
			i4.setImageResource(R.drawable.icn_calendario_on);
			break;

		case 5:
			i5.setImageResource(R.drawable.icn_utilidades_on);
			break;

		case 6:
			i6.setImageResource(R.drawable.btn_llamanos_on);
			break;

		case 7:
			i7.setImageResource(R.drawable.icn_socialmedia_on);
			break;

		case 8:
			i8.setImageResource(R.drawable.icn_fanclub_on);
			break;

		default:
			i1.setImageResource(R.drawable.icn_inicio_on);
			break;

		}
	}

	/**
	 * Only positionActual 2 or 5 gets a highlighted icon and fresh submenu images. For any other
	 * value, the level-two bar shows with every icon in its normal state, and d1 to d4 keep their
	 * current images.
	 */
	public void refreshMenuPrincipalNivel2() {

		//mostramos la barra de menu nivel2
		sw_nivel2 = true;
		
		nivel2.setVisibility(View.VISIBLE);

		//cargamos todas las imagenes de menu nivel2
		i1.setImageResource(R.drawable.selector_menu2_inicio);
		i2.setImageResource(R.drawable.selector_menu2_circuito);
		i3.setImageResource(R.drawable.selector_menu2_actualidad);
		i4.setImageResource(R.drawable.selector_menu2_calendario);
		i5.setImageResource(R.drawable.selector_menu2_utilidades);
		i6.setImageResource(R.drawable.selector_menu2_llamanos);
		i7.setImageResource(R.drawable.selector_menu2_socialmedia);
		i8.setImageResource(R.drawable.selector_menu2_fanclub);
		iLogo.setImageResource(R.drawable.icn_jarama);

		// marcamos la opcion activa y cargamos su submenu
		switch (positionActual) {

		case 2:
			i2.setImageResource(R.drawable.icn_circuito2_on);
			refreshSubMenuCircuito();
			break;

		case 5:
			i5.setImageResource(R.drawable.icn_utilidades2_on);
			refreshSubMenuUtilidades();
			break;
		}
		

	}

	/**
	 * Resets the four slots to circuit images, then marks one only when the browsed entry is the
	 * one the host was opened with. For example, a host opened with pos 2 and posNivel2 3 marks
	 * d3, while a host opened with pos 5 marks nothing here.
	 */
	public void refreshSubMenuCircuito(){
		
		d1.setImageResource(R.drawable.selector_menu2_historia);
		d2.setImageResource(R.drawable.selector_menu2_jarama2021);
		d3.setImageResource(R.drawable.selector_menu2_restaurante);
		d4.setImageResource(R.drawable.selector_menu2_localizaciones);
		
		
		if(positionActual==backupActualNivel){


			switch(positionActualNivel2){
			case 1: d1.setImageResource(R.drawable.btn_historia_on); break;
			case 2: d2.setImageResource(R.drawable.btn_jarama2021_on); break;
			case 3: d3.setImageResource(R.drawable.btn_restaurante_on); break;
			case 4: d4.setImageResource(R.drawable.btn_localizaciones_on); break;
			}
		}
		
		
	}
	
	/**
	 * Same rule as the circuit submenu, using the utilities images; a positionActualNivel2 outside
	 * 1 to 4 marks no slot.
	 */
	public void refreshSubMenuUtilidades(){
		
		
		d1.setImageResource(R.drawable.selector_menu2_comollegar);
		d2.setImageResource(R.drawable.selector_menu2_dondeestoy);
		d3.setImageResource(R.drawable.selector_menu2_miasiento);
		d4.setImageResource(R.drawable.selector_menu2_micoche);
			
		

		
		if(positionActual==backupActualNivel){
	
		
			switch(positionActualNivel2){
			case 1: d1.setImageResource(R.drawable.btn_comollegar_on); break;
			case 2: d2.setImageResource(R.drawable.btn_dondeestoy_on); break;
			case 3: d3.setImageResource(R.drawable.btn_mitribuna_on); break;
			case 4: d4.setImageResource(R.drawable.btn_micoche_on); break;
			}
		}
		
	}

	public void refreshOrToggle(){

		if(this.sw_nivel2) this.refreshMenuPrincipalNivel1();
		else this.doToggle();
	
	}
	
	/**
	 * Every entry except 1 closes the menu before launching. The default branch covers pos 1 and
	 * any unmatched value, and it reopens Inicio with CLEAR_TOP, which finishes activities stacked
	 * above an existing Inicio. Actualidad also gets SINGLE_TOP, so an instance already on top is
	 * reused.
	 */
	public void startingActivityNivel1(int pos) {
		
		if(pos!=1) doToggle();
		
		// This initial intent is never launched: the switch has a default case, so every path
		// assigns a new one.
		Intent i = new Intent();
		
		switch(pos){
		
		default:
			i = new Intent(mActividad, Inicio.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		
				break;
		
		case 3: i = new Intent(mActividad, Actualidad.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				break;
		
		case 4: i = new Intent(mActividad, Calendario.class);
				break;
		case 7: i = new Intent(mActividad, Social.class);
				break;
		
		
		}
		
		
		mActividad.startActivity(i);
		
	
		
		
	}

	/**
	 * Toggles the menu closed, then picks the screen by submenu: positionActual 2 means circuit,
	 * and any other value means utilities. Slots 1 to 4 launch with NEW_TASK, CLEAR_TOP and
	 * SINGLE_TOP, while any other slot falls back to Inicio with SINGLE_TOP only.
	 */
	public void startingActivityNivel2(int pos) {
		
		doToggle();
		
		Intent i = new Intent();
		
		if(positionActual==2){ //estamos seleccionando prestaciones del menu CIRCUITO
			
		switch(pos){
		
		case 1:	i = new Intent(mActividad, Circuito_historia.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				break;
		case 2: i = new Intent(mActividad, Jarama2021.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				break;
		case 3: i = new Intent(mActividad, Circuito_restaurante.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				break;
		case 4: i = new Intent(mActividad, Localizaciones.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				break;
		default: i = new Intent(mActividad, Inicio.class).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				break;
		}
		}
		else //estamos seleccionando prestaciones del menu UTILIDADES
		{
			switch(pos){

			case 1:	i = new Intent(mActividad, ComoLlegarGps.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			break;
			case 2: i = new Intent(mActividad, DondeEstoy.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			break;
			case 3: i = new Intent(mActividad, MiTribuna.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			break;
			case 4: i = new Intent(mActividad, LocalizaCoche.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			break;
			default: i = new Intent(mActividad, Inicio.class).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			break;
			}
			
			
			
		}
		
		
		
		mActividad.startActivity(i);
		
	}

	//metodo para usar diálogo con botones: LLAMAR AL CIRCUITO / GUARDAR CONTACTO
	@SuppressWarnings("deprecation")
	public void dialogoContactoLlamada(){
		
		// Both buttons share this listener and are told apart by which. The positive button opens
		// the contact form, and the negative button leads to the call confirmation.
		DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which){
				case DialogInterface.BUTTON_POSITIVE: addContacto();

				break;

		
		
		case DialogInterface.BUTTON_NEGATIVE: makeACall();
						
				break;
				
		}
	
		}
		};
	
				AlertDialog alertDialog = new AlertDialog.Builder(mActividad)
				.setTitle("Pista Modelo")
				.setMessage("Llamanos ahora o guardanos en tus contactos")
				.setPositiveButton("Agregar a Contactos", dialogClickListener)
				.setNegativeButton( "Llamar al Circuito", dialogClickListener)
				.show();
		
	}
	

	/**
	 * Opens the system contact editor through an ACTION_INSERT intent, prefilled with
	 * ContactsContract insert extras: three phones, three emails and a postal address, each with a
	 * free-text label. Nothing is stored until the user saves in that editor.
	 */
	private void addContacto(){
		
		String telefono= "900000001";
		
		Intent intent = new Intent(Intent.ACTION_INSERT);
		intent.setType(ContactsContract.RawContacts.CONTENT_TYPE);
		
		intent.putExtra(ContactsContract.Intents.Insert.NAME, "Pista Modelo")
		.putExtra(ContactsContract.Intents.Insert.PHONE, telefono)
		.putExtra(ContactsContract.Intents.Insert.PHONE_TYPE, "Principal")
		.putExtra(ContactsContract.Intents.Insert.SECONDARY_PHONE,"900000002")
		.putExtra(ContactsContract.Intents.Insert.SECONDARY_PHONE_TYPE, "Escuela de Conducción")
		
		
		.putExtra(ContactsContract.Intents.Insert.TERTIARY_PHONE, "900000003")
		.putExtra(ContactsContract.Intents.Insert.TERTIARY_PHONE_TYPE, "Karting")
		.putExtra(ContactsContract.Intents.Insert.EMAIL, "info@pista.example")
		.putExtra(ContactsContract.Intents.Insert.EMAIL_TYPE, "Info")
		
		
		.putExtra(ContactsContract.Intents.Insert.SECONDARY_EMAIL, "escuela.conduccion@pista.example")
		.putExtra(ContactsContract.Intents.Insert.SECONDARY_EMAIL_TYPE, "Escuela de Conduccion")
		.putExtra(ContactsContract.Intents.Insert.TERTIARY_EMAIL, "karting@pista.example")
		.putExtra(ContactsContract.Intents.Insert.TERTIARY_EMAIL_TYPE, "Karting")
		
		.putExtra(ContactsContract.Intents.Insert.POSTAL,"Pista Modelo, Calle Ejemplo s/n 00000 Ciudad Ejemplo")
		.putExtra(ContactsContract.Intents.Insert.POSTAL_TYPE,  "Localización");
		
		mActividad.startActivity(intent);
	}
	
	/**
	 * Passes the fan-club page to the in-app web screen in the WEBSITE extra and adds NEW_TASK to
	 * the launch flags.
	 */
	private void startFanClub(){
		
		Intent i = new Intent(mActividad,WebNavigator.class);
		i.putExtra("WEBSITE", "http://www.pista.example/fan-club");
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mActividad.startActivity(i);

		
	}

	/**
	 * Asks for confirmation before dialing, and also drives the shared counter Splash.temporal.
	 * Cancelling while the host is Social moves it from 3 to 4 or from 4 to 5 and resets it
	 * otherwise. Confirming while the host is Jarama2021 with the counter at 5 shows a short toast
	 * and resets it instead of calling.
	 */
	@SuppressWarnings("deprecation")
	private void makeACall(){

		new AlertDialog.Builder(mActividad)
		.setIcon(R.drawable.icn_llamanos)
		.setTitle("900 000 001")
		.setMessage("¿Desea llamar a Pista Modelo?")
		.setPositiveButton("Llamar", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int whichButton) {

			
				// The host is matched by its simple class name as a string, so renaming that class
				// would stop this branch from matching.
				if(mActividad.getClass().getSimpleName().equals("Jarama2021") && Splash.temporal == 5){
					Toast.makeText(mActividad, "Juan Ejemplo exporta las p**** fotos", Toast.LENGTH_SHORT).show();
					Splash.temporal = 0;
				}
				else
				startMakeACall();

			}
		})
		.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int whichButton) {

				if(mActividad.getClass().getSimpleName().equals("Social")){
				
					// Only 3 and 4 advance; any other value, 5 included, resets to 0, so the count
					// never goes past 5 here.
					if(Splash.temporal==3 || Splash.temporal==4)
					Splash.temporal++;
					
					else Splash.temporal = 0;
					
				}
				else Splash.temporal = 0;
				

			}
		}).show();


	}
	
	/**
	 * ACTION_CALL dials straight away without the dialer screen and requires the CALL_PHONE
	 * permission; without it, startActivity throws a SecurityException. The number comes from the
	 * telefono_jarama string resource.
	 */
	public void startMakeACall(){

		Intent intent = new Intent(Intent.ACTION_CALL);
		intent.setData(Uri.parse("tel:"+mActividad.getResources().getString(R.string.telefono_jarama)));
		mActividad.startActivity(intent);

	}
	
	
	/**
	 * Each of these setters keeps a single listener, so the second pair below replaces the empty
	 * pair registered first. The pair in effect tints the host's relativeGradient layout while the
	 * menu is open.
	 */
	public void initalizeMenu(){
		
		menu.setOnOpenListener(new SlidingMenu.OnOpenListener() {

			@Override
			public void onOpen() {

			}


		});

		menu.setOnCloseListener(new SlidingMenu.OnCloseListener() {

			@Override
			public void onClose() {
			}

		});


		
		//control de los eventos del menu
        menu.setOnOpenListener(new SlidingMenu.OnOpenListener() {

			// The view is looked up on every open, and the cast requires relativeGradient to be a
			// RelativeLayout in the host's layout.
			@Override
			public void onOpen() {

				((RelativeLayout) mActividad.findViewById(R.id.relativeGradient)).setBackgroundResource(R.drawable.gradient_open_menu);

			}
        	
        	
        });
        
        // Resource id 0 removes the background, which undoes the gradient set on open.
        menu.setOnCloseListener(new SlidingMenu.OnCloseListener() {

			@Override
			public void onClose() {

				((RelativeLayout) mActividad.findViewById(R.id.relativeGradient)).setBackgroundResource(0);


			}
        	
        	
        });
		
		
		
	}

}
