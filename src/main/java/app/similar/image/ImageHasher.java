/*
 * Computes a 64-entry perceptual hash and a sharpness score for an image, and compares two hashes.
 * A caller decodes a file with decodeSampled, which uses computeSampleSize to shrink large images,
 * and shrinks the result again with scaleTo32. The 32 by 32 bitmap then goes to hash, which grays
 * the pixels, runs dct and thresholds the low-frequency corner, and to edgeDensity. isSimilar
 * allows more differing entries when two shots are close in time. dct reads the scales table,
 * which initScales fills in the constructor.
 */
package app.similar.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

public class ImageHasher {

    /**
     * DCT weight per frequency index, read by dct: 1/√2 (about 0.7071) for index 0 and 1.0 for
     * indices 1 to 31.
     */
    public double[] scales;

    public ImageHasher() {
        initScales();
    }

    /**
     * Scales each axis by 32 over its own size, so the aspect ratio is not kept; a 128 by 96
     * bitmap gets factors 0.25 and about 0.333. The false argument turns off filtering during the
     * resample.
     */
    public Bitmap scaleTo32(Bitmap source) {
        if (source == null) {
            return null;
        }
        int imageWidth = source.getWidth();
        int imageHeight = source.getHeight();

        Matrix matrix = new Matrix();
        float scaleWidth = ((float) 32) / imageWidth;
        float scaleHeight = ((float) 32) / imageHeight;
        matrix.postScale(scaleWidth, scaleHeight);
        return Bitmap.createBitmap(source, 0, 0, imageWidth, imageHeight, matrix, false);
    }

    /**
     * Decodes twice. The first pass, with inJustDecodeBounds set, only fills outWidth and
     * outHeight, and computeSampleSize turns them into inSampleSize for the real decode.
     * BitmapFactory returns null when the file cannot be decoded, and that null is passed on.
     */
    public Bitmap decodeSampled(String pathName) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(pathName, options);

        options.inSampleSize = computeSampleSize(options);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(pathName, options);
    }

    //处理图片
    public int[] hash(Bitmap source) {
        // Expects a 32 by 32 bitmap: dct reads exactly 1024 values in rows of 32, and the 8 by 8
        // loops index rows by imageWidth, which only matches that layout when the width is 32.
        int imageWidth = source.getWidth();
        int imageHeight = source.getHeight();
        int len = imageWidth * imageHeight;
        int[] pixels = new int[len];
        source.getPixels(pixels, 0, imageWidth, 0, 0, imageWidth, imageHeight);
        // convert every pixel to an opaque gray value
        for (int i = 0; i < len; i++) {
            // Weights red, green and blue by 0.3, 0.59 and 0.11 and truncates. For example, red
            // 128, green 64 and blue 192 give 38.4 + 37.76 + 21.12 = 97.28, so gray 97.
            int grayColor = (int) ((float) ((0x00FF0000 & pixels[i]) >> 16) * 0.3 + (float) ((0x0000FF00 & pixels[i]) >> 8) * 0.59 + (float) (0x000000FF & pixels[i]) * 0.11);
            pixels[i] = 0xff000000 | grayColor << 16 | grayColor << 8 | grayColor;
        }
        int[] quantizedDCT = dct(pixels);
        double averageQuantizedDCT = 0.0;
        for (int i = 0; i < 8; i++) {
            for (int j = 0; j < 8; j++) {
                averageQuantizedDCT += (double) quantizedDCT[(i * imageWidth) + j];
            }
        }
        // Takes the DC term at index 0 out of the sum, so the mean covers only the other 63
        // coefficients of the 8 by 8 block.
        if (quantizedDCT[0] != 0) {
            averageQuantizedDCT -= (double) quantizedDCT[0];
        }
        averageQuantizedDCT = averageQuantizedDCT / (double) 63;
        int[] hash = new int[64];
        for (int i = 0; i < 8; i++) {
            for (int j = 0; j < 8; j++) {
                // Coefficients above the mean become 0, and the rest, including one equal to the
                // mean, become 1, in row-major order.
                if ((double) quantizedDCT[(i * imageWidth) + j] > averageQuantizedDCT) {
                    hash[(i * 8) + j] = 0x00;
                } else {
                    hash[(i * 8) + j] = 0x01;
                }
            }
        }
        return hash;
    }

    //是否相似
    public boolean isSimilar(int[] hash1, int[] hash2, long dateDiff) {
        // Hamming distance over equal-length arrays; arrays of different length are never similar.
        int distance = 0;
        if (hash1.length == hash2.length) {
            for (int i = 0; i < hash1.length; i++) {
                if (hash1[i] != hash2[i]) {
                    distance++;
                }
            }
        } else return false;

        // The allowed distance widens as shots get closer in time. dateDiff is in ms and its sign
        // is ignored. Distance under 14 always matches, under 19 within 3 s, under 21 within 2 s,
        // and under 25 within 1 s. Example: distance 20 passes at 1500 ms but not at 2500 ms.
        if (distance < 14) {
            return true;
        } else {
            if (Math.abs(dateDiff) <= 3 * 1000 && distance < 19) {
                return true;
            } else if (Math.abs(dateDiff) <= 2 * 1000 && distance < 21) {
                return true;
            } else if (Math.abs(dateDiff) <= 1 * 1000 && distance < 25) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Two-dimensional DCT over a 32 by 32 row-major grid. Each coefficient (u, v) sums all 1024
     * inputs weighted by two cosines, so the transform takes 1024 × 1024 inner steps. The result
     * is scaled by scales[u]·scales[v]/4 and truncated by the int cast.
     */
    public final int[] dct(int[] grayValues) {

        int size = 32 * 32;
        int[] quantizedDCT = new int[size];
        for (int u = 0; u < 32; u++) {
            for (int v = 0; v < 32; v++) {
                double sum = 0.0;
                for (int i = 0; i < 32; i++) {
                    for (int j = 0; j < 32; j++) {
                        sum += Math.cos(((2 * i + 1) / (2.0 * 32)) * u * Math.PI)
                                * Math.cos(((2 * j + 1) / (2.0 * 32)) * v * Math.PI)
                                * (grayValues[(i * 32) + j]);
                    }
                }
                sum *= (((scales[u] * scales[v]) / 4.0));
                quantizedDCT[(u * 32) + v] = (int) sum;
            }
        }
        return quantizedDCT;
    }

    /**
     * When either side is over 128, each side's ratio to 128 is rounded and the smaller ratio is
     * used. For 4000 by 3000 this gives round(31.25) = 31 and round(23.44) = 23, so 23.
     * BitmapFactory treats any value at or below 1 as 1, including a rounded 0 from a side under
     * 64.
     */
    public final int computeSampleSize(BitmapFactory.Options options) {
        int targetWidth = 128;
        int targetHeight = 128;
        double sampleSize = 1.0D;
        int dstWidth = options.outWidth;
        int dstHeight = options.outHeight;
        if (dstWidth > targetWidth || dstHeight > targetHeight) {
            int ratioW = Math.round(dstWidth / (float) targetWidth);
            int ratioH = Math.round(dstHeight / (float) targetHeight);
            sampleSize = (ratioW >= ratioH) ? ratioH : ratioW;
        }
        return (int) sampleSize;
    }

    public final void initScales() {
        scales = new double[32];
        for (int i = 1; i < 32; i++) {
            scales[i] = 1.0;
        }
        scales[0] = 1.0 / Math.sqrt(2.0);
    }

    /**
     * Scores sharpness from each pixel's differences to its right and lower neighbours. For every
     * pixel except the last row and column, it adds both the Euclidean length and the sum of
     * absolute values of the two differences, then divides by the count of all pixels. For 32 by
     * 32 that is 961 terms over 1024. The differences are taken on whole packed int pixel values,
     * not per channel.
     */
    public double edgeDensity(Bitmap bitmap) {
        double edge = 0.0;
        int imageWidth = bitmap.getWidth();
        int imageHeight = bitmap.getHeight();
        int len = imageWidth * imageHeight;
        int total = len;
        int[] pixels = new int[len];
        bitmap.getPixels(pixels, 0, imageWidth, 0, 0, imageWidth, imageHeight);
        for (int y = 0; y < imageHeight - 1; y++) {
            for (int x = 0; x < imageWidth - 1; x++) {

                edge += Math.sqrt(Math.pow((pixels[x + (y + 1) * imageWidth] - pixels[x + y * imageWidth]), 2) + Math.pow((pixels[(x + 1) + y * imageWidth] - pixels[x + y * imageWidth]), 2));
                edge += Math.abs(pixels[x + (y + 1) * imageWidth] - pixels[x + y * imageWidth]) + Math.abs(pixels[(x + 1) + y * imageWidth] - pixels[x + y * imageWidth]);
            }
        }
        return edge / total;
    }
}
