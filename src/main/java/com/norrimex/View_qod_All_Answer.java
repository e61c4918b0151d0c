package com.norrimex;

/**
 * The answers posted to one Question of the Week, a page at a time from qod_answers.aspx, shown
 * as View_All_Answer shows a teaching file's.
 */
public class View_qod_All_Answer extends View_All_Answer {

    {
        layout = R.layout.activity_view_qod_all_answer;
        listTag = "QODAnswerList";
        answerTag = "QODAnswer";
        dateTag = "submitdate";
    }

    @Override
    String answersUrl(int start_from) {
        return ServerHost.getHost() + "/app-services/interactives/qod_answers.aspx?start_from=" + start_from + "&lst_qid=" + question_id;
    }
}
