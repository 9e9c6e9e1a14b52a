/*
 * Wraps an HTTP entity whose body is gzip-compressed, so that readers get the decompressed bytes.
 */
package mobi.zendanix.sdk.c;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import org.apache.http.HttpEntity;
import org.apache.http.entity.HttpEntityWrapper;

/**
 * GzipHttpEntity
 */
public final class GzipHttpEntity extends HttpEntityWrapper {

	/**
	 * 初始化
	 * @param entity
	 */
	public GzipHttpEntity(final HttpEntity entity) {
		super(entity);
	}

	/**
	 * @return
	 * GZIPInputStream
	 */
	@Override
	public final InputStream getContent() throws IOException {
		// Each call opens a new decompressing stream, and reading the gzip header can throw
		// IOException here.
		return new GZIPInputStream(wrappedEntity.getContent());
	}

	/**
	 * @return
	 * return -1
	 */
	@Override
	public final long getContentLength() {
		// Returns -1 because the decompressed size is unknown.
		return -1;
	}
}
