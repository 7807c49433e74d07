package tv.lannemex.util;

import java.util.ArrayList;

public class ReplaceableList<T> extends ArrayList<T> {
    /**
     * The list is cleared before copying, so passing this list itself leaves it empty.
     */
    public void replaceContents(ArrayList<T> categories) {
        this.clear();
        this.addAll(categories);
    }
}
