/*
 * A serializable holder for six values (four ints, a Class and a String), all set together by the
 * constructor and each read or replaced afterwards through its own getter and setter pair.
 */
package es.drabenor.jarama.serializables;

import java.io.Serializable;

public class InfoPaginaIntermedia implements Serializable{

	/**
	 * Fixed at 1, so Java serialization accepts stored copies for as long as this class keeps a
	 * compatible set of fields.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * The fields have package access, so classes in this package can read them directly without
	 * the getters.
	 */
	int photo;
	int title;
	int subtitle;
	int descripcion;
	/**
	 * Class and String are both serializable, so every field here can be written out along with
	 * the object.
	 */
	Class<?> classLaunch;
	String wsLink;
	
	public InfoPaginaIntermedia(int photo, int title, int subtitle,
			int descripcion, Class<?> classLaunch, String wsLink) {
		super();
		this.photo = photo;
		this.title = title;
		this.subtitle = subtitle;
		this.descripcion = descripcion;
		this.classLaunch = classLaunch;
		this.wsLink = wsLink;
	}

	public int getPhoto() {
		return photo;
	}

	public void setPhoto(int photo) {
		this.photo = photo;
	}

	public int getTitle() {
		return title;
	}

	public void setTitle(int title) {
		this.title = title;
	}

	public void setSubtitle(int subtitle) {
		this.subtitle = subtitle;
	}

	public int getSubtitle() {
		return subtitle;
	}
	
	public int getDescripcion() {
		return descripcion;
	}

	public void setDescripcion(int descripcion) {
		this.descripcion = descripcion;
	}

	public Class<?> getClassLaunch() {
		return classLaunch;
	}

	public void setClassLaunch(Class<?> classLaunch) {
		this.classLaunch = classLaunch;
	}

	public String getWsLink() {
		return wsLink;
	}

	public void setWsLink(String wsLink) {
		this.wsLink = wsLink;
	}
	
}
