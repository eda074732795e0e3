/*
 * A singly linked set of items, used as the closed list of the search: items are prepended, and
 * membership and removal match by reference identity.
 */
package yuth.photo.face.makeup.amblem.inc.processor.pixel.astar;

public class LinkedList {

	private ListItem mFirst;

	public LinkedList() {
		mFirst = null;
	}

	public boolean isEmpty() {
		return (mFirst == null);
	}

	/**
	 * New items go to the front, so each insert takes constant time regardless of size.
	 */
	public void addElement(Comparable inItem) {
		ListItem temp;
		if (mFirst == null) {
			mFirst = new ListItem(inItem);
		} else {
			temp = mFirst;
			mFirst = new ListItem(inItem);
			mFirst.setNext(temp);
		}
	}

	public String toString() {
		ListItem temp;
		String myStr;
		myStr = "";

		temp = mFirst;
		while (temp != null) {
			myStr = myStr + temp.getItem() + " ";
			temp = temp.getNext();
		}
		return myStr;
	}

	/**
	 * This uses ==, not equals or compareTo, so only the same object counts as present.
	 */
	public boolean isElement(Comparable inItem) {
		ListItem tempItem;
		boolean flag;

		flag = false;
		if (mFirst != null) {
			tempItem = mFirst;
			while (tempItem != null) {
				if (tempItem.getItem() == inItem) {
					flag = true;
					break;
				}
				tempItem = tempItem.getNext();
			}
		}
		return flag;
	}


	public void removeElement(Comparable inItem) {
		ListItem tempItem, prevItem;
		prevItem = null;
		tempItem = mFirst;
		while (tempItem != null) {
			if (tempItem.getItem() == inItem) {
				if (prevItem == null) {
					mFirst = mFirst.getNext();
				} else {
					prevItem.setNext(tempItem.getNext());
				}
				break; //end the loop
			} else {
				prevItem = tempItem;
				tempItem = tempItem.getNext();
			}
		}
	}
}
