/*
 * Declares the PrincipalRtp class, which has no fields or methods.
 */
package com.galrilio;

public class PrincipalRtp {

}
