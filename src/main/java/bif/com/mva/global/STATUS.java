/*
 * Defines a public class that declares no fields, methods or constructors.
 */
package bif.com.mva.global;

public class STATUS {

}
