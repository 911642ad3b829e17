/*
 * Holds the app's C2D_MESSAGE permission name as Manifest.permission.C2D_MESSAGE.
 */
package es.drabenor.jarama;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "es.drabenor.jarama.permission.C2D_MESSAGE";
    }
}
