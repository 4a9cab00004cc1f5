/*
 * Declared kind of the string value a search criterion carries.
 */
package br.com.mv.equery.types;

public enum SearchType {
    DATE,
    STRING,
    LONG,
    INTEGER
}
