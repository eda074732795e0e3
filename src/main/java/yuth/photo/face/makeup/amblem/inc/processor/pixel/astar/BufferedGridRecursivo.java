/*
 * Finds a shortest route between two pixels of an image region that stays on pixels of one exact
 * colour, using A* over a grid of MapNode cells. Callers set the start, the end and optionally the
 * path colour, then call calcShortestPath. That method builds the grid, seeds Open with the start
 * cell and expands cells by ascending f until the end cell is removed. The route is then traced
 * back through lowest-g neighbours and returned as image points from start to end, or null when no
 * route exists.
 */
package yuth.photo.face.makeup.amblem.inc.processor.pixel.astar;

import android.graphics.Color;
import android.graphics.Point;

import java.util.ArrayList;
import java.util.List;

import yuth.photo.face.makeup.amblem.inc.processor.pixel.ColorUtil;

public class BufferedGridRecursivo{
	/**
	 * Cells are indexed [x][y] relative to the region, and the grid is rebuilt on every
	 * calcShortestPath call.
	 */
	private MapNode[][] mGrid;
	private PriorityQueue Open;
	private LinkedList Closed;
	private int mMax = 100;
	private Point mStart;
	private Point mEnd;
	private int mPathFound = FIND_NOT_INITIALIZED;
	/**
	 * Multiplies the straight-line distance in goalDistEstimate; with the default 0 the estimate
	 * is 0 away from the goal, so cells are ordered by g alone.
	 */
	private int mHeuristicFactor = 0;
	/**
	 * Only pixels exactly equal to this colour are passable; set it before calcShortestPath,
	 * because the grid is built there.
	 */
	private int COR_VALIDA = Color.YELLOW;

	int qtdErro = 0;

	private final int[] inPixels;
	private final int startX;
	private final int endX;
	private final int startY;
	private final int endY;
	private final int imageWidth;

	private int mXSize, mYSize;

	private static final int PATH_FOUND = 1;
	private static final int NO_PATH_FOUND = 2;
	private static final int FIND_NOT_INITIALIZED = 4;
	private static final int FINDING_PATH = 0;


	public BufferedGridRecursivo(int[] inPixels, int startX, int endX,
                                 int startY, int endY, int imageWidth) {

		this.inPixels = inPixels;
		this.startX = startX;
		this.endX = endX;
		this.startY = startY;
		this.endY = endY;
		this.imageWidth = imageWidth;

		mXSize = endX - startX;
		mYSize = endY - startY;

	}

	public void setEnd(Point p) {
		mEnd = new Point(p.x-startX, p.y-startY);
	}

	private MapNode getNode(int x, int y) {
		if ((x < 0) || (x >= mXSize) || (y < 0) || (y >= mYSize))
			return null;
		return mGrid[x][y];
	}


	/**
	 * Passable neighbours are packed at the front of the 8 slots with nulls after them, diagonals
	 * before orthogonals; findMinNode relies on this order.
	 */
	private MapNode[] getAdjacentNodes(MapNode curnode) {
		MapNode[] nodes = new MapNode[8];
		MapNode temp;
		int rowCtr = 0;


		temp = getNode(curnode.x - 1,	curnode.y - 1);
		if (temp != null && isMoveOK(curnode, -1, -1)) {
			nodes[rowCtr++] = temp;
		}

		temp = getNode(curnode.x + 1,	curnode.y - 1);
		if (temp != null && isMoveOK(curnode, 1, -1)) {
			nodes[rowCtr++] = temp;
		}

		temp = getNode(curnode.x - 1,	curnode.y + 1);
		if (temp != null && isMoveOK(curnode, -1, 1)) {
			nodes[rowCtr++] = temp;
		}

		temp = getNode(curnode.x + 1,	curnode.y + 1);
		if (temp != null && isMoveOK(curnode, 1, 1)) {
			nodes[rowCtr++] = temp;
		}

		temp = getNode(curnode.x + 1,	curnode.y);
		if (temp != null && temp.weight != Integer.MAX_VALUE) {
			nodes[rowCtr++] = temp;
		}

		temp = getNode(curnode.x - 1,	curnode.y);
		if (temp != null && temp.weight != Integer.MAX_VALUE) {
			nodes[rowCtr++] = temp;
		}

		temp = getNode(curnode.x, 	curnode.y + 1);
		if (temp != null && temp.weight != Integer.MAX_VALUE) {
			nodes[rowCtr++] = temp;
		}

		temp = getNode(curnode.x, 	curnode.y - 1);
		if (temp != null && temp.weight != Integer.MAX_VALUE) {
			nodes[rowCtr++] = temp;
		}
		return nodes;
	}


	private boolean isMoveDiagonal(MapNode inNodeA, MapNode inNodeB) {

		return ((Math.abs(inNodeA.x - inNodeB.x) == 1) && (Math.abs(inNodeA.y - inNodeB.y) == 1));

	}


	/**
	 * A diagonal step always costs 14; a straight step costs the target cell's weight, which is 1
	 * for a passable pixel.
	 */
	private int movementCost(MapNode inNodeA, MapNode inNodeB) {

		int retValue = inNodeB.weight;
		if (isMoveDiagonal(inNodeA, inNodeB)) {
			return 14;
		}
		return retValue;

	}


	/**
	 * Sorts the non-null prefix by ascending g and returns the first entry; swaps happen only on a
	 * strictly larger g, so ties go to the earliest entry, a diagonal. With no entries it returns
	 * null.
	 */
	private MapNode findMinNode(MapNode[] inNodes) {
		MapNode temp;
		int myMinLoc = inNodes.length;
		for (int i = 0; i < inNodes.length; i++) {
			if (inNodes[i] == null) {
				myMinLoc = i;
				break;
			}
		}

		for (int i = 0; i < myMinLoc - 1; i++) {
			for (int j = i + 1; j < myMinLoc; j++) {
				if (inNodes[i].g > inNodes[j].g) {
					temp = inNodes[i];
					inNodes[i] = inNodes[j];
					inNodes[j] = temp;
				}
			}
		}
		return inNodes[0];
	}

	/**
	 * The straight-line distance is truncated: a cell at (3,4) with the end at (0,0) and factor 10
	 * gives 5 * 10 = 50. The end cell itself gets Integer.MIN_VALUE, so its f falls far below
	 * every other and it jumps to the head of the ascending queue.
	 */
	protected int goalDistEstimate(MapNode inNode) {
		int mxDist = inNode.x - mEnd.x;
		int myDist = inNode.y - mEnd.y;

		int retValue = Integer.MIN_VALUE;
		if ((mxDist != 0) || (myDist != 0))
			retValue = (int) (Math.sqrt ( (mxDist * mxDist) +  (myDist * myDist) ) * mHeuristicFactor);
		return retValue;
	}

	/**
	 * The tentative g is curnode.g plus the step cost. The neighbour is updated unless it is
	 * already in Open or Closed with a strictly lower g; an updated cell leaves Closed and joins
	 * Open.
	 */
	private void successor(MapNode curnode, int xdir, int ydir) {
		if (isMoveOK(curnode, xdir, ydir)) {
			MapNode next = getNode(curnode.x + xdir, curnode.y + ydir);
				if (next != null) {
					int ng = movementCost(curnode, next)	;
					if (ng < mMax) {
						ng +=curnode.g;
						if ( ! ( (Open.isElement( next ) || Closed.isElement( next)) && next.g < ng )) {
							next.visited = true;
							next.g = ng;
							next.h = goalDistEstimate(next);
							next.f = next.g + next.h;

							if (Closed.isElement(next))
								Closed.removeElement(next);
							if (!Open.isElement(next))
								Open.addElement(next);

						}else{
							qtdErro++;
						}
					}
				}
		}
	}

	private boolean isMoveOK(MapNode inNode, int movex, int movey) {
		boolean result = false;

		MapNode temp = getNode(inNode.x + movex, inNode.y + movey);

		if ((temp != null) && (temp.weight != Integer.MAX_VALUE)) {
			result = true;
		}

		return result;
	}

	public List<Point> calcShortestPath(int inHeuristic) {

		List<Point> nodes = null;
		mHeuristicFactor = inHeuristic;

		mGrid = new MapNode[mXSize][mYSize];
		for (int x = startX; x < endX; x++) {
			for (int y = startY; y < endY; y++) {
				// This is an exact integer comparison, so any differing channel, alpha included,
				// makes the cell blocked with weight Integer.MAX_VALUE.
				if (inPixels[ColorUtil.getPosition(x, y,imageWidth)] == COR_VALIDA) {
					mGrid[x-startX][y-startY] = new MapNode(1, x-startX,	y-startY);
				} else {
					mGrid[x-startX][y-startY] = new MapNode(Integer.MAX_VALUE,x-startX, y-startY);
				}
			}
		}

		AStarSearchInit();
		nodes = AStarSearchIterate();
		return nodes;
	}

	private List<Point> AStarSearchIterate() {
		if (mStart.x == -1 || mStart.y == -1 || mEnd.x == -1 || mEnd.y == -1)
			return null;
		MapNode head = null;

		Point p;

		List<Point> retorno = new ArrayList<>();
		while (mPathFound == FINDING_PATH) {
			if (Open.isEmpty()) {
				// no path found
				mPathFound = NO_PATH_FOUND;
				System.out.println("****************************** No path found *************** start = " + mStart + " ; end = " + mEnd);
				return null;
			} else {
				head = (MapNode) Open.removeMinElement();
				// The route is built back to front with add(0, ...), so the list runs from start
				// to end.
				if ((head.x == mEnd.x) && (head.y == mEnd.y)) {
					p = new Point(startX +head.x, startY+head.y);
					retorno.add(0, p);
					mPathFound = PATH_FOUND;
					// walk back to the start through the neighbours with the lowest g
					while (!((head.x == mStart.x) && (head.y == mStart.y))) {
						head.path = true;
						MapNode[] vizinhos = getAdjacentNodes(head);
						// The start has g 0, so taking the lowest-g neighbour moves toward it;
						// unreached cells keep g at Integer.MAX_VALUE and lose to any reached one.
						head = findMinNode(vizinhos);

						p = new Point(startX+head.x, startY+head.y);
						retorno.add(0, p);

					}
				}

				// After a route is found, head is the start cell here; it is expanded and closed
				// once more, then the loop exits because mPathFound is no longer FINDING_PATH.
				successor(head, -1, -1);
				successor(head, 1, -1);
				successor(head, -1, 1);
				successor(head, 1, 1);
				successor(head, -1, 0);
				successor(head, 1, 0);
				successor(head, 0, -1);
				successor(head, 0, 1);

				Closed.addElement(head);
			}
		}
		return retorno;
	}

	private void AStarSearchInit() {
		if (mStart.x == -1 || mStart.y == -1 || mEnd.x == -1 || mEnd.y == -1)
			return;
		MapNode myNextToLast = mGrid[mStart.x][mStart.y];
		System.out.println("BufferedGrid.AStarSearchInit() "+myNextToLast.x + " , " + myNextToLast.y);
		Open = new PriorityQueue(true);
		Closed = new LinkedList();
		myNextToLast.path = true;
		myNextToLast.g = 0;
		myNextToLast.h = goalDistEstimate(myNextToLast);
		myNextToLast.f = myNextToLast.g + myNextToLast.h;
		myNextToLast.visited = true;
		Open.addElement(myNextToLast);
		mPathFound = FINDING_PATH;
	}

	public void setStart(Point start) {
		mStart = new Point(start.x-startX, start.y-startY);
	}

	public void setPathColor(int color){
		this.COR_VALIDA = color;
	}
}
