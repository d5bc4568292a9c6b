/*
 * A class with no fields, constructors beyond the default, or methods.
 */
package com.galrilio;

public class comparaDistancias {
}
