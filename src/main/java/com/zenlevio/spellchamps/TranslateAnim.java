package com.zenlevio.spellchamps;

/**
 * The type of SingleDataPopulation's anim field, which nothing uses yet.
 */
public class TranslateAnim {
}
