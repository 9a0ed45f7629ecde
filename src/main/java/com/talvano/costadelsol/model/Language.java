/*
 * Pairs a language code with its display name; plain data only.
 */
package com.talvano.costadelsol.model;

public class Language {
	public String code;
	public String name;
}
