package com.tormevex.etool.wordbook;

/**
 * A word and its meaning, as the word lookup answers it and the word book keeps it.
 */
public class Word {

    private String word;
    private String meaning;

    /**
     * The empty constructor leaves both the word and the meaning null.
     */
    public Word() {
    }

    public Word(String word, String meaning) {
        this.word = word;
        this.meaning = meaning;
    }

    public String getWord() {
        return word;
    }

    public String getMeaning() {
        return meaning;
    }
}
