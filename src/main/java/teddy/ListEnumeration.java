/*
 * Enumerates the data of a singly linked chain of Link nodes, starting at the given head and
 * ending at a null next.
 */
package teddy;

import java.util.Enumeration;
import java.util.NoSuchElementException;

class ListEnumeration implements Enumeration {
    private Link cursor;

    public ListEnumeration(Link l) {
	cursor = l;
    }

    public boolean hasMoreElements() {
	if (cursor != null) {
	    return true;
	} else {
	    return false;
	}
    }
    
    /**
     * Throws NoSuchElementException once the chain is exhausted.
     */
    public Object nextElement() {
	if (cursor == null) {
	    throw new NoSuchElementException();
	}

	Object r = cursor.data;
	cursor = cursor.next;
	return r;
    }
}
