package unnamed;

/**
 * One entry of the hot-word list as the server sends it: the text shown, the words searched for
 * it, when it was recorded, how often it was searched and whether it is marked new or hot.
 */
public class HotWord {
    public String title;
    public String searchWord;
    public String recordTime;
    public int count;
    public boolean isNew;
    public boolean isHot;
}
