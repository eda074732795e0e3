/*
 * Blends packed colour ints one channel at a time, using a formula picked by a mode constant, and
 * converts between RGB and HSV for the hue and value modes. It also rasterizes outlines, thick
 * lines, quadratic Bezier segments and darkened surrounds into an int pixel array. All line
 * drawing goes through set_pixel, which blends the colour in normal mode, so opacity below 1 mixes
 * each stroke with the pixel already there. Positions come from ColorUtil.getPosition with the row
 * width, and nothing here clamps coordinates, so callers must keep them inside the array. The
 * static counter debugou is shared by every call to completeSoftLight.
 */
package yuth.photo.face.makeup.amblem.inc.processor.pixel;

import android.graphics.Point;

public class Overlay {

    /**
     * Mode values for overlay(int, int, double, int); that method has no branch for
     * OVERLAY_MODE_DODGE (5) or OVERLAY_MODE_LUMINOSITY (9), so passing either throws, and dodge
     * is selected with OVERLAY_DODGE (3).
     */
    public static int OVERLAY_MODE_NORMAL = 1;
    public static int OVERLAY_MODE_SOFT_LIGHT = 2;
    public static int OVERLAY_DODGE = 3;
    public static int OVERLAY_MODE_HARD_LIGHT = 4;
    public static int OVERLAY_MODE_DODGE = 5;
    public static int OVERLAY_MODE_VALUE = 6;
    public static int OVERLAY_MODE_COLOR = 7;
    public static int OVERLAY_MODE_GRAIN_EXTRACT = 8;
    public static int OVERLAY_MODE_LUMINOSITY = 9;
    public static int OVERLAY_MODE_MULTIPLY = 10;
    public static int OVERLAY_MODE_SCREEN = 11;
    public static int OVERLAY_MODE_COLOR_BURN = 12;
    public static int OVERLAY_MODE_VIVID_LIGHT = 13;

    /**
     * H, S and V are expected in 0..1; H times 6 picks one of six hue sectors, e.g. H=0.5, S=1,
     * V=1 gives sector 3 with var_1=0 and var_2=1, so (0,255,255).
     */
    public static int convertHSVtoRGB(double H, double S, double V) {
        double var_r, var_g, var_b;
        if (S == 0) {
            var_r = V * 255;
            var_g = V * 255;
            var_b = V * 255;
        } else {
            double var_i, var_1, var_2, var_3;
            double var_h = H * 6;
            // H of exactly 1 would give sector 6, so it wraps to 0, the same hue as red.
            if (var_h == 6) {
                var_h = 0;
            }
            var_i = Math.floor(var_h);
            var_1 = V * (1 - S);
            var_2 = V * (1 - S * (var_h - var_i));
            var_3 = V * (1 - S * (1 - (var_h - var_i)));
            if (var_i == 0) {
                var_r = V;
                var_g = var_3;
                var_b = var_1;
            } else if (var_i == 1) {
                var_r = var_2;
                var_g = V;
                var_b = var_1;
            } else if (var_i == 2) {
                var_r = var_1;
                var_g = V;
                var_b = var_3;
            } else if (var_i == 3) {
                var_r = var_1;
                var_g = var_2;
                var_b = V;
            } else if (var_i == 4) {
                var_r = var_3;
                var_g = var_1;
                var_b = V;
            } else {
                var_r = V;
                var_g = var_1;
                var_b = var_2;
            }

            // Channels are scaled back to 0..255 and truncated by the int casts below.
            var_r = var_r * 255;
            var_g = var_g * 255;
            var_b = var_b * 255;
        }

        return ColorUtil.colorFromRGB((int)var_r,(int)var_g,(int)var_b);
    }

    /**
     * Only the low 24 bits are read, so any alpha byte is ignored; H, S and V come back in 0..1,
     * e.g. 0xFF0000 gives max 1, del_Max 1, del_B equal to del_G, so H=0, S=1, V=1.
     */
    public static final ColorHSV convertRGBtoHSV(int RGB) {

        int rr = (RGB >> 16 ) & 0xFF;
        int gg = (RGB >> 8 ) & 0xFF;
        int bb = (RGB >> 0 ) & 0xFF;
         
        double var_R = ( rr / 255.0 );
        double var_G = ( gg / 255.0 );
        double var_B = ( bb / 255.0 );

        double var_Min = Math.min(var_R, Math.min(var_G, var_B));
        double var_Max = Math.max(var_R, Math.max(var_G, var_B));
        double del_Max = var_Max - var_Min;

        double V = var_Max;

        double H,S;
        
        // A grey input has no hue, and S would otherwise divide by zero.
        if (del_Max == 0)
        {
            H = 0;
            S = 0;
        }
        else
        {
            S = del_Max / var_Max;

            double del_R = ( ( ( var_Max - var_R ) / 6.0 ) + ( del_Max / 2.0 ) ) / del_Max;
            double del_G = ( ( ( var_Max - var_G ) / 6.0 ) + ( del_Max / 2.0 ) ) / del_Max;
            double del_B = ( ( ( var_Max - var_B ) / 6.0 ) + ( del_Max / 2.0 ) ) / del_Max;

            if      ( var_R == var_Max ) H = del_B - del_G;
            else if ( var_G == var_Max ) H = ( 1 / 3.0 ) + del_R - del_B;
            else if ( var_B == var_Max ) H = ( 2 / 3.0 ) + del_G - del_R;
            else {
                H = 0;
                System.out.println("Overlay.convertRGBtoHSV() uh oh");
            }
            
            // The sector offsets can push H just outside 0..1, so it is wrapped back into range.
            if ( H < 0 ) H += 1;
            if ( H > 1 ) H -= 1;

        }

        return new ColorHSV(H, S, V);
    }

    /**
     * Plain holder for the three HSV components in 0..1; the fields are read directly by the
     * channel blend helpers.
     */
    static class ColorHSV {

        double H, S, V;

        public ColorHSV(double H, double S, double V) {
            this.H = H;
            this.S = S;
            this.V = V;
        }
        
    }

    // Rasterizes a quadratic Bezier segment, finishing the remaining part with a straight line.
    private static void plotQuadBezierSeg(int x0, int y0, int x1, int y1, int x2, int y2, int rgb[], int width, int color, double opacity) {
        // sx, sy hold the vector from the control point to the end, and xx, yy the vector from the
        // control point to the start.
        int sx = x2 - x1, sy = y2 - y1;


        long xx, yy, xy;
        double dx, dy, err, cur;

        xx = x0 - x1;

        yy = y0 - y1;

        // The cross product of the two legs; zero means the three points are collinear and only
        // the closing straight line is drawn.
        cur = xx * sy - yy * sx;



        // Requires the control point to lie between the ends on both axes, so the gradient never
        // changes sign inside the segment.
        assert (xx * sx <= 0L && yy * sy <= 0L);



        // When the end leg is longer, the ends are swapped so the loop starts from the end farther
        // from the control point, and the curvature sign flips to match.
        if ((long) sx * sx + (long) sy * sy > xx * xx + yy * yy) {
            x2 = x0;
            x0 = sx + x1;
            y2 = y0;
            y0 = sy + y1;
            cur = -cur;
        }

        if (cur != 0) {



            xx += sx;
            // The leg sums become step-signed differences, and the assignment inside sets sx and
            // sy to the unit step towards the end point.
            xx *= sx = x0 < x2 ? 1 : -1;

            yy += sy;
            yy *= sy = y0 < y2 ? 1 : -1;

            xy = 2 * xx * yy;
            xx *= xx;
            yy *= yy;

            // Negating the terms keeps the curvature sign matched to the step directions, so the
            // error tests below pick the right axis.
            if (cur * sx * sy < 0) {



                xx = -xx;
                yy = -yy;
                xy = -xy;
                cur = -cur;
            }


            // dx, dy and err are the starting error increments of the implicit curve; xx and yy
            // are then doubled as their second differences.
            dx = 4.0 * sy * cur * (x1 - x0) + xx - xy;

            dy = 4.0 * sx * cur * (y0 - y1) + yy - xy;
            xx += xx;
            yy += yy;
            err = dx + dy + xy;


            do {

                set_pixel(x0, y0, rgb, width, color, opacity);



                if (x0 == x2 && y0 == y2) {
                    return;




                }
                // Both axis tests must use err from before either step, so the y decision is saved
                // before the x step changes err.
                boolean y1IsBetween = 2 * err < dx;
                if (2 * err > dy) {
                    x0 += sx;
                    dx -= xy;
                    err += dy += yy;
                }
                if (y1IsBetween) {
                    y0 += sy;
                    dy -= xy;
                    err += dx += xx;
                }
            } while (dy < dx);
        }
        plotLine(x0, y0, x2, y2, rgb, width, color, opacity);

    }

    /**
     * Every point Bresenham.BresenhamAlgorithm returns is painted through set_pixel, so the stroke
     * is blended, not copied.
     */
    private static void plotLine(int x0, int y0, int x1, int y1, int[] rgb, int width, int color, double opacity) {

        for (Point p : Bresenham.BresenhamAlgorithm(x0, y0, x1, y1)) {
            set_pixel(p.x, p.y, rgb, width, color, opacity);
        }
    }

    /**
     * Normal mode blends alpha and all three channels linearly, e.g. opacity 0.5 mixes a channel
     * of 0 with one of 255 into 127; opacity 1 replaces the pixel.
     */
    private static void set_pixel(int x, int y, int[] rgb, int width, int color, double opacity) {
        int posicao = ColorUtil.getPosition(x, y, width);
        rgb[posicao] = Overlay.overlay(color, rgb[posicao], opacity, OVERLAY_MODE_NORMAL);
    }

    /**
     * Walks the centre line with Bresenham error terms and, at each step, paints a perpendicular
     * run whose length is bounded by ed * (wd + 1), where ed is the line length.
     */
    public static void plotLineWidth(int x0, int y0, int x1, int y1, float wd, int[] rgb, int width, int color, double opacity) {

        int dx = Math.abs(x1 - x0), sx = x0 < x1 ? 1 : -1;
        int dy = Math.abs(y1 - y0), sy = y0 < y1 ? 1 : -1;
        int err = dx - dy, e2, x2, y2;
        float ed = (float) (dx + dy == 0 ? 1.0f : Math.sqrt((float) dx * dx + (float) dy * dy) );
        wd += 1;
        
        

        for (;;) {

            set_pixel(x0, y0, rgb, width, color, opacity);

            e2 = err;
            x2 = x0;
            // For a horizontal line from x 0 to 10 with wd 2: dx=10, ed=10, the bound is 30, and
            // the run from e2=10 paints y-1 and y-2, because sy is -1 when y0 equals y1, so the
            // line is three rows thick.
            if (2 * e2 >= -dx) {
                // The run also stops at the end row unless the line is mostly horizontal, which
                // keeps steep lines from overshooting their end point.
                for (e2 += dy, y2 = y0; e2 < ed * wd && (y1 != y2 || dx > dy); e2 += dx) {
                    y2 += sy;
                    set_pixel(x0, y2, rgb, width, color, opacity);
                }
                if (x0 == x1) {
                    break;
                }
                e2 = err;
                err -= dy;
                x0 += sx;
            }
            // Same perpendicular run for steps on the y axis, extending along x; each branch stops
            // the whole loop when its axis reaches the end point.
            if (2 * e2 <= dy) {

                for (e2 = dx - e2; e2 < ed * wd && (x1 != x2 || dx < dy); e2 += dy) {
                    x2 += sx;
                    set_pixel(x2, y0, rgb, width, color, opacity);
                }
                if (y0 == y1) {
                    break;
                }
                err += dx;
                y0 += sy;
            }
        }
    }
    
    /**
     * corredorw and corredorh are used as the right and bottom coordinates, not as sizes; each
     * edge is a black line of width 2 at full opacity, and the top edge starts 2 pixels further
     * left.
     */
    public static void drawRectShadow(int[] pixels, int imageWidth, int imageHeight, int corredorx, int corredory, int corredorw, int corredorh,int overlayBlend, int overlayColor) {

        System.out.println("Overlay.drawRectShadow() corner " + corredorx + " , " + corredory);
        int PIXELS_ALCANCE = 0;
        
        double opacity = 1;
        float wd = 2;
        int color1 = 0x000000;

        plotLineWidth(corredorx+PIXELS_ALCANCE-2, corredory, corredorw+PIXELS_ALCANCE, corredory, wd, pixels, imageWidth, color1, opacity);
        plotLineWidth(corredorw, corredory+PIXELS_ALCANCE, corredorw, corredorh+PIXELS_ALCANCE, wd, pixels, imageWidth, color1, 1);
        plotLineWidth(corredorx+PIXELS_ALCANCE, corredorh, corredorw+PIXELS_ALCANCE, corredorh, wd, pixels, imageWidth, color1, opacity);
        plotLineWidth(corredorx, corredory+PIXELS_ALCANCE, corredorx, corredorh+PIXELS_ALCANCE, wd, pixels, imageWidth, color1, opacity);

    }

    /**
     * Blends the overlay colour over everything outside the rectangle, leaving columns
     * corredorx..corredorw-1 of rows corredory..corredorh-1 untouched.
     */
    public static void drawRectOverlay(int[] pixels, int imageWidth, int imageHeight, int corredorx, int corredory, int corredorw, int corredorh,int overlayBlend, float opacity, int overlayColor) {

        System.out.println("Overlay.drawRectOverlay() opacity : " + opacity);

        
        // The four bands do not overlap, so each pixel is blended at most once; for a 100x100
        // image and rect 10,20,90,80 they are rows 0-19, rows 80-99, and columns 0-9 and 90-99 of
        // rows 20-79.
        for (int x = 0; x < imageWidth; x++) {
            for (int y = 0; y < corredory; y++) {
                int posicao = ColorUtil.getPosition(x, y, imageWidth);
                

                pixels[posicao] =overlay(overlayColor, pixels[posicao], opacity, overlayBlend);
            }
        }

        for (int x = 0; x < imageWidth; x++) {
            for (int y = corredorh; y < imageHeight; y++) {
                int posicao = ColorUtil.getPosition(x, y, imageWidth);

                pixels[posicao] =overlay(overlayColor, pixels[posicao], opacity, overlayBlend);
            }
        }

        for (int x = 0; x < corredorx; x++) {
            for (int y = corredory; y < corredorh; y++) {
                int posicao = ColorUtil.getPosition(x, y, imageWidth);

                pixels[posicao] =overlay(overlayColor, pixels[posicao], opacity, overlayBlend);
            }
        }

        for (int x = corredorw; x < imageWidth; x++) {
            for (int y = corredory; y < corredorh; y++) {
                int posicao = ColorUtil.getPosition(x, y, imageWidth);

                pixels[posicao] =overlay(overlayColor, pixels[posicao], opacity, overlayBlend);
            }
        }

    }

    /**
     * Draws a one-pixel outline with inclusive bounds by writing cor directly, with no blending.
     */
    public static void drawRect(int[] pixels, int imageWidth, int imageHeight, int corredorx, int corredory, int corredorw, int corredorh, int cor) {

        for (int x = corredorx; x <= corredorw; x++) {
            int posicao = ColorUtil.getPosition(x, corredory, imageWidth);
            int posicaoInferior = ColorUtil.getPosition(x, corredorh, imageWidth);

            pixels[posicao] = cor;
            pixels[posicaoInferior] = cor;
        }

        for (int y = corredory; y <= corredorh; y++) {
            int posicao = ColorUtil.getPosition(corredorx, y, imageWidth);
            int posicaoInferior = ColorUtil.getPosition(corredorw, y, imageWidth);

            pixels[posicao] = cor;
            pixels[posicaoInferior] = cor;
        }

    }


    /**
     * x tracks the column by wrapping at width, so only columns initialWidth..finalWidth inclusive
     * are changed, e.g. with width 4 and range 1..2, indices 1, 2, 5, 6 and so on.
     */
    public static void color_overlay(int[] rgba, int width, int initialWidth, int finalWidth, int overlay_color, double opacity) {

        int r2 = ColorUtil.getRed(overlay_color);
        int g2 = ColorUtil.getGreen(overlay_color);
        int b2 = ColorUtil.getBlue(overlay_color);

        int x = 0;

        for (int i = 0; i < rgba.length; i++) {

            if (x >= initialWidth && x <= finalWidth) {
                int color1 = rgba[i];

                int r1 = ColorUtil.getRed(color1);
                int g1 = ColorUtil.getGreen(color1);
                int b1 = ColorUtil.getBlue(color1);

                // Each channel is soft-light blended with the overlay on top and then mixed back
                // by opacity; the result is rebuilt with colorFromRGB, so the source alpha is not
                // carried over.
                r1 = ChannelBlend_AlphaWithBlend(r2, r1, opacity);
                g1 = ChannelBlend_AlphaWithBlend(g2, g1, opacity);
                b1 = ChannelBlend_AlphaWithBlend(b2, b1, opacity);

                rgba[i] = ColorUtil.colorFromRGB(r1, g1, b1);

            }

            x++;
            if (x == width) {
                x = 0;
            }

        }
    }

    /**
     * Same soft-light blend as the column-limited version, applied to every element.
     */
    public static void color_overlay(int[] rgba, int overlay_color, double opacity) {

        int r2 = ColorUtil.getRed(overlay_color);
        int g2 = ColorUtil.getGreen(overlay_color);
        int b2 = ColorUtil.getBlue(overlay_color);

        for (int i = 0; i < rgba.length; i++) {
            int color1 = rgba[i];

            int r1 = ColorUtil.getRed(color1);
            int g1 = ColorUtil.getGreen(color1);
            int b1 = ColorUtil.getBlue(color1);

            r1 = ChannelBlend_AlphaWithBlend(r2, r1, opacity);
            g1 = ChannelBlend_AlphaWithBlend(g2, g1, opacity);
            b1 = ChannelBlend_AlphaWithBlend(b2, b1, opacity);

            rgba[i] = ColorUtil.colorFromRGB(r1, g1, b1);

        }
    }

    /**
     * Applies the same per-channel soft-light and opacity mix as color_overlay(int[], int, double)
     * to every pixel.
     */
    public static void blendPixels(int[] rgbaDst, int overlay_color, double opacity) {

        int r2 = ColorUtil.getRed(overlay_color);
        int g2 = ColorUtil.getGreen(overlay_color);
        int b2 = ColorUtil.getBlue(overlay_color);

        for (int i = 0; i < rgbaDst.length; i++) {
            int color1 = rgbaDst[i];

            int r1 = ColorUtil.getRed(color1);
            int g1 = ColorUtil.getGreen(color1);
            int b1 = ColorUtil.getBlue(color1);

            r1 = ChannelBlend_AlphaWithBlend(r2, r1, opacity);
            g1 = ChannelBlend_AlphaWithBlend(g2, g1, opacity);
            b1 = ChannelBlend_AlphaWithBlend(b2, b1, opacity);

            rgbaDst[i] = ColorUtil.colorFromRGB(r1, g1, b1);

        }

    }

    /**
     * Pairs elements by index, so rgbaOverlay must be at least as long as rgbaDst.
     */
    public static void overlay(int[] rgbaDst, int[] rgbaOverlay, double opacity, int mode) {

        for (int i = 0; i < rgbaDst.length; i++) {
                rgbaDst[i] = overlay(rgbaOverlay[i], rgbaDst[i], opacity, mode);
        }
    }

    /**
     * color1 is the top layer and color2 the base; every mode ends by mixing its result with the
     * base channel by opacity, and only normal mode also blends alpha.
     */
    public static int overlay(int color1, int color2, double opacity, int mode) {

        int a1 = ColorUtil.getAlpha(color1);
        int r1 = ColorUtil.getRed(color1);
        int g1 = ColorUtil.getGreen(color1);
        int b1 = ColorUtil.getBlue(color1);
        
        int a2 = ColorUtil.getAlpha(color2);
        int r2 = ColorUtil.getRed(color2);
        int g2 = ColorUtil.getGreen(color2);
        int b2 = ColorUtil.getBlue(color2);

        int re;

        if (mode == OVERLAY_MODE_NORMAL) {
            re = ColorUtil.colorFromARGB(ChannelBlend_Alpha(a1, a2, opacity), ChannelBlend_Alpha(r1, r2, opacity), ChannelBlend_Alpha(g1, g2, opacity), ChannelBlend_Alpha(b1, b2, opacity));
        } else if (mode == OVERLAY_MODE_SOFT_LIGHT) {
            re = ColorUtil.colorFromRGB(ChannelBlend_AlphaWithBlend(r1, r2, opacity), ChannelBlend_AlphaWithBlend(g1, g2, opacity), ChannelBlend_AlphaWithBlend(b1, b2, opacity));
        } else if (mode == OVERLAY_DODGE) {
            re = ColorUtil.colorFromRGB(Dodge_Alpha(r1, r2, opacity), Dodge_Alpha(g1, g2, opacity), Dodge_Alpha(b1, b2, opacity));
        } else if (mode == OVERLAY_MODE_HARD_LIGHT) {
            re = ColorUtil.colorFromRGB(ChannelBlend_HardLight(r1, r2, opacity), ChannelBlend_HardLight(g1, g2, opacity), ChannelBlend_HardLight(b1, b2, opacity));
        } else if (mode == OVERLAY_MODE_VALUE) {

            // Value mode keeps the hue and saturation of the top colour and takes the value
            // (brightness) of the base.
            int hs = Overlay.ChannelBlend_Value(color1, color2);

            int rr = ColorUtil.getRed(hs);
            int gg = ColorUtil.getGreen(hs);
            int bb = ColorUtil.getBlue(hs);

            re = ColorUtil.colorFromRGB(ChannelBlend_Alpha(rr, r2, opacity), ChannelBlend_Alpha(gg, g2, opacity), ChannelBlend_Alpha(bb, b2, opacity));
        } else if (mode == OVERLAY_MODE_COLOR) {

            // Colour mode takes hue and saturation from the base and value from the top colour.
            int hs = Overlay.ChannelBlend_Color(color1, color2);

            int rr = ColorUtil.getRed(hs);
            int gg = ColorUtil.getGreen(hs);
            int bb = ColorUtil.getBlue(hs);

            re = ColorUtil.colorFromRGB(ChannelBlend_Alpha(rr, r2, opacity), ChannelBlend_Alpha(gg, g2, opacity), ChannelBlend_Alpha(bb, b2, opacity));
        } else if (mode == OVERLAY_MODE_GRAIN_EXTRACT) {
            re = ColorUtil.colorFromRGB(ChannelBlend_GrainExtract(r1, r2, opacity), ChannelBlend_GrainExtract(g1, g2, opacity), ChannelBlend_GrainExtract(b1, b2, opacity));
        } else if (mode == OVERLAY_MODE_MULTIPLY) {
            re = ColorUtil.colorFromRGB(ChannelBlend_Alpha(ChannelBlend_Multiply(r1, r2), r2, opacity), ChannelBlend_Alpha(ChannelBlend_Multiply(g1, g2), g2, opacity), ChannelBlend_Alpha(ChannelBlend_Multiply(b1, b2), b2, opacity));
        } else if (mode == OVERLAY_MODE_SCREEN) {
            re = ColorUtil.colorFromRGB(ChannelBlend_Screen(r1, r2, opacity), ChannelBlend_Screen(g1, g2, opacity), ChannelBlend_Screen(b1, b2, opacity));
        } else if (mode == OVERLAY_MODE_COLOR_BURN) {
            re = ColorUtil.colorFromRGB(ChannelBlend_Alpha(ChannelBlend_ColorBurn(r1, r2), r2, opacity), ChannelBlend_Alpha(ChannelBlend_ColorBurn(g1, g2), g2, opacity), ChannelBlend_Alpha(ChannelBlend_ColorBurn(b1, b2), b2, opacity));
        } else if (mode == OVERLAY_MODE_VIVID_LIGHT) {
            re = ColorUtil.colorFromRGB(ChannelBlend_Alpha(ChannelBlend_VividLight(r1, r2), r2, opacity), ChannelBlend_Alpha(ChannelBlend_VividLight(g1, g2), g2, opacity), ChannelBlend_Alpha(ChannelBlend_VividLight(b1, b2), b2, opacity));
        } else {
            throw new RuntimeException("blend mode desconhecido");
        }

        return re;
    }

    /**
     * Linear mix truncated to int, e.g. A=200, B=100 at opacity 0.25 gives 50 + 75 = 125.
     */
    public static int ChannelBlend_Alpha(int A, int B, double opacity) {
        return (int) (A * opacity + (1 - opacity) * B);
    }

    /**
     * Applies the two-argument soft light, then mixes each result channel with the original by
     * opacity; the returned colour is built without alpha.
     */
    public static int completeSoftLight(int origem, int overlay, double opacity) {

        int value = completeSoftLight(origem, overlay);

        int r1 = ColorUtil.getRed(origem);
        int g1 = ColorUtil.getGreen(origem);
        int b1 = ColorUtil.getBlue(origem);

        r1 = ChannelBlend_Alpha(ColorUtil.getRed(value), r1, opacity);
        g1 = ChannelBlend_Alpha(ColorUtil.getGreen(value), g1, opacity);
        b1 = ChannelBlend_Alpha(ColorUtil.getBlue(value), b1, opacity);

        return ColorUtil.colorFromRGB(r1, g1, b1);
    }
    /**
     * Counts calls to completeSoftLight so debug printing happens only for the first eleven, while
     * the value is 10 or below.
     */
    static int debugou = 0;

    /**
     * Keeps the alpha of origem and soft-lights each channel with the overlay channel as the top
     * value.
     */
    public static int completeSoftLight(int origem, int overlay) {
        if (debugou <= 10) {
            System.out.println("Overlay.completeSoftLight() " + origem + "  ; overlay : " + overlay);
        }
        int a1 = ColorUtil.getAlpha(origem);
        int r1 = ColorUtil.getRed(origem);
        int g1 = ColorUtil.getGreen(origem);
        int b1 = ColorUtil.getBlue(origem);

        int re = ColorUtil.colorFromARGB(a1, Overlay.softLight(ColorUtil.getRed(overlay), r1), Overlay.softLight(ColorUtil.getGreen(overlay), g1), Overlay.softLight(ColorUtil.getBlue(overlay), b1));
        if (debugou <= 10) {
            System.out.println("Overlay.softLight() saiu : " + re);
        }
        debugou++;
        return re;
    }

    /**
     * Runs softLight on two sample channel pairs and discards the results.
     */
    public static void main(String[] args) {
        int a = 74;
        int b = 86;
        Overlay.softLight(a, b);
        
        a = 62;
        b = 76;
        Overlay.softLight(a, b);
        
    }
    /**
     * a is the top channel and b the base; the top is compressed to 64..191, then scaled up or
     * down by b; e.g. a=74, b=86 gives 101*2*86/255 = 68, and a=0, b=200 gives 255 - 191*2*55/255
     * = 172.
     */
    public static int softLight(int a, int b) {

        int re = -1;
        double db = b;
        double db255 = (255 - db) / 255;
        if (b < 128) {
            re = (int) (((a >> 1) + 64) * 2 * (db / 255));
        } else {
            re = (int) (255 - ((255 - ((a >> 1) + 64)) * 2 * db255));
        }
        return re;

    }


    /**
     * Soft-light of A over B, mixed back with B by opacity; the colour overlay methods use this
     * for each channel.
     */
    public static int ChannelBlend_AlphaWithBlend(int A, int B, double opacity) {
        return ChannelBlend_Alpha(softLight(A, B), B, opacity);
    }


    /**
     * Colour dodge of A over B, then mixed with B by opacity.
     */
    private static int Dodge_Alpha(int A,int B, double opacity)
    {
	return ChannelBlend_Alpha(ChannelBlend_ColorDodge(A, B), B, opacity);
    }

    /**
     * Hue and saturation come from A and value from B, through an HSV round trip.
     */
    private static int ChannelBlend_Value(int A,int B)
    {
            ColorHSV hsv = convertRGBtoHSV(A);
            
	return convertHSVtoRGB(hsv.H, hsv.S, convertRGBtoHSV(B).V);
    }
    private static int ChannelBlend_Color(int A,int B)
    {
            ColorHSV hsv = convertRGBtoHSV(A);
            ColorHSV hsv1 = convertRGBtoHSV(B);
	return convertHSVtoRGB(hsv1.H, hsv1.S, hsv.V);
    }

    private static int ChannelBlend_GrainExtract(int A,int B, double opacity)
    {
        // The top minus the base, offset by 128 and clamped to 0..255, e.g. A=50, B=200 gives -22,
        // clamped to 0.
        int mask = (A - B) + 128;
        if (mask < 0) {mask = 0;}
        else if (mask > 255) {mask = 255;}
        
		return ChannelBlend_Alpha(mask, B, opacity);
    }

	private static int ChannelBlend_HardLight(int A,int B, double opacity)
	{
		// The overlay formula with arguments swapped, so the top channel picks the branch; this is
		// what makes it hard light.
		return ChannelBlend_Alpha(ChannelBlend_Overlay(B, A), B, opacity);
	}
        private static int ChannelBlend_Multiply(int A,int B)
	{
            // Integer product scaled back to 0..255; 255 with 255 stays 255.
            return (A * B) / 255;
	}

	private static int ChannelBlend_Screen(int A,int B, double opacity)
	{
		// The shift divides by 256, not 255, so two channels of 0 screen to 255 - 254 = 1.
		return ChannelBlend_Alpha(255 - (((255 - A) * (255 - B)) >> 8), B, opacity);
	}

	private static int ChannelBlend_Overlay(int A,int B)
        {
        // Branches on B, multiplying below 128 and screening from 128 upward.
        if  ( B < 128 )
            return ( A * 2 * B / 255 );
        else
            return ( 255 - (255 - A) * 2 * (255 - B) / 255 );    

        
        
        }

	private static int ChannelBlend_ColorDodge(int A, int B)
	{
            
		// A base of 255 returns 255, which avoids dividing by zero; otherwise A*256/(255-B) is
		// capped, e.g. A=100, B=155 gives 256, capped to 255.
		return (B == 255) ? B : Math.min(255, ((A << 8 ) / (255 - B)));
	}

	private static int ChannelBlend_ColorBurn(int A,int B)
	{
            // A base of 0 returns 0, which avoids dividing by zero; otherwise the result is
            // floored at 0, e.g. A=200, B=128 gives 255 - 14080/128 = 145.
            if (B != 0) return Math.max(0, (255 - ((255 - A) << 8 ) / B)); else return B;
  
        
        }

	private static int ChannelBlend_VividLight(int A,int B)
	{
		// Bases below 128 burn with 2B and the rest dodge with 2(B-128); both stay within 0..254,
		// so dodge never takes its 255 branch here.
		return (B < 128) ? ChannelBlend_ColorBurn(A, 2 * B) : ChannelBlend_ColorDodge(A, 2 * (B - 128));
	}
}
