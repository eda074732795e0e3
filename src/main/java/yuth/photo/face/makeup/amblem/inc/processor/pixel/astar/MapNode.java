/*
 * A grid cell for the search, holding its position, its weight and its A* scores. A weight of 1
 * marks the cell passable and Integer.MAX_VALUE marks it blocked; ordering compares f alone.
 */
package yuth.photo.face.makeup.amblem.inc.processor.pixel.astar;

public class MapNode implements Comparable {
	// data
	public int weight;
	public int x;
	public int y;
	public boolean visited;
	public boolean path;

	// Values for A* Path optimization
	public int h; // heuristic distance to the goal
	public int f; // objective function f = g + h
	public int g; // distance from the start

	public MapNode() {
		weight = 1;
		x = -1;
		y = -1;
		visited = false;
		path = false;
		h = 0;
		f = 0;
		g = 0;
	}

	public MapNode(int inW, int inX, int inY) {
		set(inW, inX, inY);
	}

	/**
	 * This resets g, h and f to Integer.MAX_VALUE, which the search treats as not yet reached.
	 */
	public void set(int inW, int inX, int inY) {
		weight = inW;
		x = inX;
		y = inY;
		visited = false;
		path = false;
		h = Integer.MAX_VALUE;
		f = Integer.MAX_VALUE;
		g = Integer.MAX_VALUE;
	}

	public void set(int inX, int inY) {
		x = inX;
		y = inY;
		visited = false;
		path = false;
		h = Integer.MAX_VALUE;
		f = Integer.MAX_VALUE;
		g = Integer.MAX_VALUE;
	}

	/**
	 * Only f is compared, so cells with equal f compare as 0 even when their positions differ.
	 */
	public int compareTo(Object inObject) {
		int returnValue;
		MapNode inNode;
		inNode = (MapNode) inObject;
		if (f < inNode.f) {
			returnValue = -1;
		} else if (f > inNode.f) {
			returnValue = 1;
		} else {
			returnValue = 0;
		}
		return returnValue;
	}

	public String toString() {
		return "(" + x + "," + y + "): " + g;
	}
}
