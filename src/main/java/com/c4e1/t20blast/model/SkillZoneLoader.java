package com.c4e1.t20blast.model;

import android.content.Context;
import android.text.TextUtils;

import com.c4e1.t20blast.utils.CSVFile;
import com.c4e1.t20blast.utils.PlistUtility;
import com.privotra.support.ZPlists;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SkillZoneLoader {
    
    private Object[][] weekContents;
    
    public static final String      ACTIVITY_DETAILS_CSV = "ActivityDetails.csv";
    private List<String[]> weekContentsList;
    private Map<String, Object> skillZoneDict;
    
    // String used to separate lines inside a string
    public static final String kDelimiter = "############";
    
    /**
     * An enum used for storing the CSV activity column types
     * {@link <code>ActivityDataColumns</code>}: list of enumerated constants representing the columns
     */
    public enum ActivityDataColumns
    {
        kActivityWeek ,
        kActivityName ,
        kActivityFocus ,
        kActivityVideo ,
        kActivityImage ,
        kActivityEquipment ,
        kActivityInstructions ,
        kActivityChangeIt1 ,
        kActivityChangeIt2 ,
        kActivitySafety ,
        kActivityHelperInstructions ,
        kActivityCoachingPoints ,
    };
    
    private String[] activityHeaders;
    /**
     * An enum used for storing the information plist data types
     * {@link <code>InformationDataTypes</code>}: list of enumerated constants representing the data types
     */
    public enum InformationDataTypes
    {
        kInfoName ,
        kInfoHeaders
    };
    
    public SkillZoneLoader()
    {
    }
    
    /**
     * Only this constructor fills weekContents and skillZoneDict; the no-argument one leaves both
     * null.
     */
    public SkillZoneLoader(Context context)
    {
        // Integers are game card image numbers, strings are video keys in the video link plist
        weekContents = new Object[][] { {3,"1_1",4,"1_2"},  //week 1
            {5,"2_1",6,"2_2"},  //week 2
            {7,"3_1"}, //week 3
            {9,"4_1",10,"4_2"}, //week 4
            {11,"5_1",12,"5_2"}, //week 5
            {13,"6_1",14,"6_2"}, //week 6
            {15,"7_1",16,"7_2"}, //week 7
            new Object[]{} //week 8, no contents
        };
        skillZoneDict = PlistUtility.loadMapFromPlist(context, "Video_Link.plist");
    }
    
    public Object[][] getWeekContents() {
        return weekContents;
    }
    
    public SkillZoneWeek getFilePath(int weekNumber, int selectedFrame)
    {
        SkillZoneWeek skillZoneWeek = null;
        // selectedFrame is 1-based and weekNumber is a 0-based index into weekContents (0 to 7). A
        // frame outside that week's items returns null.
        if(selectedFrame-1 >= 0 && selectedFrame-1 < weekContents[weekNumber].length) {
            skillZoneWeek = new SkillZoneWeek();
            Object item = weekContents[weekNumber][selectedFrame-1];
            skillZoneWeek.setImage(item instanceof Integer);
            if(skillZoneWeek.isImage()) {
                int imageNumber = (Integer)item;
                skillZoneWeek.setFileTitle("Game Cards 2014 - Week " + (weekNumber+1));
                // For example, item 3 gives "t20_blast_activity_game_cards_2013_part3.jpg".
                skillZoneWeek.setFilePath("t20_blast_activity_game_cards_2013_part" + imageNumber +".jpg");
            }
            else {
                String videoName = (String)item;
                // The path is null when the key is not in Video_Link.plist.
                skillZoneWeek.setFilePath((String)skillZoneDict.get(videoName));
                skillZoneWeek.setFileTitle("Video Game Cards 2014 - Week " + (weekNumber+1));
            }
        }
        return skillZoneWeek;
    }
    
    /**
     * Load the activity details CSV file.
     */
    public void loadActivityDetailsCSVFile(Context context)
    {
        List<String[]> activityDetailsList;
        try {
            activityDetailsList = CSVFile.readAll(context, ACTIVITY_DETAILS_CSV);
            // On an empty file or an IOException, weekContentsList and activityHeaders keep their
            // previous values.
            if (activityDetailsList != null && activityDetailsList.size() != 0)
            {
                // The first row holds the column headers used as section titles. It stays in the
                // list, and mergeRowOfColumns skips it.
                activityHeaders = activityDetailsList.get(0);
                
                weekContentsList = mergeRowOfColumns(activityDetailsList);
            }
        }
        catch (IOException e) {
            e.printStackTrace();
        }
    }
    /**
     * Merge the row of columns based on empty column interpretation.
     *
     * @param rowsOfColumnStr Each row column strings
     */
    private List<String[]> mergeRowOfColumns(List<String[]> rowsOfColumnStr)
    {
        List<String[]> mergedRowOfColumnStr = new ArrayList<String[]>();
        
        int count = 0;
        
        // Row 0 is the header, so grouping starts at 1. A non-blank row opens a group, and each
        // following row's cells are appended to the matching column until a blank row or the end
        // of the list. The list needs at least two rows.
        int row = 1;
        do
        {
            String[] rowStr = rowsOfColumnStr.get(row);
            if (! CSVFile.isEmptyRow(rowStr))
            {
                for (int i = row + 1; i <= rowsOfColumnStr.size(); i++)
                {
                    count++;
                    
                    // Past the last row there is no next row, which closes the group as a blank row does.
                    String[] nextRowStr = i < rowsOfColumnStr.size() ? rowsOfColumnStr.get(i) : null;
                    // For example, "Run" followed by "Catch" in one column becomes "Run
                    // ############ Catch". An empty continuation cell leaves the column as it was.
                    if (nextRowStr == null || CSVFile.isEmptyRow(nextRowStr))
                    {
                        mergedRowOfColumnStr.add(rowStr);
                        
                        // The closing row becomes the next start, so a blank row is skipped on the
                        // next pass.
                        row = i;
                        break;
                    }
                    else
                    {
                        for (int j = 0; j < nextRowStr.length; j++)
                        {
                            if (j < rowStr.length)
                            {
                                String addToColumn = addToColumn(j, rowStr, nextRowStr[j]);
                                // Underscores become apostrophes only in columns that received a
                                // continuation row; single-row groups keep them.
                                addToColumn = addToColumn.replace("_", "'");
                                rowStr[j] = addToColumn;
                            }
                        }
                    }
                }
            }
            else
            {
                row++;
            }
        } while ((row < rowsOfColumnStr.size()));
        
        return mergedRowOfColumnStr;
    }
    
    /**
     * Add a text value to the specified column index.
     *
     * @param index the column index
     * @param rowOfColumns the row of columns values
     * @param newStrValue the column implying the new value
     * @return the original column as string concatenated with the newStrValue
     */
    public static String addToColumn(int index, String[] rowOfColumns, String newStrValue)
    {
        String columnStr = rowOfColumns[index];
        // A null column counts as empty, and an empty new value leaves the column unchanged.
        if (columnStr == null) columnStr = "";
        if (! newStrValue.isEmpty())
            columnStr += " " + kDelimiter + " " + newStrValue;
        
        return columnStr;
    }
    
    /**
     * Get the section titles and contents of the activity for the given week and name.
     *
     * @param week the week name specifier
     * @param name the name information specifier
     * @return the skill zone holding the section titles and contents
     */
    public SkillZone skillZoneForWeek(int week, String name)
    {
        SkillZone skillZone = new SkillZone();
        String[] skillContents = null;
        // Needs loadActivityDetailsCSVFile first. The last row matching both week and name
        // (case-insensitive) wins. With no match, skillContents stays null and the loop below
        // throws.
        for (String[] rows : weekContentsList) {
            int intValue = Integer.parseInt(rows[ActivityDataColumns.kActivityWeek.ordinal()]);
            if (intValue== week && rows[ActivityDataColumns.kActivityName.ordinal()].equalsIgnoreCase(name)) {
                skillContents = rows;
            }
        }
        
        List<String> sectionTitles = new ArrayList<String>();
        ArrayList<String[]> sectionContents = new ArrayList<String[]>();
        // Starts after the week and name columns. Empty cells are skipped, so titles and contents
        // stay paired, but later columns move to lower positions.
        for (int i = ActivityDataColumns.kActivityFocus.ordinal(); i < skillContents.length; i++) {
     	   String segment = skillContents[i];
            String[] separateString = separateString(segment);
            if (separateString != null) {
                sectionContents.add(separateString);
                sectionTitles.add(activityHeaders[i]);
                
                if (i == ActivityDataColumns.kActivityImage.ordinal()) {
                    // The index is the section position minus one. For example, with Focus, Video
                    // and Image all filled, videoIndex is 0 and imageIndex is 1.
                    skillZone.imageIndex = sectionTitles.indexOf(activityHeaders[i]) - 1;
                }
                
                if (i == ActivityDataColumns.kActivityVideo.ordinal()) {
                    skillZone.videoIndex = sectionTitles.indexOf(activityHeaders[i]) - 1;
                }
            }
 	   }     
        skillZone.setSectionTitles(sectionTitles);
        skillZone.setSectionContents(sectionContents);
 	   skillZone.setName(name);
        
        return skillZone;
    }
    
    private void getVideoOrImageIndex() {
        
    }
    
    /**
     * Separate the input string into an array of strings based on the delimiter {@link #kDelimiter}.
     *
     * @param divisionString the input string
     * @return the array of strings separated or null for empty input string
     */
    public static String[] separateString(String divisionString)
    {
 	   List<String> temp = new ArrayList<String>();
 	   String[] ret;
 	   if (!divisionString.isEmpty()) {
 		   // TextUtils.split takes a regular expression, and "#" has no special meaning there, so
 		   // the delimiter matches literally. For example, "a ############ b" gives ["a", "b"].
 		   String[] split = TextUtils.split(divisionString, kDelimiter);
 		   for (String comp : split) {
 			   String trimResult = comp.trim();
 			   temp.add(trimResult);
 		   }
 		   ret = temp.toArray(new String[temp.size()]);
 	   }else {
 		   ret = null;
 	   }
        
        return ret;
    }
    
    /**
     * Get information text on button click from the given plist file.
     *
     * @param infoType the plist file name
     * @return the title and text content of the information
     */
    public SkillZone informationForButton(Context context, String infoType)
    {
        // infoType is a plist file name. Its "titles" entry holds the section titles, and
        // "contents" holds one list of strings per section.
        Map<String,Object> infoContent = ZPlists.loadMap(context, infoType);
        SkillZone skillZone = new SkillZone();
        
        if (infoContent.containsKey("titles")) {
            List<String> sectionTitles = (List<String>) infoContent.get("titles");
            skillZone.setSectionTitles(sectionTitles);
            
        }
        
        if (infoContent.containsKey("contents")) {
            ArrayList<ArrayList<String>> sectionContents = (ArrayList<ArrayList<String>>) infoContent.get("contents");
            
            skillZone.setSectionContents(sectionContents);
        }
        
        // Determine which section row contains a Video Row. If none then do nothing.
        
        for (int i =0;i < skillZone.getSectionTitles().size() ; i++) {
            // Only the first title containing "video:" sets videoIndex; if none does, it is not
            // set here.
            if (skillZone.getSectionTitles().get(i).contains("video:")) {
                skillZone.videoIndex = i;
                break;
            }
        }
        return skillZone;
    }
}
