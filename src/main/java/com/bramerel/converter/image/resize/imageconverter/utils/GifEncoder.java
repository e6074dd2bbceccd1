package com.bramerel.converter.image.resize.imageconverter.utils;

import android.graphics.Bitmap;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Per-frame parts of a GIF89a writer. The caller writes the header, screen descriptor, extension
 * blocks, image descriptors and trailer itself; this class reads a frame's pixels, reduces them to
 * a 256-entry palette and writes the palette and the LZW-coded image data.
 */
public class GifEncoder {
    private static final int MAX_COLORS = 256;
    private static final int MAX_CODE_BITS = 12;
    private static final int MAX_CODES = 1 << MAX_CODE_BITS;

    public OutputStream out;
    public boolean started;
    public boolean sizeSet;
    public boolean firstFrame = true;
    public int width;
    public int height;
    public Bitmap image;

    /** Size field of a colour table's packed byte: the table holds 2^(colorDepth + 1) entries. */
    public int colorDepth;
    /** One palette index per pixel, row by row. */
    public byte[] indexedPixels;
    /** Palette as r, g, b bytes, 256 entries; entries past the colours found are zero. */
    public byte[] colorTab;
    /** Which palette entries the frame's pixels use. */
    public boolean[] usedEntry;

    /** The current frame as r, g, b bytes, width x height pixels. */
    private byte[] pixels;

    // LZW bit packing state.
    private int bitBuffer;
    private int bitCount;
    private final byte[] block = new byte[255];
    private int blockSize;

    /**
     * Reads {@link #image} into RGB bytes at width x height, scaling the bitmap first when its size
     * differs from the first frame's.
     */
    public void getImagePixels() {
        Bitmap source = image;
        if (source.getWidth() != width || source.getHeight() != height) {
            source = Bitmap.createScaledBitmap(image, width, height, true);
        }
        int[] argb = new int[width * height];
        source.getPixels(argb, 0, width, 0, 0, width, height);
        if (source != image) {
            source.recycle();
        }
        setPixels(argb);
    }

    /** Keeps the rgb part of packed ARGB pixels; alpha is dropped. */
    void setPixels(int[] argb) {
        byte[] rgb = new byte[argb.length * 3];
        for (int i = 0, k = 0; i < argb.length; i++) {
            int c = argb[i];
            rgb[k++] = (byte) (c >> 16);
            rgb[k++] = (byte) (c >> 8);
            rgb[k++] = (byte) c;
        }
        pixels = rgb;
    }

    /**
     * Reduces the frame's colours to at most 256 by median cut over its distinct colours (each
     * cut placed where it leaves the least squared error), then maps every pixel to its nearest
     * palette colour.
     */
    public void analyzePixels() {
        int pixelCount = pixels.length / 3;
        // Count each run of equal neighbours with one map update.
        ColorMap map = new ColorMap();
        int run = 0;
        int runColor = rgbAt(0);
        for (int k = 0; k < pixels.length; k += 3) {
            int rgb = rgbAt(k);
            if (rgb != runColor) {
                map.add(runColor, run);
                runColor = rgb;
                run = 0;
            }
            run++;
        }
        map.add(runColor, run);

        // Distinct colours and how many pixels have each.
        int distinct = map.size;
        int[] colors = new int[distinct];
        int[] weights = new int[distinct];
        for (int s = 0, n = 0; s < map.keys.length; s++) {
            if (map.keys[s] != ColorMap.EMPTY) {
                colors[n] = map.keys[s];
                weights[n] = map.values[s];
                n++;
            }
        }

        List<Box> boxes = medianCut(colors, weights);

        colorTab = new byte[MAX_COLORS * 3];
        int paletteSize = boxes.size();
        int[] palette = new int[paletteSize];
        for (int b = 0; b < paletteSize; b++) {
            Box box = boxes.get(b);
            int r = (int) ((box.sum[0] + box.count / 2) / box.count);
            int g = (int) ((box.sum[1] + box.count / 2) / box.count);
            int bl = (int) ((box.sum[2] + box.count / 2) / box.count);
            palette[b] = (r << 16) | (g << 8) | bl;
            colorTab[b * 3] = (byte) r;
            colorTab[b * 3 + 1] = (byte) g;
            colorTab[b * 3 + 2] = (byte) bl;
        }

        // Nearest palette entry for each distinct colour, stored back in the map so the per-pixel
        // pass is one lookup. The colour's own box is a close first guess that speeds the search.
        NearestSearch search = new NearestSearch(palette);
        for (int b = 0; b < paletteSize; b++) {
            Box box = boxes.get(b);
            for (int i = box.lo; i < box.hi; i++) {
                map.values[map.slot(colors[i])] = search.nearest(colors[i], b);
            }
        }

        indexedPixels = new byte[pixelCount];
        usedEntry = new boolean[MAX_COLORS];
        int lastColor = -1;
        int index = 0;
        for (int i = 0, k = 0; i < pixelCount; i++, k += 3) {
            int rgb = rgbAt(k);
            if (rgb != lastColor) {
                index = map.values[map.slot(rgb)];
                usedEntry[index] = true;
                lastColor = rgb;
            }
            indexedPixels[i] = (byte) index;
        }
        colorDepth = 7;
        pixels = null;
    }

    private int rgbAt(int k) {
        return ((pixels[k] & 0xff) << 16) | ((pixels[k + 1] & 0xff) << 8) | (pixels[k + 2] & 0xff);
    }

    /**
     * Splits the colour set into at most 256 boxes, always splitting the box with the largest
     * squared error. With 256 or fewer distinct colours every colour ends in its own box.
     */
    private static List<Box> medianCut(int[] colors, int[] weights) {
        List<Box> boxes = new ArrayList<>();
        boxes.add(new Box(colors, weights, 0, colors.length));
        while (boxes.size() < MAX_COLORS) {
            Box worst = null;
            for (Box box : boxes) {
                if (box.hi - box.lo > 1 && (worst == null || box.error() > worst.error())) {
                    worst = box;
                }
            }
            if (worst == null) {
                break;
            }
            boxes.add(split(worst, colors, weights));
        }
        return boxes;
    }

    /** Cuts the box across its widest-spread channel; the box keeps the lower part. */
    private static Box split(Box box, int[] colors, int[] weights) {
        int channel = 0;
        for (int c = 1; c < 3; c++) {
            if (box.channelError(c) > box.channelError(channel)) {
                channel = c;
            }
        }
        int shift = 16 - 8 * channel;

        long[] count = new long[256];
        for (int i = box.lo; i < box.hi; i++) {
            count[(colors[i] >> shift) & 0xff] += weights[i];
        }
        // Cut after the value that leaves the least squared error on the two sides.
        int min = box.min[channel];
        int max = box.max[channel];
        long leftCount = 0;
        double leftSum = 0;
        double bestError = Double.MAX_VALUE;
        int cut = min;
        for (int v = min; v < max; v++) {
            leftCount += count[v];
            leftSum += (double) v * count[v];
            if (leftCount == 0) {
                continue;
            }
            long rightCount = box.count - leftCount;
            double rightSum = box.sum[channel] - leftSum;
            // Total error minus the constant sum of squares.
            double error = -(leftSum * leftSum / leftCount) - (rightSum * rightSum / rightCount);
            if (error < bestError) {
                bestError = error;
                cut = v;
            }
        }

        // Partition so colours with channel value <= cut come first.
        int i = box.lo;
        int j = box.hi - 1;
        while (i <= j) {
            if (((colors[i] >> shift) & 0xff) <= cut) {
                i++;
            } else {
                swap(colors, i, j);
                swap(weights, i, j);
                j--;
            }
        }
        Box upper = new Box(colors, weights, i, box.hi);
        box.measure(colors, weights, box.lo, i);
        return upper;
    }

    private static void swap(int[] a, int i, int j) {
        int t = a[i];
        a[i] = a[j];
        a[j] = t;
    }

    /** A range of the distinct colours with their pixel counts, sums and bounds per channel. */
    private static final class Box {
        int lo;
        int hi;
        long count;
        final long[] sum = new long[3];
        final long[] sumSquares = new long[3];
        final int[] min = new int[3];
        final int[] max = new int[3];

        Box(int[] colors, int[] weights, int lo, int hi) {
            measure(colors, weights, lo, hi);
        }

        void measure(int[] colors, int[] weights, int lo, int hi) {
            this.lo = lo;
            this.hi = hi;
            count = 0;
            Arrays.fill(sum, 0);
            Arrays.fill(sumSquares, 0);
            Arrays.fill(min, 255);
            Arrays.fill(max, 0);
            for (int i = lo; i < hi; i++) {
                int w = weights[i];
                count += w;
                for (int c = 0; c < 3; c++) {
                    int v = (colors[i] >> (16 - 8 * c)) & 0xff;
                    sum[c] += (long) v * w;
                    sumSquares[c] += (long) v * v * w;
                    min[c] = Math.min(min[c], v);
                    max[c] = Math.max(max[c], v);
                }
            }
        }

        double channelError(int c) {
            return sumSquares[c] - (double) sum[c] * sum[c] / count;
        }

        double error() {
            return channelError(0) + channelError(1) + channelError(2);
        }
    }

    /** Nearest palette colour by squared RGB distance, searching outward in green order. */
    private static final class NearestSearch {
        private final int[] palette;
        private final int[] byGreen;
        private final int[] greens;

        NearestSearch(int[] palette) {
            this.palette = palette;
            int n = palette.length;
            long[] keys = new long[n];
            for (int i = 0; i < n; i++) {
                keys[i] = ((long) ((palette[i] >> 8) & 0xff) << 32) | i;
            }
            Arrays.sort(keys);
            byGreen = new int[n];
            greens = new int[n];
            for (int i = 0; i < n; i++) {
                byGreen[i] = (int) keys[i];
                greens[i] = (int) (keys[i] >>> 32);
            }
        }

        int nearest(int rgb, int guess) {
            int r = (rgb >> 16) & 0xff;
            int g = (rgb >> 8) & 0xff;
            int b = rgb & 0xff;
            int best = guess;
            int bestDistance = distance(palette[guess], r, g, b);
            int start = Arrays.binarySearch(greens, g);
            if (start < 0) {
                start = -start - 1;
            }
            // Entries further away in green alone than the best so far cannot be closer.
            for (int i = start; i < byGreen.length && bestDistance > 0; i++) {
                int dg = greens[i] - g;
                if (dg * dg >= bestDistance) {
                    break;
                }
                int d = distance(palette[byGreen[i]], r, g, b);
                if (d < bestDistance) {
                    bestDistance = d;
                    best = byGreen[i];
                }
            }
            for (int i = start - 1; i >= 0 && bestDistance > 0; i--) {
                int dg = g - greens[i];
                if (dg * dg >= bestDistance) {
                    break;
                }
                int d = distance(palette[byGreen[i]], r, g, b);
                if (d < bestDistance) {
                    bestDistance = d;
                    best = byGreen[i];
                }
            }
            return best;
        }

        private static int distance(int color, int r, int g, int b) {
            int dr = ((color >> 16) & 0xff) - r;
            int dg = ((color >> 8) & 0xff) - g;
            int db = (color & 0xff) - b;
            return dr * dr + dg * dg + db * db;
        }
    }

    /** Open-addressing map from a 24-bit colour to an int (a pixel count, later an index). */
    private static final class ColorMap {
        static final int EMPTY = -1;
        int[] keys = newKeys(1 << 12);
        int[] values = new int[1 << 12];
        int shift = 32 - 12;
        int size;

        private static int[] newKeys(int capacity) {
            int[] k = new int[capacity];
            Arrays.fill(k, EMPTY);
            return k;
        }

        /** Slot holding rgb, or the empty slot where it would go. */
        int slot(int rgb) {
            int mask = keys.length - 1;
            int s = (rgb * 0x9E3779B1) >>> shift;
            while (keys[s] != EMPTY && keys[s] != rgb) {
                s = (s + 1) & mask;
            }
            return s;
        }

        void add(int rgb, int count) {
            int s = slot(rgb);
            if (keys[s] == EMPTY) {
                keys[s] = rgb;
                size++;
            }
            values[s] += count;
            if (size * 2 > keys.length) {
                grow();
            }
        }

        private void grow() {
            int[] oldKeys = keys;
            int[] oldValues = values;
            keys = newKeys(oldKeys.length * 2);
            values = new int[oldKeys.length * 2];
            shift--;
            for (int i = 0; i < oldKeys.length; i++) {
                if (oldKeys[i] != EMPTY) {
                    int s = slot(oldKeys[i]);
                    keys[s] = oldKeys[i];
                    values[s] = oldValues[i];
                }
            }
        }
    }

    /** Writes the colour table: 2^(colorDepth + 1) entries, zero-padded. */
    public void writePalette() throws IOException {
        int length = 3 * (1 << (colorDepth + 1));
        out.write(colorTab, 0, Math.min(colorTab.length, length));
        for (int i = colorTab.length; i < length; i++) {
            out.write(0);
        }
    }

    /**
     * Writes the frame's image data: the minimum code size, the LZW codes in data sub-blocks and
     * the block terminator.
     */
    public void writePixels() throws IOException {
        final int minCodeSize = 8;
        final int clearCode = 1 << minCodeSize;
        final int endCode = clearCode + 1;
        out.write(minCodeSize);
        bitBuffer = 0;
        bitCount = 0;
        blockSize = 0;

        // String table as a hash of (prefix code << 8 | next index) -> code.
        int tableSize = 1 << 13;
        int[] tableKeys = new int[tableSize];
        int[] tableCodes = new int[tableSize];
        Arrays.fill(tableKeys, -1);

        int codeSize = minCodeSize + 1;
        int nextCode = endCode + 1;
        writeCode(clearCode, codeSize);

        int prefix = indexedPixels[0] & 0xff;
        for (int i = 1; i < indexedPixels.length; i++) {
            int k = indexedPixels[i] & 0xff;
            int key = (prefix << 8) | k;
            int s = (key * 0x9E3779B1) >>> 19;
            while (tableKeys[s] != -1 && tableKeys[s] != key) {
                s = (s + 1) & (tableSize - 1);
            }
            if (tableKeys[s] == key) {
                prefix = tableCodes[s];
                continue;
            }
            writeCode(prefix, codeSize);
            if (nextCode < MAX_CODES) {
                tableKeys[s] = key;
                tableCodes[s] = nextCode++;
                // The decoder adds each entry one code later, so widen once the new code
                // no longer fits.
                if (nextCode > (1 << codeSize) && codeSize < MAX_CODE_BITS) {
                    codeSize++;
                }
            } else {
                // Table full: start again with a fresh table.
                writeCode(clearCode, codeSize);
                Arrays.fill(tableKeys, -1);
                codeSize = minCodeSize + 1;
                nextCode = endCode + 1;
            }
            prefix = k;
        }
        writeCode(prefix, codeSize);
        writeCode(endCode, codeSize);

        if (bitCount > 0) {
            addByte(bitBuffer & 0xff);
        }
        flushBlock();
        out.write(0); // block terminator
    }

    /** Packs a code least significant bit first. */
    private void writeCode(int code, int size) throws IOException {
        bitBuffer |= code << bitCount;
        bitCount += size;
        while (bitCount >= 8) {
            addByte(bitBuffer & 0xff);
            bitBuffer >>>= 8;
            bitCount -= 8;
        }
    }

    private void addByte(int b) throws IOException {
        block[blockSize++] = (byte) b;
        if (blockSize == block.length) {
            flushBlock();
        }
    }

    private void flushBlock() throws IOException {
        if (blockSize > 0) {
            out.write(blockSize);
            out.write(block, 0, blockSize);
            blockSize = 0;
        }
    }

    /** Writes a 16-bit value, low byte first. */
    public void writeShort(int value) throws IOException {
        out.write(value & 0xff);
        out.write((value >> 8) & 0xff);
    }

    public void writeString(String s) throws IOException {
        out.write(s.getBytes(StandardCharsets.US_ASCII));
    }
}
