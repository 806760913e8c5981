package com.kwai.sdk.libkpg;

import android.graphics.Bitmap;
import android.os.Build;
import android.util.Pair;

import com.facebook.common.internal.j;
import com.facebook.imagepipeline.c.d;
import com.facebook.imagepipeline.common.TooManyBitmapsException;
import com.facebook.imagepipeline.g.f;
import com.facebook.imagepipeline.g.g;
import com.facebook.imagepipeline.memory.o;

import java.io.InputStream;

public final class KpgDecoder implements com.facebook.imagepipeline.decoder.b {
    public static volatile boolean nativeDecodeDisabled = false;
    private com.facebook.imagepipeline.memory.c_2 bitmapPool;
    private com.facebook.imagepipeline.memory.a_2 bitmapCounter;
    private com.facebook.common.g.a_2 pooledFactory;

    public KpgDecoder(o bitmapPoolFactory) {
        this.bitmapPool = bitmapPoolFactory.a();
        this.bitmapCounter = com.facebook.imagepipeline.memory.b.a();
        this.pooledFactory = new d(bitmapPoolFactory);
    }

    private com.facebook.common.references.a_2<Bitmap> decodeNaked(InputStream encodedImage, KpgUtil.ImageHeader imageHeader) {
        com.facebook.common.references.a_2<Bitmap> bitmapRef = null;
        com.facebook.common.internal.g.a(encodedImage);
        Bitmap naked;
        try {
            naked = this.pooledFactory.a(imageHeader.width, imageHeader.height, Bitmap.Config.RGB_565);
        } catch (OutOfMemoryError e) {
            a.a.a_2.b("createNakedBitmap fail :%s", e);
            return bitmapRef;
        } catch (Throwable throwable) {
            a.a.a_2.b("createNakedBitmap fail :%s", throwable);
            j.a(throwable);
            return bitmapRef;
        }
        KpgUtil.decodeIntoBitmap(naked, encodedImage, imageHeader);
        if (!this.bitmapCounter.a(naked)) {
            naked.recycle();
            throw new TooManyBitmapsException();
        }
        bitmapRef = com.facebook.common.references.a_2.a(naked, this.bitmapCounter.a);
        return bitmapRef;
    }

    private com.facebook.common.references.a_2<Bitmap> decodeWithPool(InputStream encodedImage, KpgUtil.ImageHeader imageHeader, Bitmap.Config config) {
        com.facebook.common.internal.g.a(encodedImage);
        int size = com.facebook.c.a_2.a(imageHeader.width, imageHeader.height, config);
        Bitmap bitmap;
        try {
            bitmap = (Bitmap) this.bitmapPool.a(size);
            if (bitmap == null) {
                throw new NullPointerException("BitmapPool.get returned null");
            }
        } catch (OutOfMemoryError e) {
            a.a.a_2.b("mBitmapPool.get fail(due to OutOfMemoryError) excepition:%s", e);
            return null;
        } catch (Throwable throwable) {
            a.a.a_2.b("mBitmapPool.get fail exception :%s", throwable);
            j.a(throwable);
            return null;
        }
        Bitmap decoded;
        try {
            decoded = KpgUtil.decodeStreamInto(encodedImage, imageHeader, bitmap);
        } catch (RuntimeException e) {
            this.bitmapPool.a(bitmap);
            throw e;
        }
        if (bitmap != decoded) {
            this.bitmapPool.a(bitmap);
            if (decoded != null) {
                decoded.recycle();
            }
            throw new IllegalStateException();
        }
        return com.facebook.common.references.a_2.a(decoded, this.bitmapPool);
    }

    @Override
    public final com.facebook.imagepipeline.g.b a(com.facebook.imagepipeline.g.d encodedImage, int options, g qualityInfo,
            com.facebook.imagepipeline.common.b tuple) {
        if (encodedImage != null) {
            Pair parseSize = KpgUtil.parseSize(encodedImage.b());
            if (parseSize != null) {
                encodedImage.e_3 = (Integer) parseSize.first;
                encodedImage.f = (Integer) parseSize.second;
            }
        }
        com.facebook.common.references.a_2<Bitmap> result = decodeKpg(encodedImage, tuple.f);
        try {
            return new com.facebook.imagepipeline.g.c_2(result, f.a, encodedImage.d_3);
        } finally {
            result.close();
        }
    }

    private com.facebook.common.references.a_2<Bitmap> decodeKpg(com.facebook.imagepipeline.g.d encodedImage, Bitmap.Config config) {
        try {
            KpgUtil.ImageHeader header = KpgUtil.parseHeader(encodedImage.b());
            if (header == null) {
                throw new IllegalArgumentException("parse kpg header fail");
            }
            // Pooled decoding relies on Bitmap.reconfigure, available from API 19.
            return Build.VERSION.SDK_INT >= 19 && !nativeDecodeDisabled
                    ? decodeWithPool(encodedImage.b(), header, config)
                    : decodeNaked(encodedImage.b(), header);
        } catch (IllegalArgumentException e) {
            a.a.a_2.b("decodeKpgFromEncodedImage, re:%s", e);
            throw e;
        }
    }
}
