/*
 * Smooths packed-colour pixel arrays with median filters. median_filter replaces each interior
 * pixel of a region with the per-channel median of its 3x3 block, ordering each channel with the
 * quicksort in recursiveQuickSort and partition. medianPixel instead returns one median for a
 * single position, ranking whole packed values.
 */
package yuth.photo.face.makeup.amblem.inc.processor.pixel;

public class MedianFilter {

    /**
     * Sorts list ascending from first to last inclusive. The pivot that partition places is
     * already final, so only the two sides around it recurse.
     */
    public static void recursiveQuickSort(int[] list, int first, int last) {
        if (first < last) {
            int p = partition(list, first, last);
            recursiveQuickSort(list, first, p-1);
            recursiveQuickSort(list, p+1, last);
        }
    }

    /**
     * list[first] is the pivot. Each smaller value is swapped into the slot after the pivot, and
     * then the pivot swaps forward past it, so only smaller values lie before the returned index.
     */
    public static int partition(int[] list, int first, int last) {
        int p = first;
        for (int n=first+1; n<=last; n++) {
            if (list[n] < list[p]) {
                swap(list, n, p+1);
                swap(list, p, p+1);
                p = p+1;
            }
        }
        return p;
    }

    private static void swap(int[] list, int index1, int index2) {
        int temp = list[index1];
        list[index1] = list[index2];
        list[index2] = temp;
    }

    public static void median_filter (int xStart, int xEnd, int yStart, int yEnd, int inPixels[], int w,int h) {
        int pos,x,y,k;
        int pixel[] =new int[9];

        int R[] =new int[9];
        int B[] =new int[9];
        int G[] =new int[9];

        // Starting and stopping one pixel inside the range keeps every 3x3 read in bounds. Results
        // are written straight into inPixels, so neighbours already visited in this scan are read
        // with their filtered values.
        for (x=xStart + 1; x < xEnd - 1; x++){
            for (y = yStart + 1; y < yEnd - 1; y++){
                pos=ColorUtil.getPosition(x, y, w);
                pixel[0] = inPixels[ColorUtil.getPosition(x - 1, y - 1, w)];
                pixel[1] = inPixels[ColorUtil.getPosition(x - 1, y, w)];
                pixel[2] = inPixels[ColorUtil.getPosition(x - 1, y + 1, w)];
                pixel[3] = inPixels[ColorUtil.getPosition(x, y + 1, w)];
                pixel[4] = inPixels[ColorUtil.getPosition(x + 1, y + 1, w)];
                pixel[5] = inPixels[ColorUtil.getPosition(x + 1, y, w)];
                pixel[6] = inPixels[ColorUtil.getPosition(x + 1, y - 1, w)];
                pixel[7] = inPixels[ColorUtil.getPosition(x, y - 1, w)];
                pixel[8] = inPixels[ColorUtil.getPosition(x, y, w)];



                for(k=0;k<9;k++){

                    R[k]= ColorUtil.getRed(pixel[k]);
                    B[k]= ColorUtil.getBlue(pixel[k]);
                    G[k]= ColorUtil.getGreen(pixel[k]);
                }


                recursiveQuickSort(R,0,8);
                recursiveQuickSort(G,0,8);
                recursiveQuickSort(B,0,8);

                // Index 4 is the middle of nine sorted values. Because each channel is taken
                // separately, the result can be a colour none of the nine pixels had.
                pixel[4]=ColorUtil.colorFromRGB(R[4], G[4], B[4]);

                inPixels[pos]=pixel[4];

            }
        }
    }

    public static void  median_filter (int inPixels[], int w,int h) {
        median_filter(0, w, 0, h, inPixels, w, h);
    }

    public static int medianPixel (int x, int y, int[] inPixels, int imageWidth, int imageHeight) {
        int[] t = new int[9];

        int count = 0;
        for (int m=x-1;m<=x+1;m++){
            for (int n=y-1;n<=y+1;n++){
                // Neighbours outside the image are skipped, so count is 4 at a corner, 6 on an
                // edge and 9 inside.
                if (m >= 0 && m < imageWidth && n >= 0 && n < imageHeight) {
                   t[count++] = inPixels[ColorUtil.getPosition(m, n, imageWidth)];
                }
            }
        }

        int tmp;
        // Sorts in descending order. With count 4, t[2] is returned, which is the lower of the two
        // middle values.
        for (int m=0;m<count-1;m++){
            for (int n=m+1;n<count;n++){
                if (t[m] < t[n]) {
                    tmp = t[m];
                    t[m] = t[n];
                    t[n] = tmp;
                }
            }
        }

        return t[count / 2];

    }

}
