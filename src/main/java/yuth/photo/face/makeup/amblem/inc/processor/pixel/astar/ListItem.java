/*
 * A link cell for LinkedList and PriorityQueue, holding one item and the next cell, or null at the
 * end.
 */
package yuth.photo.face.makeup.amblem.inc.processor.pixel.astar;

public class ListItem {

	private Comparable mItem;
	private ListItem mNext;

	public ListItem(Comparable inItem) {
		mItem = inItem;
		mNext = null;
	}

	public Comparable getItem() {
		return mItem;
	}

	public void setItem(Comparable inItem) {
		mItem = inItem;
	}

	public ListItem getNext() {
		return mNext;
	}

	public void setNext(ListItem inItem) {
		mNext = inItem;
	}
}
