package yuth.photo.face.makeup.amblem.inc.processor.pixel;

/**
 * Box blur of packed ARGB pixels, in place. Each pixel keeps its own alpha.
 */
public class Blur {

    /**
     * Averages the colour channels over a (2 * radius + 1) square, as one horizontal and one
     * vertical pass. Pixels past the borders repeat the border pixel.
     */
    public static void fastblurOK(int w, int h, int[] pixels, int radius) {
        // A radius of 0 or less leaves the pixels untouched.
        if (radius < 1) {
            return;
        }
        // Each pass reads neighbours it has already passed, so it writes to another buffer;
        // blurring in place would feed blurred values back in.
        int[] temp = new int[pixels.length];
        // Horizontal pass: h rows of w pixels, step 1, row i starting at i * w.
        passada(pixels, temp, w, h, 1, w, radius);
        // Vertical pass: w columns of h pixels, step w, column i starting at i. It reads temp,
        // whose alpha came unchanged from pixels.
        passada(temp, pixels, h, w, w, 1, radius);
    }

    /**
     * Blurs along lines of 'tamanho' pixels 'passo' apart; line i starts at i * 'salto'.
     */
    private static void passada(int[] origem, int[] destino, int tamanho, int linhas, int passo, int salto, int radius) {
        // Radius 1 gives a 3-pixel window. Integer division rounds down: 255 / 3 = 85, then 85 / 3
        // = 28 after the second pass.
        int janela = 2 * radius + 1;
        for (int linha = 0; linha < linhas; linha++) {
            int base = linha * salto;
            int r = 0, g = 0, b = 0;
            // Primes the sums for pixel 0; positions before the start repeat pixel 0.
            for (int i = -radius; i <= radius; i++) {
                int c = origem[base + limitar(i, tamanho) * passo];
                r += (c >> 16) & 0xff;
                g += (c >> 8) & 0xff;
                b += c & 0xff;
            }
            for (int i = 0; i < tamanho; i++) {
                int pos = base + i * passo;
                destino[pos] = (origem[pos] & 0xff000000) | ((r / janela) << 16) | ((g / janela) << 8) | (b / janela);
                // Slides the window one pixel: the leftmost pixel leaves and the next one enters,
                // both clamped to the line.
                int sai = origem[base + limitar(i - radius, tamanho) * passo];
                int entra = origem[base + limitar(i + radius + 1, tamanho) * passo];
                r += ((entra >> 16) & 0xff) - ((sai >> 16) & 0xff);
                g += ((entra >> 8) & 0xff) - ((sai >> 8) & 0xff);
                b += (entra & 0xff) - (sai & 0xff);
            }
        }
    }

    private static int limitar(int i, int tamanho) {
        return Math.max(0, Math.min(tamanho - 1, i));
    }
}
