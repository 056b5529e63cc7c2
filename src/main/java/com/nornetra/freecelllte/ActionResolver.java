/*
 * One callback the table holds as androidservices, used to name each screen it shows.
 */
package com.nornetra.freecelllte;

/**
 * The host's services: the phone build reports each screen to its analytics.
 */
public interface ActionResolver {
	public void setScreenName(String name);
}
