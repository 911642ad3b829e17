/*
 * Declares an empty class with no fields, constants or methods.
 */
package es.drabenor.jarama.utils;

public class Constants {
}
