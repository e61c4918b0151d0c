/*
 * Holds the nine text fields of one asked question, filled in parameter order by the nine-argument
 * constructor or left null by the empty one.
 */
package com.norrimex;

public class MyAskedQuestions_Items
{
    public MyAskedQuestions_Items(String query_id, String query_Cat_id , String query_Cat_Name , String query , String query_Date ,
                                 String query_Answered , String query_Answer_id , String query_Answer , String answer_Date )
    {
        this.Query_id = query_id;
        this.Query_Cat_id = query_Cat_id;
        this.Query_Cat_Name = query_Cat_Name;
        this.Query = query;
        this.Query_Date = query_Date;
        this.Query_Answered = query_Answered;
        this.Query_Answer_id = query_Answer_id;
        this.Query_Answer = query_Answer;
        this.Answer_Date = answer_Date;
    }

    public MyAskedQuestions_Items()
    {
    }

    /**
     * These are package-private so MyAskedQuestions_Adapter reads them directly; it compares
     * Query_Answered with "True".
     */
    String Query_id,Query_Cat_id,Query_Cat_Name,Query,Query_Date,Query_Answered,Query_Answer_id,Query_Answer,Answer_Date;

}
