/*
 * Holds a question's title and answer; only these two fields have getters.
 */
package com.tormevex.etool.question;

public class Question {

    private Long id;
    private String title;
    private String options;
    private String answer;

    public String getTitle() {
        return title;
    }

    public String getAnswer() {
        return answer;
    }
}
