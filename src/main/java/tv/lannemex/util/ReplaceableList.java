/*
 * An ArrayList whose replaceContents clears it and adds the given items, keeping the same
 * instance.
 */
package tv.lannemex.util;

import java.util.ArrayList;
import java.util.Collection;

public class ReplaceableList<T> extends ArrayList<T> {
    public void replaceContents(Collection<? extends T> items) {
        this.clear();
        this.addAll(items);
    }
}
