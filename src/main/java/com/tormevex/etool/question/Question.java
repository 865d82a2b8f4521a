package com.tormevex.etool.question;

public class Question {

    private Long id;
    private String title;
    private String options;
    private String answer;

    public Long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getOptions() {
        return options;
    }

    public String getAnswer() {
        return answer;
    }
}
