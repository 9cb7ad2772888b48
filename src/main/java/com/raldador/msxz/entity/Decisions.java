/*
 * Data model for a set of decisions. The root holds a list of options, each option pairs one
 * question string with a list of answers, and each answer carries its content text and a
 * proportion stored as a string. Only getters and setters are defined, so lists are stored and
 * returned exactly as given, and any field left unset stays null.
 */
package com.raldador.msxz.entity;

import java.io.Serializable;
import java.util.List;

public class Decisions implements Serializable {
    private List<OptionsBean> Options;

    public List<OptionsBean> getOptions() {
        return Options;
    }

    public void setOptions(List<OptionsBean> Options) {
        this.Options = Options;
    }

    public static class OptionsBean {
        private String Question;
        private List<AnswersBean> Answers;

        public String getQuestion() {
            return Question;
        }

        public void setQuestion(String Question) {
            this.Question = Question;
        }

        public List<AnswersBean> getAnswers() {
            return Answers;
        }

        public void setAnswers(List<AnswersBean> Answers) {
            this.Answers = Answers;
        }

        public static class AnswersBean {
            private String content;
            /**
             * Kept as text rather than a number; the add and edit screens in this document always
             * write "-1" here when they build answers.
             */
            private String proportion;

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getProportion() {
                return proportion;
            }

            public void setProportion(String proportion) {
                this.proportion = proportion;
            }
        }
    }
}
