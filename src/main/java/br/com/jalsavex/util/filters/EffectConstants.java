package br.com.jalsavex.util.filters;

/**
 * Ids of the colour-tinted effects; apply() tells them apart by these ids, so no other EFFECT
 * uses them.
 */
public class EffectConstants {
	/**
	 * These are compile-time constants, so Java copies their values into the classes that use
	 * them; changing one means rebuilding those classes too.
	 */
	public static final int VINTAGE_ID = 15;
	public static final int SHINE_ID = 16;
	public static final int SUGAR_ID = 19;
}
