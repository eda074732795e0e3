/*
 * Keeps two values in the app's private shared preferences, stored under the package name: a run
 * counter that each call raises by one, and a flag that reads true until
 * naoMostrarMaisPainelAvaliacao clears it.
 */
package yuth.photo.face.makeup.amblem.inc.preferences;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public class Persistencia {

	
	private static final String RUNNING_COUNT = "RUNNING_COUNT";
	
	private static final String MOSTRAR_AVALIAR = "MOSTRAR_AVALIAR";

	public static int incrementarContadorExecucoes(Activity ac){
		System.out.println("Persistencia.getPersistencia() "+ac.getPackageName());
	    
			SharedPreferences preferences = ac.getSharedPreferences (ac.getPackageName(), Context.MODE_PRIVATE);
			int i = preferences.getInt(RUNNING_COUNT, 0);
			i++;
			// commit writes synchronously, so the count returned is already stored; a missing key
			// starts from 0, so the first call returns 1.
			preferences.edit().putInt(RUNNING_COUNT, i).commit();
			return i;
	}
	
	public static void naoMostrarMaisPainelAvaliacao(Activity ac){
		ac.getSharedPreferences (ac.getPackageName(), Context.MODE_PRIVATE).edit().putBoolean(MOSTRAR_AVALIAR, false).commit();
	}
	
	public static boolean mostrarPainelAvaliacao(Activity ac){
		return ac.getSharedPreferences (ac.getPackageName(), Context.MODE_PRIVATE).getBoolean(MOSTRAR_AVALIAR, true);
	}
	
}
