/*
 * Decodes images in the container format parsed by KpgUtil into Fresco static bitmaps. decode
 * records the parsed size on the EncodedImage, then decodeKpg reads the header and picks one of
 * two allocation paths. decodeWithPool borrows a bitmap from the pool and decodes into it, while
 * decodeNaked creates a fresh RGB_565 bitmap tracked by the bitmap counter. Each step calls
 * getInputStream again, because KpgUtil's parsers close the stream they are given and payload
 * reading skips from the start. Setting nativeDecodeDisabled forces the counter-tracked path.
 */
package com.kwai.sdk.libkpg;

import android.graphics.Bitmap;
import android.os.Build;
import android.util.Pair;

import com.facebook.common.internal.Throwables;
import com.facebook.common.references.CloseableReference;
import com.facebook.common.webp.BitmapCreator;
import com.facebook.imagepipeline.bitmaps.HoneycombBitmapCreator;
import com.facebook.imagepipeline.common.ImageDecodeOptions;
import com.facebook.imagepipeline.decoder.ImageDecoder;
import com.facebook.imagepipeline.common.TooManyBitmapsException;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.image.CloseableStaticBitmap;
import com.facebook.imagepipeline.image.EncodedImage;
import com.facebook.imagepipeline.image.ImmutableQualityInfo;
import com.facebook.imagepipeline.image.QualityInfo;
import com.facebook.imagepipeline.memory.BitmapCounter;
import com.facebook.imagepipeline.memory.BitmapCounterProvider;
import com.facebook.imagepipeline.memory.BitmapPool;
import com.facebook.imagepipeline.memory.PoolFactory;
import com.facebook.imageutils.BitmapUtil;

import java.io.InputStream;

public final class KpgDecoder implements ImageDecoder {
    /**
     * When true, every decode takes decodeNaked even on API 19 and later; volatile so a change
     * made on one thread is seen by decoding threads.
     */
    public static volatile boolean nativeDecodeDisabled = false;
    private BitmapPool bitmapPool;
    private BitmapCounter bitmapCounter;
    private BitmapCreator pooledFactory;

    public KpgDecoder(PoolFactory bitmapPoolFactory) {
        this.bitmapPool = bitmapPoolFactory.getBitmapPool();
        this.bitmapCounter = BitmapCounterProvider.get();
        this.pooledFactory = new HoneycombBitmapCreator(bitmapPoolFactory);
    }

    private CloseableReference<Bitmap> decodeNaked(InputStream encodedImage, KpgUtil.ImageHeader imageHeader) {
        CloseableReference<Bitmap> bitmapRef = null;
        com.facebook.common.internal.Preconditions.checkNotNull(encodedImage);
        Bitmap naked;
        try {
            // The bitmap is always RGB_565 here, whatever config the caller requested.
            naked = this.pooledFactory.createNakedBitmap(imageHeader.width, imageHeader.height, Bitmap.Config.RGB_565);
        } catch (OutOfMemoryError e) {
            // Running out of memory yields null, which decode turns into an IllegalStateException.
            timber.log.Timber.e("createNakedBitmap fail :%s", e);
            return bitmapRef;
        } catch (Throwable throwable) {
            timber.log.Timber.e("createNakedBitmap fail :%s", throwable);
            // propagateIfPossible rethrows unchecked exceptions and errors, so only a checked
            // throwable reaches the null return.
            Throwables.propagateIfPossible(throwable);
            return bitmapRef;
        }
        KpgUtil.decodeIntoBitmap(naked, encodedImage, imageHeader);
        // When the counter refuses the bitmap it is recycled before throwing, so no untracked
        // bitmap stays alive.
        if (!this.bitmapCounter.increase(naked)) {
            naked.recycle();
            throw new TooManyBitmapsException();
        }
        // Closing this reference goes through the counter's releaser, pairing with the increase
        // above.
        bitmapRef = CloseableReference.of(naked, this.bitmapCounter.getReleaser());
        return bitmapRef;
    }

    private CloseableReference<Bitmap> decodeWithPool(InputStream encodedImage, KpgUtil.ImageHeader imageHeader, Bitmap.Config config) {
        com.facebook.common.internal.Preconditions.checkNotNull(encodedImage);
        // The pool request is sized from the header dimensions and the config the caller asked
        // for.
        int size = BitmapUtil.getSizeInByteForBitmap(imageHeader.width, imageHeader.height, config);
        Bitmap bitmap;
        try {
            bitmap = (Bitmap) this.bitmapPool.get(size);
            if (bitmap == null) {
                // This NullPointerException is unchecked, so propagateIfPossible below rethrows it
                // instead of returning null.
                throw new NullPointerException("BitmapPool.get returned null");
            }
        } catch (OutOfMemoryError e) {
            timber.log.Timber.e("mBitmapPool.get fail(due to OutOfMemoryError) excepition:%s", e);
            return null;
        } catch (Throwable throwable) {
            timber.log.Timber.e("mBitmapPool.get fail exception :%s", throwable);
            Throwables.propagateIfPossible(throwable);
            return null;
        }
        Bitmap decoded;
        try {
            decoded = KpgUtil.decodeStreamInto(encodedImage, imageHeader, bitmap);
        } catch (RuntimeException e) {
            // A failed payload read or reconfigure hands the borrowed bitmap back to the pool
            // before rethrowing.
            this.bitmapPool.release(bitmap);
            throw e;
        }
        // decodeStreamInto returns null when native decoding fails, which lands here: the pooled
        // bitmap is released and the decode ends in IllegalStateException.
        if (bitmap != decoded) {
            this.bitmapPool.release(bitmap);
            if (decoded != null) {
                decoded.recycle();
            }
            throw new IllegalStateException();
        }
        // With the pool as releaser, the bitmap returns to the pool when the last reference
        // closes.
        return CloseableReference.of(decoded, this.bitmapPool);
    }

    @Override
    public final CloseableImage decode(EncodedImage encodedImage, int options, QualityInfo qualityInfo,
            ImageDecodeOptions tuple) {
        if (encodedImage != null) {
            // parseSize consumes and closes this stream; when it returns null the image keeps its
            // earlier dimensions.
            Pair parseSize = KpgUtil.parseSize(encodedImage.getInputStream());
            if (parseSize != null) {
                encodedImage.setWidth((Integer) parseSize.first);
                encodedImage.setHeight((Integer) parseSize.second);
            }
        }
        CloseableReference<Bitmap> result = decodeKpg(encodedImage, tuple.bitmapConfig);
        if (result == null) {
            throw new IllegalStateException("kpg decode got no bitmap");
        }
        try {
            // CloseableStaticBitmap clones the reference, so closing result in finally drops only
            // this method's hold and the bitmap stays owned by the returned image; quality is
            // always reported as full.
            return new CloseableStaticBitmap(result, ImmutableQualityInfo.FULL_QUALITY, encodedImage.getRotationAngle());
        } finally {
            result.close();
        }
    }

    private CloseableReference<Bitmap> decodeKpg(EncodedImage encodedImage, Bitmap.Config config) {
        try {
            KpgUtil.ImageHeader header = KpgUtil.parseHeader(encodedImage.getInputStream());
            if (header == null) {
                throw new IllegalArgumentException("parse kpg header fail");
            }
            // Pooled decoding relies on Bitmap.reconfigure, available from API 19.
            return Build.VERSION.SDK_INT >= 19 && !nativeDecodeDisabled
                    ? decodeWithPool(encodedImage.getInputStream(), header, config)
                    : decodeNaked(encodedImage.getInputStream(), header);
        } catch (IllegalArgumentException e) {
            // Header failures and short payload reads both arrive as IllegalArgumentException and
            // are logged, then rethrown to the caller.
            timber.log.Timber.e("decodeKpgFromEncodedImage, re:%s", e);
            throw e;
        }
    }
}
