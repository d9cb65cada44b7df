/*
 * Shared constants: result and request codes for screens, game sizes, integer flags, a date
 * pattern, a log tag and the score types.
 */
package com.c4e1.t20blast.model;

public class Constant {

    public static final int InvalidActivityResult = -1;
    public static final int BatterNameActivityResult = 0;
    public static final int CreateGameActivityResult = 1;
    public static final int GameListActivityResult = 2;
    public static final int MainActivityResult = 3;
    public static final int MainSecondActivityResult = 4;
    public static final int ScorerActivityResult = 5;
    public static final int SelectGameActivityResult = 6;
    public static final int TeamSelectionActivityResult = 7;
    public static final int VideoActivityResult = 8;
    public static final int WebActivityResult = 9;

    public static final int REQUEST_CODE_BOWLER = 10;
    public static final int REQUEST_CODE_BATTER = 11;

    /**
     * Balls per over; the CSV export sizes its ball columns and over padding with it.
     */
    public static final int BallOver = 6;
    public static final int PairCount = 4;
    /**
     * Bonus runs per opponent wicket, so 3 wickets give 15.
     */
    public static final int WICKET_SCORE = 5;

    public static final int TRUE = 1;
    public static final int FALSE = 0;

    public static final String DateFormat = "yyyy/MM/dd HH:mm:ss";
    public static final String AppTag = "t20blast";

    /**
     * Scores store the type as an int that is read back as an ordinal, so reordering or inserting
     * values changes the meaning of stored scores.
     */
    public enum ScoreType {
        InvalidScore, RunsScore, WicketsScore, DotScore, NoballScore, NoballDotScore, NoballWicketScore
    }

}
