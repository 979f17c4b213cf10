/*
 * Static helpers that turn Android bitmaps into bytes, files or streams, build derived bitmaps
 * (cropped to the screen's aspect ratio, mirrored with a fading reflection, rounded, rotated,
 * scaled, captured from a view or drawn from a drawable) and blur a bitmap in place. Methods with
 * a recycle flag can free their source after making the new bitmap, so callers must stop using the
 * source once they pass true. The scaling overloads end in two scaleBitmap cores: one stretches
 * onto a fresh canvas, the other builds a scale matrix from a scaleMode. The only shared state is
 * one cached Matrix, passed between threads under the class lock.
 */
package app.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;

import androidx.annotation.DrawableRes;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Array;

public class BitmapUtils {
    /**
     * Quality passed to Bitmap.compress by the overloads that take no quality argument; lossless
     * formats such as PNG ignore it.
     */
    private static final int DEFAULT_QUALITY = 90;
    private static final String TAG = StringDecoder.decode("");
    private static final boolean DEBUG = DebugFlags.enabled;
    /**
     * scaleMode values read by the five-argument scaleBitmap; 0 stretches to the exact target
     * size, and 4 is resolved there to 3 or 2 by comparing aspect ratios.
     */
    public static final int FORMAT_DEFAULT_SCALE = 0;
    public static final int SCALE_FIT_BOTH = 1;
    public static final int SCALE_FIT_WIDTH = 2;
    public static final int SCALE_FIT_HEIGHT = 3;
    public static final int SCALE_ERROR = 4;
    /**
     * Single reusable Matrix slot; scaleBitmap takes it out under the class lock, so at most one
     * thread uses it at a time, and puts it back afterwards.
     */
    private static volatile Matrix matrixCache;

    // Blends the color with a black overlay of alpha 0x1F.
    public static int darken(int color) {
        int r = Color.red(color);
        int g = Color.green(color);
        int b = Color.blue(color);
        // a is the overlay's alpha as a fraction of 255, and v is the share of each original
        // channel that survives the blend.
        float a = Color.alpha(520093696) / 255.0f;
        float v = 1.0f - a;
        // Adding 0.5 before the int cast rounds to the nearest value; the result is always fully
        // opaque, whatever the input alpha.
        return Color.argb(255, (int) ((r * v) + 0.5d), (int) ((g * v) + 0.5d), (int) ((b * v) + 0.5d));
    }

    public static byte[] toByteArray(Bitmap bitmap, Bitmap.CompressFormat compressFormat) {
        return compressToBytes(bitmap, compressFormat, DEFAULT_QUALITY);
    }

    public static byte[] compressToBytes(Bitmap bitmap, Bitmap.CompressFormat compressFormat, int quality) {
        // A null or recycled bitmap yields null instead of a throw from compress, so callers must
        // check the result.
        if (bitmap == null || bitmap.isRecycled()) {
            if (DEBUG) {
                Log.e(TAG, StringDecoder.decode("") + bitmap, new Exception());
            }
            return null;
        }
        // 65536 is only the initial capacity and the buffer grows for larger images; compress's
        // boolean result is not checked, so a failed encode returns whatever bytes were written,
        // possibly none.
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(65536);
        bitmap.compress(compressFormat, quality, byteArrayOutputStream);
        return byteArrayOutputStream.toByteArray();
    }

    public static void saveToFile(Bitmap bitmap, File file, Bitmap.CompressFormat compressFormat) {
        saveToFile(bitmap, file, compressFormat, DEFAULT_QUALITY);
    }

    public static void saveToFile(Bitmap bitmap, File file, Bitmap.CompressFormat compressFormat, int quality) {
        // Null or recycled input returns silently: nothing is written and the file is not opened.
        if (bitmap == null || bitmap.isRecycled()) {
            if (DEBUG) {
                Log.e(TAG, StringDecoder.decode("") + bitmap, new Exception());
                return;
            }
            return;
        }
        // try-with-resources closes the stream even if compress throws; failures to open the file
        // land in the same catch and are logged only when DEBUG is set, so the caller gets no
        // signal.
        try (FileOutputStream outputStream = new FileOutputStream(file)) {
            bitmap.compress(compressFormat, quality, outputStream);
        } catch (Exception e) {
            if (DEBUG) {
                Log.e(TAG, StringDecoder.decode(""), e);
            }
        }
    }

    public static void writeToStream(Bitmap bitmap, OutputStream outputStream, Bitmap.CompressFormat compressFormat) {
        writeToStream(bitmap, outputStream, compressFormat, DEFAULT_QUALITY);
    }

    /**
     * The stream belongs to the caller and is neither flushed nor closed here.
     */
    public static void writeToStream(Bitmap bitmap, OutputStream outputStream, Bitmap.CompressFormat compressFormat, int quality) {
        if (bitmap == null || bitmap.isRecycled()) {
            if (DEBUG) {
                Log.e(TAG, StringDecoder.decode("") + bitmap, new Exception());
                return;
            }
            return;
        }
        // Failures are swallowed; with DEBUG only the exception text is logged, without its stack
        // trace.
        try {
            bitmap.compress(compressFormat, quality, outputStream);
        } catch (Exception e) {
            if (DEBUG) {
                Log.i(TAG, StringDecoder.decode("") + e);
            }
        }
    }

    // Decodes the resource unscaled and crops it, centred, to the screen's aspect ratio.
    public static Bitmap decodeResourceCropped(Context context, @DrawableRes int resId) {
        int screenWidth = ScreenUtils.getScreenWidth();
        int screenHeight = ScreenUtils.getScreenHeight();
        float screenRatio = (float) screenWidth / screenHeight;
        if (DEBUG) {
            Logger.debug(TAG, StringDecoder.decode("") + screenWidth + StringDecoder.decode("") + screenHeight + StringDecoder.decode("") + screenRatio);
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // inScaled false keeps the resource's stored pixel size instead of scaling it to the
        // device density, so the crop math works in real pixels.
        options.inScaled = false;
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId, options);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float bitmapRatio = (float) width / height;
        if (DEBUG) {
            Logger.debug(TAG, StringDecoder.decode("") + width + StringDecoder.decode("") + height + StringDecoder.decode("") + bitmapRatio);
        }
        // Exact float comparison: any difference in ratio, however small, triggers a crop.
        if (bitmapRatio != screenRatio) {
            if (bitmapRatio > screenRatio) {
                // Source wider than the screen: keep the full height and a centred band
                // screenWidth*height/screenHeight wide; a 1200x1600 image on a 1080x1920 screen
                // keeps 900 columns starting at x=150.
                bitmap = Bitmap.createBitmap(bitmap, (width - ((screenWidth * height) / screenHeight)) / 2, 0, (screenWidth * height) / screenHeight, height);
            } else {
                // Source taller than the screen: keep the full width and a centred band
                // screenHeight*width/screenWidth high; a 900x2000 image on the same screen keeps
                // 1600 rows starting at y=200.
                bitmap = Bitmap.createBitmap(bitmap, 0, (height - ((screenHeight * width) / screenWidth)) / 2, width, (screenHeight * width) / screenWidth);
            }
        }
        if (DEBUG) {
            Logger.debug(TAG, StringDecoder.decode("") + bitmap.getWidth() + StringDecoder.decode("") + bitmap.getHeight());
        }
        return bitmap;
    }

    /**
     * Defaults to a reflection 40% of the source height with a 4-pixel gap.
     */
    public static Bitmap addReflection(Bitmap bitmap) {
        return addReflection(bitmap, 0.4f);
    }

    public static Bitmap addReflection(Bitmap bitmap, float ratio) {
        return addReflection(bitmap, ratio, 4);
    }

    public static Bitmap addReflection(Bitmap bitmap, float ratio, int gap) {
        // Ratios outside (0, 1] return null, not the input bitmap.
        if (ratio <= 0.0f || ratio > 1.0f) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Example: height 100 and ratio 0.4 give a 40-row reflection and a 140-row result.
        int reflectionHeight = (int) (height * ratio);
        Matrix matrix = new Matrix();
        // A negative y scale mirrors vertically, so createBitmap returns the bottom
        // reflectionHeight rows upside down.
        matrix.preScale(1.0f, -1.0f);
        Bitmap reflection = Bitmap.createBitmap(bitmap, 0, height - reflectionHeight, width, reflectionHeight, matrix, false);
        Bitmap result = Bitmap.createBitmap(width, reflectionHeight + height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(bitmap, 0.0f, 0.0f, null);
        Paint paint = new Paint();
        float reflectionTop = height + gap;
        // A default Paint fills the gap band between the image and its reflection with opaque
        // black.
        canvas.drawRect(0.0f, height, width, reflectionTop, paint);
        canvas.drawBitmap(reflection, 0.0f, reflectionTop, null);
        Paint gradientPaint = new Paint();
        gradientPaint.setShader(new LinearGradient(0.0f, bitmap.getHeight(), 0.0f, result.getHeight() + gap, 1895825407, 16777215, Shader.TileMode.CLAMP));
        // DST_IN keeps what is already drawn and multiplies its alpha by the gradient's alpha, so
        // the band below the original takes on the gradient's transparency from top to bottom.
        gradientPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas.drawRect(0.0f, height, width, result.getHeight() + gap, gradientPaint);
        if (DEBUG) {
            Log.i(TAG, StringDecoder.decode("") + width + StringDecoder.decode("") + height + StringDecoder.decode("") + result.getWidth() + StringDecoder.decode("") + result.getHeight());
        }
        return result;
    }

    public static Bitmap toRoundedCorners(Bitmap bitmap, float radius) {
        // Source pixels outside the rounded shape end up transparent: the canvas is cleared, the
        // rounded rectangle is drawn anti-aliased, and SRC_IN then draws the bitmap only where
        // that shape has coverage.
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        RectF rectF = new RectF(rect);
        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        // Under SRC_IN only this paint's alpha matters, not its color.
        paint.setColor(-12434878);
        canvas.drawRoundRect(rectF, radius, radius, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }

    public static Bitmap captureView(View view, Float scale) {
        int width = view.getWidth();
        int height = view.getHeight();
        Bitmap bitmap = null;
        // A view that has not been laid out has zero size and yields null, as does running out of
        // memory below.
        if (width > 0 && height > 0) {
            try {
                // Sizes are truncated: a 301-pixel view at scale 0.5 gives a 150-pixel bitmap.
                int scaledWidth = (int) (view.getWidth() * scale);
                int scaledHeight = (int) (view.getHeight() * scale);
                if (DEBUG) {
                    Log.i(TAG, StringDecoder.decode("") + scaledWidth + StringDecoder.decode("") + scaledHeight + StringDecoder.decode("") + scale);
                }
                bitmap = Bitmap.createBitmap(scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                // Offsets by the view's scroll position so scrolled content is drawn where it
                // appears on screen.
                canvas.translate(-view.getScrollX(), -view.getScrollY());
                canvas.scale(scale, scale);
                // Cancels any pending long press and requests focus on the live view before
                // drawing, so capturing changes the view's state.
                view.cancelLongPress();
                view.requestFocus();
                view.draw(canvas);
            } catch (OutOfMemoryError e) {
                if (DEBUG) {
                    Log.e(TAG, StringDecoder.decode(""), e);
                }
            }
        }
        return bitmap;
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        // Drawables without an intrinsic size report -1, which createBitmap rejects; use the sized
        // overload for those.
        return drawableToBitmap(drawable, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
    }

    public static Bitmap drawableToBitmap(Drawable drawable, int width, int height) {
        // Opaque drawables get RGB_565, half the memory of ARGB_8888 but with no alpha channel.
        Bitmap bitmap = Bitmap.createBitmap(width, height, drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        // setBounds changes the drawable instance itself, so anyone else drawing the same drawable
        // sees the new bounds.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    // Stack blur of the RGB channels in place, first along rows, then along columns; alpha is kept.
    public static void stackBlur(Bitmap bitmap, int radius) {
        // A radius below 1, a null bitmap or an empty bitmap leaves the input untouched.
        if (radius < 1 || bitmap == null || bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0) {
            return;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int pixelCount = width * height;
        int[] pixels = new int[pixelCount];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        int maxX = width - 1;
        int maxY = height - 1;
        // div is the window size 2r+1; each pixel in the window is weighted r+1 minus its distance
        // from the centre, so r=2 gives weights 1,2,3,2,1.
        int div = (radius + radius) + 1;
        // These three arrays of width*height hold the row pass's RGB averages for the column pass,
        // so memory use is about four times the pixel array.
        int[] reds = new int[pixelCount];
        int[] greens = new int[pixelCount];
        int[] blues = new int[pixelCount];
        int[] edgeOffsets = new int[Math.max(width, height)];
        // divSum is r+1, so divSumSquared is the total weight (r+1)^2: 9 for r=2, since
        // 1+2+3+2+1=9.
        int divSum = (div + 1) >> 1;
        int divSumSquared = divSum * divSum;
        // divTable[s] = s/(r+1)^2 turns a weighted sum into an average without a division per
        // pixel; the largest sum, 255*(r+1)^2, stays inside the 256*(r+1)^2 entries.
        int[] divTable = new int[divSumSquared * 256];
        for (int k = 0; k < divSumSquared * 256; k++) {
            divTable[k] = k / divSumSquared;
        }
        // Ring buffer of div RGB triples holding the pixels currently in the window; stackPointer
        // marks the centre entry.
        int[][] stack = (int[][]) Array.newInstance(int.class, div, 3);
        int weightBase = radius + 1;
        int index = 0;
        int rowOffset = 0;
        for (int y = 0; y < height; y++) {
            int redSum = 0;
            int greenSum = 0;
            int blueSum = 0;
            int redOutSum = 0;
            int greenOutSum = 0;
            int blueOutSum = 0;
            int redInSum = 0;
            int greenInSum = 0;
            int blueInSum = 0;
            // Primes the window for x=0: offsets below 0 repeat the row's first pixel and those
            // above maxX its last, so edges are padded with their own value.
            for (int k = -radius; k <= radius; k++) {
                int pixel = pixels[index + Math.min(maxX, Math.max(k, 0))];
                int[] entry = stack[k + radius];
                entry[0] = (pixel & 0xff0000) >> 16;
                entry[1] = (pixel & 0xff00) >> 8;
                entry[2] = pixel & 0xff;
                int weight = weightBase - Math.abs(k);
                redSum += entry[0] * weight;
                greenSum += entry[1] * weight;
                blueSum += entry[2] * weight;
                // The out sums collect the centre and left half (k<=0), the in sums the right
                // half; together they let each slide update the weighted sum in constant time.
                if (k > 0) {
                    redInSum += entry[0];
                    greenInSum += entry[1];
                    blueInSum += entry[2];
                } else {
                    redOutSum += entry[0];
                    greenOutSum += entry[1];
                    blueOutSum += entry[2];
                }
            }
            int stackPointer = radius;
            for (int x = 0; x < width; x++) {
                // Stores the average for the current window before sliding it one pixel to the
                // right.
                reds[index] = divTable[redSum];
                greens[index] = divTable[greenSum];
                blues[index] = divTable[blueSum];
                // Sliding step: subtracting the out sum lowers every left-half weight by one, the
                // oldest entry leaves and is overwritten with the pixel r+1 to the right (clamped
                // at maxX), adding the in sum raises every right-half weight by one, then the new
                // centre entry moves from the in half to the out half.
                int nextRedSum = redSum - redOutSum;
                int nextGreenSum = greenSum - greenOutSum;
                int nextBlueSum = blueSum - blueOutSum;
                int[] entry = stack[((stackPointer - radius) + div) % div];
                int nextRedOutSum = redOutSum - entry[0];
                int nextGreenOutSum = greenOutSum - entry[1];
                int nextBlueOutSum = blueOutSum - entry[2];
                // Filled only on the first row and reused by later rows, since the clamped column
                // index does not depend on y.
                if (y == 0) {
                    edgeOffsets[x] = Math.min(x + radius + 1, maxX);
                }
                int pixel = pixels[rowOffset + edgeOffsets[x]];
                entry[0] = (pixel & 0xff0000) >> 16;
                entry[1] = (pixel & 0xff00) >> 8;
                entry[2] = pixel & 0xff;
                int nextRedInSum = redInSum + entry[0];
                int nextGreenInSum = greenInSum + entry[1];
                int nextBlueInSum = blueInSum + entry[2];
                redSum = nextRedSum + nextRedInSum;
                greenSum = nextGreenSum + nextGreenInSum;
                blueSum = nextBlueSum + nextBlueInSum;
                stackPointer++;
                stackPointer %= div;
                int[] current = stack[stackPointer % div];
                redOutSum = nextRedOutSum + current[0];
                greenOutSum = nextGreenOutSum + current[1];
                blueOutSum = nextBlueOutSum + current[2];
                redInSum = nextRedInSum - current[0];
                greenInSum = nextGreenInSum - current[1];
                blueInSum = nextBlueInSum - current[2];
                index++;
            }
            rowOffset += width;
        }
        // Column pass: the same sliding window runs down each column over the row-pass averages
        // and writes the result back into pixels.
        for (int x = 0; x < width; x++) {
            int k = -radius;
            int offset = k * width;
            int redSum = 0;
            int greenSum = 0;
            int blueSum = 0;
            int redOutSum = 0;
            int greenOutSum = 0;
            int blueOutSum = 0;
            int redInSum = 0;
            int greenInSum = 0;
            int blueInSum = 0;
            for (; k <= radius; k++) {
                // Rows above the top clamp to row 0 through Math.max, and offset stops advancing
                // at the last row, so images shorter than the window repeat their bottom row.
                int source = Math.max(0, offset) + x;
                int[] entry = stack[k + radius];
                entry[0] = reds[source];
                entry[1] = greens[source];
                entry[2] = blues[source];
                int weight = weightBase - Math.abs(k);
                redSum += reds[source] * weight;
                greenSum += greens[source] * weight;
                blueSum += blues[source] * weight;
                if (k > 0) {
                    redInSum += entry[0];
                    greenInSum += entry[1];
                    blueInSum += entry[2];
                } else {
                    redOutSum += entry[0];
                    greenOutSum += entry[1];
                    blueOutSum += entry[2];
                }
                if (k < maxY) {
                    offset += width;
                }
            }
            int stackPointer = radius;
            int target = x;
            for (int y = 0; y < height; y++) {
                // Keeps each pixel's original alpha byte and replaces only the RGB bytes with the
                // averages.
                pixels[target] = (pixels[target] & ~0xffffff) | (divTable[redSum] << 16) | (divTable[greenSum] << 8) | divTable[blueSum];
                int nextRedSum = redSum - redOutSum;
                int nextGreenSum = greenSum - greenOutSum;
                int nextBlueSum = blueSum - blueOutSum;
                int[] entry = stack[((stackPointer - radius) + div) % div];
                int nextRedOutSum = redOutSum - entry[0];
                int nextGreenOutSum = greenOutSum - entry[1];
                int nextBlueOutSum = blueOutSum - entry[2];
                // Filled only for column 0 and reused by all columns: the start offset of row
                // y+r+1, clamped to the last row; the row pass has finished with this array, so
                // overwriting its entries does not disturb it.
                if (x == 0) {
                    edgeOffsets[y] = Math.min(y + weightBase, maxY) * width;
                }
                int source = edgeOffsets[y] + x;
                entry[0] = reds[source];
                entry[1] = greens[source];
                entry[2] = blues[source];
                int nextRedInSum = redInSum + entry[0];
                int nextGreenInSum = greenInSum + entry[1];
                int nextBlueInSum = blueInSum + entry[2];
                redSum = nextRedSum + nextRedInSum;
                greenSum = nextGreenSum + nextGreenInSum;
                blueSum = nextBlueSum + nextBlueInSum;
                stackPointer++;
                stackPointer %= div;
                int[] current = stack[stackPointer];
                redOutSum = nextRedOutSum + current[0];
                greenOutSum = nextGreenOutSum + current[1];
                blueOutSum = nextBlueOutSum + current[2];
                redInSum = nextRedInSum - current[0];
                greenInSum = nextGreenInSum - current[1];
                blueInSum = nextBlueInSum - current[2];
                target += width;
            }
        }
        // setPixels needs a mutable bitmap; the whole blurred image is written back in one call.
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
    }

    public static Bitmap rotate(Bitmap bitmap, int degree, boolean recycle) {
        // Zero degrees returns the same instance and skips recycling, even when recycle is true.
        if (degree == 0) {
            return bitmap;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        // filter=true smooths the resampling; for angles that are not multiples of 90 the output
        // grows to the rotated image's bounding box.
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
        // The source is freed after the copy is made, so the caller must not use it afterwards.
        if (recycle) {
            bitmap.recycle();
        }
        return rotated;
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height, Bitmap.Config config, boolean recycle) {
        if (bitmap == null) {
            return null;
        }
        // Stretches to exactly width x height without keeping the aspect ratio; non-positive sizes
        // make createBitmap throw rather than return null.
        Bitmap scaled = Bitmap.createBitmap(width, height, config);
        if (scaled == null) {
            return null;
        }
        // Copies the density so the scaled bitmap is treated as having the source's density when
        // drawn.
        scaled.setDensity(bitmap.getDensity());
        Canvas canvas = new Canvas(scaled);
        // Adds anti-aliasing and bitmap filtering to every draw on this canvas, smoothing the
        // scaled result.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), new Rect(0, 0, width, height), null);
        if (recycle) {
            bitmap.recycle();
        }
        return scaled;
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height, boolean recycle) {
        return scaleBitmap(bitmap, width, height, Bitmap.Config.ARGB_8888, recycle);
    }

    public static Bitmap fitBitmap(Bitmap bitmap, int width, int height, boolean recycle) {
        // Non-positive targets return the input as it is, without recycling it.
        if (width <= 0 || height <= 0) {
            return bitmap;
        }
        int srcWidth = bitmap.getWidth();
        int srcHeight = bitmap.getHeight();
        // A source that reaches the target in either dimension is stretched to exactly width x
        // height, and its aspect ratio is not kept.
        if (srcWidth >= width || srcHeight >= height) {
            return scaleBitmap(bitmap, width, height, recycle);
        }
        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas();
        canvas.setBitmap(output);
        float scaleX = (float) width / srcWidth;
        float scaleY = (float) height / srcHeight;
        if (scaleX > 1.0f || scaleY > 1.0f) {
            // A source smaller in both dimensions is centred unscaled on a transparent canvas;
            // 50x40 into 100x100 is drawn at (25, 30).
            canvas.drawBitmap(bitmap, (width - srcWidth) / 2, (height - srcHeight) / 2, null);
        } else {
            Matrix matrix = new Matrix();
            matrix.setScale(scaleX, scaleY);
            canvas.drawBitmap(bitmap, matrix, null);
        }
        if (recycle) {
            bitmap.recycle();
        }
        return output;
    }

    /**
     * The target size is truncated: 101 pixels at scale 0.5 become 50; mode 0 then stretches to
     * that size.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, boolean recycle, float scale) {
        return scaleBitmap(bitmap, recycle, (int) (bitmap.getWidth() * scale), (int) (bitmap.getHeight() * scale), 0);
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, boolean recycle, int width, int height) {
        return scaleBitmap(bitmap, recycle, width, height, 0);
    }

    // scaleMode 0 scales to exactly width x height, 1 fits inside keeping the aspect ratio,
    // 2 keeps the width, 3 keeps the height, 4 picks 3 for a wider source and 2 otherwise.
    public static Bitmap scaleBitmap(Bitmap bitmap, boolean recycle, int width, int height, int scaleMode) {
        int mode;
        Class<BitmapUtils> cls = BitmapUtils.class;
        int srcWidth = bitmap.getWidth();
        int srcHeight = bitmap.getHeight();
        // Same size returns the input instance itself, never recycled.
        if (width == srcWidth && height == srcHeight) {
            if (DEBUG) {
                Log.i(TAG, StringDecoder.decode("") + bitmap + StringDecoder.decode("") + width + StringDecoder.decode("") + height);
            }
            return bitmap;
        }
        float sourceWidth = srcWidth;
        float sourceHeight = srcHeight;
        float sourceRatio = sourceWidth / sourceHeight;
        float targetWidth = width;
        float targetHeight = height;
        float targetRatio = targetWidth / targetHeight;
        float ratioDiff = sourceRatio - targetRatio;
        // Nearly equal aspect ratios force mode 0, so equal-ratio targets are scaled straight to
        // width x height.
        if (isNearZero(ratioDiff)) {
            mode = 0;
        } else {
            mode = scaleMode;
        }
        if (4 == mode) {
            // A source wider than the target keeps the target height, a narrower one keeps the
            // width; either way the result covers the target box.
            mode = sourceRatio > targetRatio ? SCALE_FIT_HEIGHT : SCALE_FIT_WIDTH;
        }
        // Mode 0 and any value other than 1, 2 or 3 leave targetWidth and targetHeight as given,
        // which stretches the source to them.
        if (mode != SCALE_FIT_BOTH) {
            if (mode != SCALE_FIT_WIDTH) {
                if (mode != SCALE_FIT_HEIGHT) {
                    if (mode == 4) {
                        throw new RuntimeException(StringDecoder.decode(""));
                    }
                } else {
                    // Mode 3 keeps the height and derives the width from the source ratio: 400x200
                    // into 100x100 gives 200x100.
                    targetWidth = targetHeight * sourceRatio;
                }
            } else {
                // Mode 2 keeps the width and derives the height: 400x200 into 100x100 gives
                // 100x50.
                targetHeight = targetWidth / sourceRatio;
            }
        } else if (sourceRatio > targetRatio) {
            targetHeight = targetWidth / sourceRatio;
        } else {
            targetWidth = targetHeight * sourceRatio;
        }
        // Scale factors are relative to the source; 400x200 fitted to 100x50 gives 0.25 on both
        // axes.
        float scaleX = targetWidth / sourceWidth;
        float scaleY = targetHeight / sourceHeight;
        if (DEBUG) {
            Log.i(TAG, StringDecoder.decode("") + scaleMode + StringDecoder.decode("") + mode + StringDecoder.decode("") + width + StringDecoder.decode("") + height + StringDecoder.decode("") + srcWidth + StringDecoder.decode("") + srcHeight + StringDecoder.decode("") + targetWidth + StringDecoder.decode("") + targetHeight + StringDecoder.decode("") + scaleX + StringDecoder.decode("") + scaleY + StringDecoder.decode("") + isNearZero((scaleY / scaleX) - 1.0f));
        }
        Matrix cached;
        // Takes the cached matrix out of the slot under the class lock, so two threads never share
        // one; a thread that finds the slot empty allocates its own.
        synchronized (cls) {
            cached = matrixCache;
            matrixCache = null;
        }
        Matrix matrix = cached == null ? new Matrix() : cached;
        matrix.setScale(scaleX, scaleY);
        Bitmap scaled = Bitmap.createBitmap(bitmap, 0, 0, srcWidth, srcHeight, matrix, true);
        // Puts the matrix back only if no other thread refilled the slot in the meantime;
        // otherwise it is dropped.
        synchronized (cls) {
            if (matrixCache == null) {
                matrixCache = matrix;
            }
        }
        // Immutable sources are never recycled here even when recycle is true, unlike rotate and
        // the other scaleBitmap.
        if (recycle && bitmap.isMutable()) {
            bitmap.recycle();
        }
        if (DEBUG) {
            Log.i(TAG, StringDecoder.decode("") + srcWidth + StringDecoder.decode("") + srcHeight + StringDecoder.decode("") + scaled.getWidth() + StringDecoder.decode("") + scaled.getHeight());
        }
        return scaled;
    }

    /**
     * Open interval of ±1e-4: 1920x1080 and 1280x720 give identical ratios, while 1366x768 differs
     * from them by about 0.0009 and is not near zero.
     */
    public static boolean isNearZero(float value) {
        return ((double) value) > -1.0E-4d && ((double) value) < 1.0E-4d;
    }
}
