/*
 * Packs, unpacks and converts 32-bit ARGB colours, with alpha in the top byte and red, green and
 * blue below it. Converters to and from YIQ, YCbCr and HSV read channels through getRed, getGreen
 * and getBlue. They rebuild colours through colorFromRGB or HSBtoRGB, so each converted result
 * comes back fully opaque. The other helpers act on single pixels (posterizing, inverting, gray
 * levels, a dark-pixel HSV shift) or on a whole pixel array (a green threshold). getPosition maps
 * x, y to a row-major index.
 */
package yuth.photo.face.makeup.amblem.inc.processor.pixel;

public class ColorUtil {
    public static final int BLACK = 0xFF000000;
    public static final int WHITE = 0xFFFFFFFF;


    /**
     * Sample run that prints an HSV value and the RGB channels of a colour sent through YIQ and
     * back.
     */
    public static void main(String[] s) {


        HSV hsv = new HSV(191, 186, 157);
        System.out.println("ColorUtil.main() " + hsv);
        hsv.toRGB();


        YIQ yiq = RGBtoYIQ(colorFromRGB(22, 5, 123));
        int rgb = yiq.toRGB();


        int r = getRed(rgb);
        int g = getGreen(rgb);
        int b = getBlue(rgb);
        System.out.println("ColorUtil.main() " + r + " , " + g + " , " + b);
    }


    /**
     * Alpha is ignored, and each channel is scaled to 0..1 before the matrix is applied. Example:
     * white gives y = 0.299 + 0.587 + 0.114 = 1.0, with i and q near 0.
     */
    public static YIQ RGBtoYIQ(int argb) {

        //(0 ≤ Y ≤ 1), (-0.5957 ≤ I ≤ 0.5957), and (-0.5226 ≤ Q ≤ 0.5226)

        float R = getRed(argb);
        float G = getGreen(argb);
        float B = getBlue(argb);
        R = R / 255;
        G = G / 255;
        B = B / 255;

        YIQ yiq = new YIQ();

        yiq.y = (float) (0.299 * R + 0.587 * G + 0.114 * B);
        yiq.i = (float) (0.596 * R - 0.275 * G - 0.322 * B);
        yiq.q = (float) (0.212 * R - 0.523 * G + 0.311 * B);

        return yiq;
    }

    public static class YIQ {
        public double y;
        public double i;
        public double q;

        public int toRGB() {
            return YIQtoRGB(this);
        }
    }

    /**
     * Reverses RGBtoYIQ: channels are scaled back to 0..255, clamped to that range and then
     * truncated, so out-of-range YIQ values saturate rather than wrap. Example: y 1, i 0, q 0
     * gives 255 for all three channels.
     */
    public static int YIQtoRGB(YIQ yiq) {

        double r = yiq.y + 0.956 * yiq.i + 0.621 * yiq.q;
        double g = yiq.y - 0.272 * yiq.i - 0.647 * yiq.q;
        double b = yiq.y - 1.105 * yiq.i + 1.702 * yiq.q;

        r = Math.min(255, r * 255);
        g = Math.min(255, g * 255);
        b = Math.min(255, b * 255);
        r = Math.max(0, r);
        g = Math.max(0, g);
        b = Math.max(0, b);

        return colorFromRGB((int) r, (int) g, (int) b);
    }


    /**
     * Uses fixed point: each coefficient is pre-multiplied by 256, and the sum is shifted right by
     * 8 after the int cast. Y is offset by 16 and the chroma by 128, so Y 16, Cb 128, Cr 128 gives
     * black. Negative sums stay negative under the arithmetic shift and clamp to 0.
     */
    public static int YCbCrToRGB(int Y, int Cb, int Cr) {
        int r = Math.min(255, Math.max(0, (int) (298.082d * (Y - 16) + 408.583d * (Cr - 128)) >> 8));
        int g = Math.min(255, Math.max(0, (int) (298.082d * (Y - 16) + -100.291d * (Cb - 128) + -208.120d * (Cr - 128)) >> 8));
        int b = Math.min(255, Math.max(0, (int) (298.082d * (Y - 16) + 516.411d * (Cb - 128)) >> 8));

        return colorFromRGB(r, g, b);
    }

    public static class YCbCr {
        public int y;
        public int Cb;
        public int Cr;

        public YCbCr(int y, int Cb, int Cr) {
            this.y = y;
            this.Cb = Cb;
            this.Cr = Cr;
        }

        public int toRGB() {
            return YCbCrToRGB(y, Cb, Cr);
        }

        /**
         * Both chroma ranges are inclusive and luma is not checked, so brightness alone never
         * changes the result.
         */
        public boolean isSkin() {
            return  (77 <= Cb && Cb <= 127 && 133 <= Cr && Cr <= 173);
        }

        @Override
        public String toString() {
            return "YCbCr [y=" + y + ", Cb=" + Cb + ", Cr=" + Cr + "]";
        }
    }

    /**
     * Each weighted sum is truncated to int, then y, Cb and Cr are clamped to 0..255. Example:
     * black gives y 0 and both chroma values at the 128 midpoint.
     */
    public static YCbCr YCbCrFromRGB(int argb) {
//        Y=0.299R+0.587G+0.114B
//        Cb=−0.169R−0.331G+0.500B+128
//        Cr=0.500R−0.419G−0.081B+128

        int r = getRed(argb);
        int g = getGreen(argb);
        int b = getBlue(argb);

        int y = (int)(0.299d * r + 0.587d * g + 0.114d * b);
        int Cb = (int)(128 - 0.169d * r - 0.331d * g + 0.500d * b);
        int Cr = (int)(128 + 0.500d * r - 0.419d * g - 0.081d * b);

        y = Math.min(255, Math.max(0, y));

        //colocando os 128 no range do int
        Cb = Math.min(255, Math.max(0, Cb));
        Cr = Math.min(255, Math.max(0, Cr));

        return new YCbCr(y, Cb, Cr);
    }

    /**
     * Keeps alpha and reduces each colour channel to fewer levels.
     */
    public static int Posterize(int color) {
        int alpha = getAlpha(color);
        int r = getRed(color);
        int g = getGreen(color);
        int b = getBlue(color);

        //32 (de 8 em 8)
        //64 (de 4 em 4)
        //16 (de 16 em 16)
        //4  (de 64 em 64)
        int m = 32;

        // r - r % m floors to a multiple of m. With m 32, 200 becomes 192 and each channel lands
        // in 0..224.
        r -= (r % m);
        g -= (g % m);
        b -= (b % m);

        if (r > 255) {
            r = 255;
        }
        if (r < 0) {
            r = 0;
        }
        if (g > 255) {
            g = 255;
        }
        if (g < 0) {
            g = 0;
        }
        if (b > 255) {
            b = 255;
        }
        if (b < 0) {
            b = 0;
        }

        return colorFromARGB(alpha, r, g, b);
    }




    /**
     * H is in degrees 0..359, and S and V are in percent 0..100, each truncated to int, so a round
     * trip through toRGB can lose precision.
     */
    public static class HSV {
        public int H;
        public int S;
        public int V;

        public HSV(int argb) {
            this(getRed(argb), getGreen(argb), getBlue(argb));
        }

        public HSV(int R, int G, int B) {

            double var_R = (R / 255.0);                     //RGB from 0 to 255
            double var_G = (G / 255.0);
            double var_B = (B / 255.0);

            double var_Min = Math.min(Math.min(var_R, var_G), var_B);    //Min. value of RGB
            double var_Max = Math.max(Math.max(var_R, var_G), var_B);    //Max. value of RGB
            double del_Max = var_Max - var_Min;             //Delta RGB value

            if (var_Max == var_Min) {
                //This is a gray, no chroma...
                H = 0;
            } else {
                //Chromatic data...
                if (var_Max == var_R && var_G >= var_B) {
                    H = (int) (60.0 * (var_G - var_B) / del_Max);
                } else if (var_Max == var_R && var_G < var_B) {
                    // When red is largest and blue exceeds green, the hue comes out negative and
                    // 360 is added. Example: (255, 0, 128) gives 60 * -0.502 = -30.1, truncated to
                    // -30, plus 360 is 330.
                    H = (int) (60.0 * (var_G - var_B) / del_Max) + 360;
                } else if (var_Max == var_G) {
                    H = (int) (60.0 * (var_B - var_R) / del_Max) + 120;
                } else {
                    H = (int) (60.0 * (var_R - var_G) / del_Max) + 240;
                }
            }

            // var_Max is 0 only for black, where the ratio would divide by zero.
            if (var_Max == 0) {
                S = 0;
            } else {
                S = (int) ((1 - var_Min / var_Max) * 100);
            }
            V = (int) ((var_Max) * 100);
        }

        /**
         * Divides H by 360 and S, V by 100 to get the 0..1 fractions HSBtoRGB expects.
         */
        public int toRGB() {
            return HSBtoRGB((H / 360.f), (S / 100.f), (V / 100.f));
        }


        @Override
        public String toString() {
            return "HSV [h=" + H + ", s=" + S + ", v=" + V + "]";
        }
    }


    /**
     * Only the fractional part of hue is used, so 1.25 acts like 0.25. h picks one of six
     * 60-degree sectors, and each output is rounded by adding 0.5 before truncation. Example: hue
     * 0.5, saturation 1 and brightness 1 give sector 3 with p 0 and q 1, which is 0xFF00FFFF.
     */
    public static int HSBtoRGB(float hue, float saturation, float brightness) {
        int r = 0, g = 0, b = 0;
        if (saturation == 0) {
            r = g = b = (int) (brightness * 255.0f + 0.5f);
        } else {
            float h = (hue - (float) Math.floor(hue)) * 6.0f;
            float f = h - (float) java.lang.Math.floor(h);
            float p = brightness * (1.0f - saturation);
            float q = brightness * (1.0f - saturation * f);
            float t = brightness * (1.0f - (saturation * (1.0f - f)));
            switch ((int) h) {
                case 0:
                    r = (int) (brightness * 255.0f + 0.5f);
                    g = (int) (t * 255.0f + 0.5f);
                    b = (int) (p * 255.0f + 0.5f);
                    break;
                case 1:
                    r = (int) (q * 255.0f + 0.5f);
                    g = (int) (brightness * 255.0f + 0.5f);
                    b = (int) (p * 255.0f + 0.5f);
                    break;
                case 2:
                    r = (int) (p * 255.0f + 0.5f);
                    g = (int) (brightness * 255.0f + 0.5f);
                    b = (int) (t * 255.0f + 0.5f);
                    break;
                case 3:
                    r = (int) (p * 255.0f + 0.5f);
                    g = (int) (q * 255.0f + 0.5f);
                    b = (int) (brightness * 255.0f + 0.5f);
                    break;
                case 4:
                    r = (int) (t * 255.0f + 0.5f);
                    g = (int) (p * 255.0f + 0.5f);
                    b = (int) (brightness * 255.0f + 0.5f);
                    break;
                case 5:
                    r = (int) (brightness * 255.0f + 0.5f);
                    g = (int) (p * 255.0f + 0.5f);
                    b = (int) (q * 255.0f + 0.5f);
                    break;
            }
        }
        return 0xff000000 | (r << 16) | (g << 8) | (b << 0);
    }


    /**
     * Row-major index: x 3, y 2 in a 10-wide image gives 23. No bounds are checked.
     */
    public static int getPosition(int x, int y, int imageWidth) {
        return y * imageWidth + x;
    }

    public static int getGreen(int argb) {
        return (argb & 0x0000ff00) >> 8;
    }

    public static int getBlue(int argb) {
        return (argb & 0x000000ff);
    }

    public static int getRed(int argb) {
        return (argb & 0x00ff0000) >> 16;
    }

    /**
     * hexaH, hexaS and hexaV are parsed as decimal floats by Float.parseFloat, which throws
     * NumberFormatException on unreadable text. The increments are added and the results truncated
     * to int. A shifted pixel comes back with alpha 0xFF, and all other pixels are returned
     * unchanged.
     */
    public static int transformColor(int argb, String hexaH, String hexaS, String hexaV) {
        int r = getRed(argb);
        int g = getGreen(argb);
        int b = getBlue(argb);
        float hInc = Float.parseFloat(hexaH);
        float sInc = Float.parseFloat(hexaS);
        float vInc = Float.parseFloat(hexaV);

        // Only very dark pixels are shifted in HSV space
        if (r < 28 && g < 28 && b < 28) {
            HSV hsv = new HSV(r, g, b);
            hsv.H = (int) (hsv.H + hInc);
            hsv.S = (int) (hsv.S + sInc);
            hsv.V = (int) (hsv.V + vInc);
            argb = hsv.toRGB();
        }
        return argb;
    }

    /**
     * Masking after the signed shift removes the sign extension, so alpha 0xFF reads as 255 rather
     * than -1.
     */
    public static int getAlpha(int argb) {
        return (argb >> 24) & 0xff;
    }


    /**
     * Each argument is masked to its low 8 bits, so out-of-range values wrap instead of clamping:
     * 256 becomes 0 and -1 becomes 255.
     */
    public static int colorFromARGB(int alpha, int red, int green, int blue) {
        return ((alpha & 0xFF) << 24) |
                ((red & 0xFF) << 16) |
                ((green & 0xFF) << 8) |
                ((blue & 0xFF) << 0);
    }

    /**
     * Packs the same way with alpha fixed at 0xFF.
     */
    public static int colorFromRGB(int red, int green, int blue) {
        return ((0xFF) << 24) |
                ((red & 0xFF) << 16) |
                ((green & 0xFF) << 8) |
                ((blue & 0xFF) << 0);
    }


    /**
     * The weights are 0.299, 0.58 and 0.11, so white maps to 252 after truncation.
     */
    public static int luminance(int R, int G, int B) {
        return ((int) ((0.299 * R + 0.58 * G + 0.11 * B)));
    }

    public static int invert(int argb) {
        // Flips the RGB bits and keeps the alpha byte.
        return argb ^ 0x00FFFFFF;
    }


    public static int toGray(double R, double G, double B) {
        return ((int) ((0.2989 * R + 0.5870 * G + 0.1140 * B)));
    }


    /**
     * Replaces each pixel in place with opaque pure green when its green channel is strictly above
     * limiar, and with opaque black otherwise. With limiar 128, green 128 becomes black and 129
     * becomes green.
     */
    public static void greenLimiar(int width, int height, int[] inpixels, int limiar) {
        for (int i = 0; i < inpixels.length; i++) {
            int g = getGreen(inpixels[i]);

            int newg;
            if (g > limiar) {
                newg = 255;
            } else {
                newg = 0;
            }

            inpixels[i] = ColorUtil.colorFromRGB(0, newg, 0);
        }
        System.out.println("ColorUtil.redLimiar() array: " + inpixels.length + " 255 para r : 0");
    }


}
