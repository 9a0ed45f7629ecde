/*
 * Holds a city's id and name; Serializable like the other models.
 */
package com.talvano.costadelsol.model;

import java.io.Serializable;

public class City implements Serializable {
	public int id;
	public String name;
}
