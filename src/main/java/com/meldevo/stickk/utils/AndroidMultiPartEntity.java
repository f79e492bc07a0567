/*
 * Wraps a multipart upload body so that progress can be observed while it is written. When the
 * entity is written, the parent's output is routed through a counting stream that forwards bytes
 * unchanged and tells the listener the running byte total after each write. The listener supplied
 * at construction is shared by the entity and every counting stream it creates.
 */
package com.meldevo.stickk.utils;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;

public class AndroidMultiPartEntity extends MultipartEntity {

    private final static String TAG = "AndroidMultiPartEntity";

    private final ProgressListener listener;

    public AndroidMultiPartEntity(final ProgressListener listener) {
        super();
        this.listener = listener;
    }

    public AndroidMultiPartEntity(final HttpMultipartMode mode, final ProgressListener listener) {
        super(mode);
        this.listener = listener;
    }

    public AndroidMultiPartEntity(HttpMultipartMode mode, final String boundary, final Charset charset, final ProgressListener listener) {
        super(mode, boundary, charset);
        this.listener = listener;
    }

    @Override
    public void writeTo(final OutputStream outstream) throws IOException {
        // A new counter is built for each write, so a repeated write starts counting again from
        // zero.
        super.writeTo(new CountingOutputStream(outstream, this.listener));
    }

    public static interface ProgressListener {
        /**
         * Receives the cumulative count of bytes written so far, not the size of the latest chunk.
         */
        void transferred(long num);
    }

    public static class CountingOutputStream extends FilterOutputStream {

        private final ProgressListener listener;
        /**
         * Running total for this stream only; a long, so large uploads do not overflow it.
         */
        private long transferred;

        public CountingOutputStream(final OutputStream out, final ProgressListener listener) {
            super(out);
            this.listener = listener;
            this.transferred = 0;
        }

        @Override
        public void write(byte[] b, int off, int len) throws IOException {
            // The bytes are passed on before the count grows, so a failed write throws and is
            // never reported as transferred.
            out.write(b, off, len);
            this.transferred += len;
            // The listener must not be null, because it is called on every write.
            this.listener.transferred(this.transferred);
        }

        public void write(int b) throws IOException {
            // Single-byte writes also report, once per byte.
            out.write(b);
            this.transferred++;
            this.listener.transferred(this.transferred);
        }
    }
}
