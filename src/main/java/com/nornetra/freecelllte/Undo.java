/*
 * Plain data with no methods; whatever keeps the undo history fills and reads these fields.
 */
package com.nornetra.freecelllte;

/**
 * One entry of the undo history: which card moved, from which pile and slot to which, and how
 * long the move took. source and dest are 'T' tableau, 'C' free cell, 'F' foundation, 'X' unused.
 */
public class Undo {
	public char source, dest;
	public int sindex, dindex, cardid;
	public float time;
}
