/*
 * Contract for anything that can report a name as a string.
 */
package br.com.mv.equery.port;

public interface PageFilter {

	String name();

}
