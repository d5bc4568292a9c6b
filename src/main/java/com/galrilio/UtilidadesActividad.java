/*
 * An Activity subclass that declares no fields, methods or behavior.
 */
package com.galrilio;

import android.app.Activity;

public class UtilidadesActividad extends Activity{
}
