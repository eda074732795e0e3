/*
 * Lists the selectable image effects, each with an id that NativeFilter.apply hands to native
 * code, and optionally a colour or a drawable resource that picks another native routine. Several
 * constants share one id with different colours, so equal ids do not mean equal constants.
 */
package br.com.jalsavex.util.filters;

public enum EFFECT {
	
	PUNCH (-3),
	CARTOONIZE (25),
	RESET (-1),
	
	HDR (2),
	SOFT_GLOW (0),
	OLD_PHOTO (1),
	ULTRA_SHARP (4),
	SUNSHINE (5),
	SMART_COLOR (6),
	CHOCOLATE (8),
	VIOLET  (7),
	
	COLOR_SKETCH (9),
	COLOR_DRAW (10),
	BLACK_WHITE_EDGE (13),
	FAST_CARTOONIZE (14),
	COLOR_VINTAGE (EffectConstants.VINTAGE_ID),
	COLOR_SHINE (EffectConstants.SHINE_ID),
	BRONZE_SKETCH (17),
	OIL_CARTOON (18),
	COLOR_SUGAR (EffectConstants.SUGAR_ID),
	MAGAZINE_CARTOON (20),

	TOM_COLLIS (EffectConstants.SUGAR_ID, 0xFFFFFF, false),
	COCONUT (EffectConstants.VINTAGE_ID, 0xFFFFFF, false),
	BLUE_LAGOON (EffectConstants.SUGAR_ID, 240116, false),
	BLUEBERRY (EffectConstants.VINTAGE_ID, 2201331, false),
	
	VINTAGE (30);
	
	private Integer drawable = null;
	private Integer effectColor = null;
	private int id;

	/**
	 * Cor aplicada ao pixel
	 */
	public Integer getEffectColor() {
		return effectColor;
	}

	/**
	 * Enum constants are single shared instances, so this changes the colour for every user of the
	 * constant, and a non-null value sends it down apply's colour branch.
	 */
	public void setEffectColor(Integer vintageColor) {
		this.effectColor = vintageColor;
	}

	public Integer getDrawable() {
		return drawable;
	}

	private EFFECT(int id, int drawable) {
		this.id = id;
		this.drawable = drawable;
	}

	/**
	 * The boolean only keeps this signature apart from the (id, drawable) one; its value is
	 * ignored.
	 */
	private EFFECT(int id, int effectColor, boolean dummyParam) {
		this.id = id;
		this.effectColor = effectColor;
	}

	private EFFECT(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	/**
	 * pega o efeito atual com base no texto 
	 */
	public static EFFECT getCurrentEffect(String effectText) {
		EFFECT effect = null;
		try {
			 // valueOf needs the exact constant name, so "hdr" yields null here; a null name
			 // throws NullPointerException, which this catch does not cover.
			 effect = valueOf(effectText);
		} catch (IllegalArgumentException e) {
			System.out.println("EFFECT.getCurrentEffect efeito nao encontrado : " + effectText);
		}
		return effect;
	}
}
