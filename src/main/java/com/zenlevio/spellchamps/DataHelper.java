/*
 * Holds one word entry: an id, the word, its meaning, a Bengali meaning, a part-of-speech string
 * and an example. The no-argument constructor leaves the strings null and the id at 0. Each string
 * getter trims leading and trailing whitespace from the stored text, so a stored "  cat " reads
 * back as "cat".
 */
package com.zenlevio.spellchamps;

public class DataHelper {

	private int id = 0;
	private String word, meaning, pos, example,bengaliMeaning;

	public DataHelper() {

	}

	public DataHelper(int id, String word, String meaning,String bengaliMeaning,String pos) {
		this.id = id;
		this.word = word;
		this.meaning = meaning;
		this.bengaliMeaning  =bengaliMeaning;
		this.pos = pos;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getWord() {
		return word.trim();
	}

	public void setWord(String word) {
		this.word = word;
	}

	public String getMeaning() {
		return meaning.trim();
	}

	public void setMeaning(String meaning) {
		this.meaning = meaning;
	}

	public String getPos() {
		return pos.trim();
	}

	public void setPos(String pos) {
		this.pos = pos;
	}

	public String getExample() {
		return example.trim();
	}

	public void setExample(String example) {
		this.example = example;
	}

	public String getBengaliMeaning() {
		return bengaliMeaning.trim();
	}

	public void setBengaliMeaning(String bengaliMeaning) {
		this.bengaliMeaning = bengaliMeaning;
	}
	
	

}
