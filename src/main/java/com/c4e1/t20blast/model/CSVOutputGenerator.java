/*
 * Builds a scorecard for one team as a grid of string rows and writes it as a CSV file on external
 * storage. printOutGameSession resets outputArray and calls the row builders in a fixed order:
 * team name, two header rows, three rows per batting pair, one row per bowling round, then the
 * total rows. Each builder appends to outputArray. The run and wicket totals gathered from the
 * pair blocks feed the total rows, where the opponent's wickets add bonus runs. The result is the
 * file path, or null when storage is not writable or the write fails.
 */
package com.c4e1.t20blast.model;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.opencsv.CSVWriter;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CSVOutputGenerator {

    public static final String OutputFileName = "Output.csv";

    /**
     * Rows in output order. It is created anew at the start of printOutGameSession, so the
     * builders below only work after that reset.
     */
    List<List<String>> outputArray;

    /**
     * Pads a row with empty cells so later values fall under the right headers; a count of zero or
     * less adds nothing.
     */
    private void addEmptySpaceToSubArray(int numberToAdd, List<String> subArray) {
        for (int i = 0; i < numberToAdd; i++) {
            subArray.add("");
        }
    }

    private DataHelper dataHelper = new DataHelper();

    private void addTeamHeader(int teamID) {
        String teamName = dataHelper.getTeamName(teamID);

        List<String> subArray = new ArrayList<String>();
        subArray.add(teamName);

        // Team name plus 10 blanks, 11 cells in all.
        int numberToAdd = 2 + 8;
        addEmptySpaceToSubArray(numberToAdd, subArray);

        outputArray.add(subArray);
    }

    private void addHeaderArray(GameSession gameSession) {
        List<String> subArray = new ArrayList<String>();
        int numberToAdd = 1;

        addEmptySpaceToSubArray(numberToAdd, subArray);
        subArray.add("Balls Bowled");

        // The label takes the first ball column and these blanks fill the rest. For example, 2
        // overs give 2 * 6 - 1 = 11 blanks, 12 ball columns in all, followed by two labels with a
        // blank each: 17 cells.
        numberToAdd = gameSession.getMaximumOverCount() * Constant.BallOver - 1;
        addEmptySpaceToSubArray(numberToAdd, subArray);

        subArray.add("Score per player");
        numberToAdd = 1;
        addEmptySpaceToSubArray(numberToAdd, subArray);

        subArray.add("Progressive Score per pair");
        numberToAdd = 1;
        addEmptySpaceToSubArray(numberToAdd, subArray);

        outputArray.add(subArray);
    }

    private void addSecondHeaderArray(GameSession gameSession) {
        List<String> subArray = new ArrayList<String>();
        int numberToAdd = 1;

        addEmptySpaceToSubArray(numberToAdd, subArray);

        // Numbers the balls within each over, so 2 overs give 1 to 6 twice. The four labels that
        // follow sit above the per-player and per-pair runs and wickets.
        for (int i = 0; i < gameSession.getMaximumOverCount(); i++) {
            for (int j = 1; j < Constant.BallOver + 1; j++) {
                subArray.add(j + "");
            }
        }

        String[] array = {"RUNS", "WICKETS", "RUNS", "WICKETS"};
        subArray.addAll(Arrays.asList(array));

        outputArray.add(subArray);
    }

    /**
     * Shows the value only when it is positive, then decorates it by type. For example, runs 4
     * give "4", a wicket with value 0 gives "X", a no-ball with value 1 gives "<1>" and a no-ball
     * wicket with value 2 gives "<2X>". A dot always gives "." and a no-ball dot always gives
     * "<2>".
     */
    private String scoreDescForScore(Score score) {
        String description = "";
        if (score.getScoreValue() <= 0) {
            description = "";
        } else {
            description = "" + score.getScoreValue();
        }
        // The stored type is read as a ScoreType ordinal, so it must lie within the enum's range
        // and match its order; InvalidScore adds nothing.
        Constant.ScoreType scoreType = Constant.ScoreType.values()[score.getScoreType()];
        switch (scoreType) {
            case RunsScore:
                description += "";
                break;
            case WicketsScore:
                description += "X";
                break;
            case DotScore:
                description = ".";
                break;
            case NoballScore:
                description = "<" + description + ">";
                break;
            case NoballDotScore:
                description = "<2>";
                break;
            case NoballWicketScore:
                description = "<" + description + "X>";
                break;
        }

        return description;
    }

    /**
     * One row per round the team bowled: 5 blanks, the bowler's name, the overs, the round's runs
     * and wickets, then 2 blanks.
     */
    private void addBowlersInformationForTeam(int teamID) {
        List<Round> bowlersRound = LogicController.roundsOfTeam(teamID);

        for (Round round : bowlersRound) {
            List<String> subArray = new ArrayList<String>();
            int numberToAdd = 5;

            addEmptySpaceToSubArray(numberToAdd, subArray);

            int playerID = round.getBowlerID();
            String playerName = dataHelper.getPlayerName(playerID);

            subArray.add(playerName);

            List<Integer> scoreIDs = dataHelper.scoresForRound(round.getRoundID());

            // A complete over shows "1" and a partial one shows "0.n", so 4 balls give "0.4".
            if (scoreIDs.size() == Constant.BallOver) {
                subArray.add("1");
            } else {
                subArray.add("0." + scoreIDs.size());
            }

            subArray.add(round.getRuns() + "");
            subArray.add(round.getWickets() + "");

            numberToAdd = 2;
            addEmptySpaceToSubArray(numberToAdd, subArray);

            outputArray.add(subArray);
        }
    }

    /**
     * Writes three rows per batting pair: a title row that gets the bowler's name and 5 blanks per
     * over, and one row per batter with one cell per ball. Each ball goes to the row of the batter
     * who scored it and "-" goes to the partner's row, so both batter rows grow in step. Returns
     * team totals summed over every round of every pair.
     */
    private RunsWickets addMainScoreInformation(int teamID, GameSession gameSession) {
        int allRuns = 0;
        int allWickets = 0;

        List<Integer> pairsOfTeam = dataHelper.pairsOfTeam(teamID);
        int count = pairsOfTeam.size();

        for (int i = 0; i < count; i++) {

            int pairID = pairsOfTeam.get(i);
            Pair pair = dataHelper.getPair(pairID);

            int batter1ID = pair.getPlayer1ID();
            int batter2ID = pair.getPlayer2ID();
            String title = "Batting Pair: " + (i + 1);

            List<Integer> roundIds = dataHelper.roundsForPair(pairID);
            List<String> subArray1 = new ArrayList<String>();
            subArray1.add(title);

            List<String> subArray2 = new ArrayList<String>();
            List<String> subArray3 = new ArrayList<String>();

            int pairRuns = 0;
            int pairWickets = 0;

            String batterName1 = dataHelper.getPlayerName(batter1ID);
            subArray2.add(batterName1);

            String batterName2 = dataHelper.getPlayerName(batter2ID);
            subArray3.add(batterName2);

            outputArray.add(subArray1);
            outputArray.add(subArray2);
            outputArray.add(subArray3);

            for (Integer roundId : roundIds) {
                List<String> tempArray;
                List<String> theOtherArray;

                List<Integer> scoreIds = dataHelper.scoresForRound(roundId);
                for (Integer scoreId : scoreIds) {

                    Score score = dataHelper.getScore(scoreId);

                    // Any score not made by the first batter is written to the second batter's
                    // row.
                    if (score.getPlayerID() == batter1ID) {
                        tempArray = subArray2;
                        theOtherArray = subArray3;
                    } else {
                        tempArray = subArray3;
                        theOtherArray = subArray2;
                    }

                    String scoreDesc = scoreDescForScore(score);
                    tempArray.add(scoreDesc);
                    theOtherArray.add("-");
                }

                // Fills a short over to 6 cells in both batter rows, so 4 balls leave 2 blanks;
                // more than 6 balls adds nothing.
                int numberToAdd = Constant.BallOver - scoreIds.size();

                addEmptySpaceToSubArray(numberToAdd, subArray2);
                addEmptySpaceToSubArray(numberToAdd, subArray3);

                Round bowlerRound = dataHelper.getRound(roundId);
                // These running totals include cone runs, while the bowler rows show getRuns
                // alone.
                int bowlerRuns = bowlerRound.getRuns() + bowlerRound.getConeRuns();
                int bowlerWickets = bowlerRound.getWickets();

                allRuns += bowlerRuns;
                allWickets += bowlerWickets;

                int bowlerID = bowlerRound.getBowlerID();
                String bowlerName = dataHelper.getPlayerName(bowlerID);
                subArray1.add(bowlerName);

                numberToAdd = 5;
                addEmptySpaceToSubArray(numberToAdd, subArray1);
            }

            // Pads for overs the pair did not face, so all pairs end in the same column. For
            // example, a 3-over limit with 2 rounds adds 6 blanks to each of the three rows.
            int numberToAdd = (gameSession.getMaximumOverCount() - roundIds.size()) * Constant.BallOver;
            addEmptySpaceToSubArray(numberToAdd, subArray1);
            addEmptySpaceToSubArray(numberToAdd, subArray2);
            addEmptySpaceToSubArray(numberToAdd, subArray3);

            RunsWickets batter1RunsWickets = LogicController.runsAndWickets(pair, batter1ID);
            RunsWickets batter2RunsWickets = LogicController.runsAndWickets(pair, batter2ID);

            pairRuns = batter1RunsWickets.getRuns() + batter2RunsWickets.getRuns();
            pairWickets = batter1RunsWickets.getWickets() + batter2RunsWickets.getWickets();

            subArray2.add(batter1RunsWickets.getRuns() + "");
            subArray2.add(batter1RunsWickets.getWickets() + "");

            subArray3.add(batter2RunsWickets.getRuns() + "");
            subArray3.add(batter2RunsWickets.getWickets() + "");

            subArray1.add(pairRuns + "");
            subArray1.add(pairWickets + "");

            // Running team totals after this pair, so the last pair's row ends with the full team
            // totals.
            subArray1.add(allRuns + "");
            subArray1.add(allWickets + "");
        }

        return new RunsWickets(allRuns, allWickets);
    }

    /**
     * Adds three rows, each led by 6 blanks: the team's runs and wickets, the bonus, and the
     * total. The id passed in is the opponent's, from printOutGameSession. The bonus is the
     * opponent's wickets times WICKET_SCORE, so 3 wickets give 15 and 120 runs become a total of
     * 135.
     */
    private void addTotalResultBottomRuns(int allRuns, int allWickets, int selectedTeamId) {
        int numberToBeAdded = Constant.BallOver;
        List<String> arrayRuns = new ArrayList<String>();
        addEmptySpaceToSubArray(numberToBeAdded, arrayRuns);

        arrayRuns.add("Runs");
        arrayRuns.add(allRuns + "");
        arrayRuns.add(allWickets + "");

        addEmptySpaceToSubArray(2, arrayRuns);

        outputArray.add(arrayRuns);

        RunsWickets opponentRW = LogicController.totalRunsAndWickets(selectedTeamId);

        int opponentWickets = opponentRW.getWickets();
        int opponentBonusRuns = opponentWickets * Constant.WICKET_SCORE;

        List<String> arrayBonusRuns = new ArrayList<String>();
        addEmptySpaceToSubArray(numberToBeAdded, arrayBonusRuns);
        arrayBonusRuns.add("Add Bonus Runs");
        arrayBonusRuns.add(opponentBonusRuns + "");
        arrayBonusRuns.add(opponentWickets + "");
        addEmptySpaceToSubArray(2, arrayBonusRuns);

        outputArray.add(arrayBonusRuns);

        List<String> arrayTotalScore = new ArrayList<String>();
        addEmptySpaceToSubArray(numberToBeAdded, arrayTotalScore);

        arrayTotalScore.add("Total Score");
        // Both ints are added before the empty string turns the sum into text, giving "135" rather
        // than "12015".
        arrayTotalScore.add(allRuns + opponentBonusRuns + "");

        addEmptySpaceToSubArray(3, arrayTotalScore);

        outputArray.add(arrayTotalScore);
    }

    /**
     * True only when storage is mounted read-write; a read-only mount counts as unavailable.
     */
    private boolean checkExternalMedia() {
        boolean mExternalStorageAvailable = false;
        boolean mExternalStorageWriteable = false;
        String state = Environment.getExternalStorageState();

        if (Environment.MEDIA_MOUNTED.equals(state)) {
            // We can read and write the media
            mExternalStorageAvailable = mExternalStorageWriteable = true;
        } else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            // We can read the media
            mExternalStorageAvailable = true;
            mExternalStorageWriteable = false;
        } else {
            // Something else is wrong. It may be one of many other states, but all we need
            //  to know is we can neither read nor write
            mExternalStorageAvailable = mExternalStorageWriteable = false;
            Log.i(Constant.AppTag, "State=" + state + " Not good");
        }

        Log.d(Constant.AppTag, "Available=" + mExternalStorageAvailable + " Writeable=" + mExternalStorageWriteable + " State" + state);
        return (mExternalStorageAvailable && mExternalStorageWriteable);
    }

    public String printOutGameSession(GameSession gameSession, int selectedTeamId, int opponentTeamId, Context context) {

        outputArray = new ArrayList<List<String>>();

        addTeamHeader(selectedTeamId);

        addHeaderArray(gameSession);

        addSecondHeaderArray(gameSession);

        // Must run before the bottom rows, which reuse its totals.
        RunsWickets rw = addMainScoreInformation(selectedTeamId, gameSession);

        addBowlersInformationForTeam(selectedTeamId);

        addTotalResultBottomRuns(rw.getRuns(), rw.getWickets(), opponentTeamId);

        boolean available = checkExternalMedia();

        String filePath = null;
        if (available) {
            String title = dataHelper.getTeamName(selectedTeamId);
            // One file per team name in the storage root. For example, a team named Eagles writes
            // "T20Blast Eagles.csv", replacing any earlier export for that team.
            String outputFileStr = "T20Blast " + title + ".csv";
            filePath = Environment.getExternalStorageDirectory() + "/" + outputFileStr;

            Writer outputWriter;
            File outputFile;
            CSVWriter writer;
            try {
                outputFile = new File(filePath);
                if (outputFile.exists()) {
                    outputFile.delete();
                }
                Log.d(Constant.AppTag, "2 filePath: " + filePath);
                outputWriter = new FileWriter(outputFile);

                writer = new CSVWriter(outputWriter);
                for (List<String> array : outputArray) {
                    // Each row becomes one CSV line; rows may differ in length.
                    writer.writeNext(array.toArray(new String[0]));
                }

                writer.close();

            } catch (IOException e) {
                e.printStackTrace();
                // A failed write returns null, just as missing storage does.
                filePath = null;
            }

        }
        return filePath;
    }

}
