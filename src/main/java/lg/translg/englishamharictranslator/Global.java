/*
 * Static fields shared by the activities: the loaded history and favourite lists, the language
 * code pairs, and the list font size.
 */
package lg.translg.englishamharictranslator;

import android.app.Application;

import java.util.ArrayList;

public class Global extends Application {
    public static ArrayList<Message> historylist;
    public static ArrayList<Message> favoritelist = new ArrayList<Message>();
    public static String lan1 = "en";
    public static String lan2 = "am";
    public static String tran1 = "am";
    public static String tran2 = "en";
    /**
     * List rows use this as their text size in scaled pixels.
     */
    public static int fontsize = 0;
}
