/*
 * Holds one calendar entry for a swipe list: titles, body text, a detail photo URL and a list
 * photo URL, start and end dates, an int background value and a portal URL. All of it is set in
 * one constructor and read or replaced through plain getters and setters. No field is checked or
 * copied, so the Calendar objects stay shared with the caller, and changing them outside changes
 * the entry.
 */
package es.drabenor.jarama.datamodel;

import java.util.Calendar;

public class CalendarioSwipeListItem {

	String titulo;
	String subtitulo;
	String content;
	String urlFotoDetalle;
	String urlFotoListado;
	int fondo;
	Calendar fechaInicio;
	Calendar fechaFin;
	String urlPortal;

	/**
	 * The parameter order differs from the field order because both dates come before fondo. An
	 * int passed in a Calendar slot fails to compile instead of being swapped silently.
	 */
	public CalendarioSwipeListItem(String titulo, String subtitulo, String content,
			String urlFotoDetalle, String urlFotoListado, Calendar fechaInicio, Calendar fechaFin, int fondo, String urlPortal) {

		this.titulo = titulo;
		this.subtitulo= subtitulo;
		this.content = content;
		this.urlFotoDetalle = urlFotoDetalle;
		this.urlFotoListado = urlFotoListado;
		this.fechaInicio = fechaInicio;
		this.fechaFin = fechaFin;
		this.fondo = fondo;
		this.urlPortal = urlPortal;
	}

	public String getTitulo() {
		return titulo;
	}

	public void setTitulo(String titulo) {
		this.titulo = titulo;
	}

	public String getSubtitulo() {
		return subtitulo;
	}

	public void setSubtitulo(String subtitulo) {
		this.subtitulo = subtitulo;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getUrlFotoDetalle() {
		return urlFotoDetalle;
	}

	public void setUrlFotoDetalle(String urlFotoDetalle) {
		this.urlFotoDetalle = urlFotoDetalle;
	}
	
	public String getUrlFotoListado() {
		return urlFotoListado;
	}

	public void setUrlFotoListado(String urlFotoListado) {
		this.urlFotoListado = urlFotoListado;
	}
	
	public Calendar getFechaInicio() {
		return fechaInicio;
	}

	public void setFechaInicio(Calendar fechaInicio) {
		this.fechaInicio = fechaInicio;
	}
	
	public Calendar getFechaFin() {
		return fechaFin;
	}

	public void setFechaFin(Calendar fechaFin) {
		this.fechaFin = fechaFin;
	}

	public int getFondo() {
		return fondo;
	}

	public void setFondo(int fondo) {
		this.fondo = fondo;
	}

	public String getUrlPortal() {
		return urlPortal;
	}

	public void setUrlPortal(String urlPortal) {
		this.urlPortal = urlPortal;
	}
}
