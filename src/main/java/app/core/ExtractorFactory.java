package app.core;

import android.net.Uri;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.Format;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import app.core.a42;
import app.core.ae2;
import app.core.gm2;
import app.core.z32;

/**
 * Extractor 工厂类
 */
public interface ExtractorFactory {

    ExtractorFactory DEFAULT = new ae2();

    SniffResult createExtractor(
        @Nullable z32 previousExtractor,
        Uri uri,
        Format format,
        @Nullable List<Format> muxedCaptionFormats,
        gm2 input,
        Map<String, List<String>> responseHeaders,
        a42 output)
        throws InterruptedException, IOException;

    final class SniffResult {
        public final z32 extractor;
        public final boolean reusable;
        public final boolean sniffed;

        public SniffResult(z32 extractor, boolean reusable, boolean sniffed) {
            this.extractor = extractor;
            this.reusable = reusable;
            this.sniffed = sniffed;
        }
    }
}
