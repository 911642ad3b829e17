package es.drabenor.jarama;

public interface GCMPrivateKeys {
    /**
     * Clave asignada al usuario por GCM para enviar los pushes
     */
    public static final String SERVER_KEY = "YOUR_GCM_SERVER_KEY";
    /**
     * Algunos parametros necesarios para GCM Cloud Connection Server (XMPP)
     */
    public static final String SENDER_ID = "YOUR_GCM_SENDER_ID";
    public static final long APP_ID = 20152015037L;

    /**
     * Atributos necesarios para que el servicio CCS funcione correctamente
     *
     * SETS_INI_APP : Nos permite saber si ya hemos arrancado la aplicacion
     *                o simplemente estamos cargando la clase
     */
    public static final String SETS_INI_APP = "StartAppNoty";

    /**
     * Claves de los datos de una notificacion
     */
    public static final String KEY_ID = "notifId";
    /**
     * Field names used in notification data. The sending side must use exactly these strings for
     * the values to be found.
     */
    public static final String MSG = "msg";
    public static final String TITLE = "title";
    public static final String ID = "id";
}
