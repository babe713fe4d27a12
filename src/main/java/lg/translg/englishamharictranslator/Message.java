/*
 * Plain holder for one saved translation row. It carries two texts, two tags, a favourite marker
 * and the row id, all as strings. The list screens fill it from cursor columns and copy its fields
 * into intent extras when a row is opened.
 */
package lg.translg.englishamharictranslator;

public class Message {
    public String strLang1;
    public String strLang2;
    public String tagLang1;
    public String tagLang2;
    /**
     * Holds the fav column's text; the favourites screen lists rows where it is "1".
     */
    public String Fav;

    public String ID;

    public String getID() {
        return ID;
    }


    public String getStrLang1() {
        return strLang1;
    }

    public void setStrLang1(String strLang1) {
        this.strLang1 = strLang1;
    }

    public String getStrLang2() {
        return strLang2;
    }

    public void setStrLang2(String strLang2) {
        this.strLang2 = strLang2;
    }

    public String getTagLang1() {
        return tagLang1;
    }

    public void setTagLang1(String tagLang1) {
        this.tagLang1 = tagLang1;
    }

    public String getTagLang2() {
        return tagLang2;
    }

    public void setTagLang2(String tagLang2) {
        this.tagLang2 = tagLang2;
    }

    public String getFav() {
        return Fav;
    }

    public void setFav(String fav) {
        Fav = fav;
    }

    public void setID(String ID) {
        this.ID = ID;
    }
}
