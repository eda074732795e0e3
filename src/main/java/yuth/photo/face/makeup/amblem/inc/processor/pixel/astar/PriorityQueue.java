/*
 * A singly linked list kept sorted by compareTo, ascending unless built with false, whose head is
 * always the next item removed. Insertion is a linear walk; membership and removal match by
 * reference identity.
 */
package yuth.photo.face.makeup.amblem.inc.processor.pixel.astar;

public class PriorityQueue {
	private ListItem mFirst;
	private boolean mAscendingOrder;
	private int mNumItems;

	public PriorityQueue() {
		mFirst = null;
		mAscendingOrder = true;
		mNumItems = 0;
	}

	public PriorityQueue(boolean inAscOrder) {
		mFirst = null;
		mAscendingOrder = inAscOrder;
		mNumItems = 0;
	}

	public boolean isEmpty() {
		return (mFirst == null);
	}

	public void removeAll() {
		mFirst = null;
		mNumItems = 0;
	}

	/**
	 * The walk stops at the first item that compares strictly after the new one, so equal items
	 * keep insertion order. Order is fixed at insertion, and changing an item's key later does not
	 * move it.
	 */
	public void addElement(Comparable inItem) {
		ListItem tempItem, myTemp;
		ListItem prevItem;

		mNumItems++;
		if (mFirst != null) {
			prevItem = null;
			tempItem = mFirst;
			while (tempItem != null) {
				if (mAscendingOrder) {
					if (tempItem.getItem().compareTo(inItem) > 0) {
						break;
					}
				} else {
					if (tempItem.getItem().compareTo(inItem) < 0) {
						break;
					}
				}
				prevItem = tempItem;
				tempItem = tempItem.getNext();
			}
			if (prevItem == null) {
				myTemp = new ListItem(inItem);
				myTemp.setNext(mFirst);
				mFirst = myTemp;
			} else {
				myTemp = prevItem.getNext();
				prevItem.setNext(new ListItem(inItem));
				prevItem.getNext().setNext(myTemp);
			}
		} else {
			mFirst = new ListItem(inItem);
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
	 * The queue must not be empty, because mFirst is dereferenced without a check.
	 */
	public Comparable removeMinElement() {
		Comparable first;
		first = mFirst.getItem();

		mFirst = mFirst.getNext();
		mNumItems--;
		return first;
	}

	/**
	 * Only the first identical object is unlinked; when none is found, mNumItems stays unchanged.
	 */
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
				mNumItems--;
				return; //end the loop
			}
			prevItem = tempItem;
			tempItem = tempItem.getNext();
		}
	}

	public boolean isElement(Object inObject) {
		ListItem tempItem;
		boolean flag;

		flag = false;
		if (mFirst != null) {
			tempItem = mFirst;
			while (tempItem != null) {
				if (tempItem.getItem() == inObject) {
					flag = true;
					break;
				}
				tempItem = tempItem.getNext();
			}
		}
		return flag;
	}

	public int getMNumItems() {
		return mNumItems;
	}
}
