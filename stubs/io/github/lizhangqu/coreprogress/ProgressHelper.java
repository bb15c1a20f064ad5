// Stand-in for CoreProgress's ProgressHelper (io.github.lizhangqu:coreprogress), which no registry
// serves. Wraps an OkHttp RequestBody so that the bytes written through it are counted (with an
// okio ForwardingSink) and reported to a ProgressListener.
package io.github.lizhangqu.coreprogress;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

public final class ProgressHelper {

    private ProgressHelper() {
    }

    public static RequestBody withProgress(RequestBody requestBody, ProgressListener progressListener) {
        return new ProgressRequestBody(requestBody, progressListener);
    }

    private static class ProgressRequestBody extends RequestBody {
        private final RequestBody delegate;
        private final ProgressListener listener;

        ProgressRequestBody(RequestBody delegate, ProgressListener listener) {
            this.delegate = delegate;
            this.listener = listener;
        }

        @Override
        public MediaType contentType() {
            return delegate.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return delegate.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            long totalBytes = contentLength();
            BufferedSink countingSink = Okio.buffer(new CountingSink(sink, totalBytes));
            delegate.writeTo(countingSink);
            countingSink.flush();
        }

        private class CountingSink extends ForwardingSink {
            private final long totalBytes;
            private long written;
            private long startTime = -1;

            CountingSink(Sink delegate, long totalBytes) {
                super(delegate);
                this.totalBytes = totalBytes;
            }

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);
                if (startTime < 0) {
                    startTime = System.nanoTime();
                }
                written += byteCount;
                if (listener != null) {
                    float percent = totalBytes > 0 ? (float) written / totalBytes : 0f;
                    long elapsedNs = Math.max(1, System.nanoTime() - startTime);
                    float speed = written * 1e9f / elapsedNs;
                    listener.onProgressChanged(written, totalBytes, percent, speed);
                }
            }
        }
    }
}
