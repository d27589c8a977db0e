// Stand-in for the device-security SDK's challenge: session id, question and answer.
package com.taobao.dp.bean;

public class ChallengeData {

    private String sid;
    private String question;
    private String answer;

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }
}
