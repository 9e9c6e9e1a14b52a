/*
 * Runs one JSON POST off the UI thread. The URL comes from params[0] and the body from params[1],
 * sent as UTF-8. doInBackground returns either the decoded body text or the Exception that stopped
 * it. Both travel through the single Object result and are told apart with instanceof Exception in
 * onPostExecute.
 */
package mobi.zendanix.sdk.c;

import android.content.Context;
import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.HttpEntity;
import org.apache.http.entity.InputStreamEntity;

import mobi.zendanix.sdk.components.progress.ProgressCallback;

/**
 * SDK 的网络请求：execute(url, json) 以 POST 发送 JSON 文本，请求期间显示进度界面；
 * 回复交给 ValueProvider 解析，解析结果传给 ResultListener.onResult(Object)，
 * 网络错误或无法解析时传出错误信息 onResult(String)。
 */
public class HttpTask extends AsyncTask<String, Void, Object> {

	private final Context context;

	private final ProgressCallback progress;

	private final ValueProvider parser;

	private final ResultListener listener;

	public HttpTask(Context context, ProgressCallback progress, ValueProvider parser,
			ResultListener listener) {
		this.context = context;
		this.progress = progress;
		this.parser = parser;
		this.listener = listener;
	}

	@Override
	protected void onPreExecute() {
		try {
			progress.show();
		} catch (RuntimeException e) {
			// 无悬浮窗权限时不显示进度。
		}
	}

	@Override
	protected Object doInBackground(String... params) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(params[0]).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
			// gzip is requested, so the body is unwrapped with GzipHttpEntity only when the server
			// reports that encoding.
			conn.setRequestProperty("Accept-Encoding", "gzip");
			OutputStream out = conn.getOutputStream();
			out.write(params[1].getBytes("UTF-8"));
			out.close();

			int code = conn.getResponseCode();
			// Any status other than 200, including other 2xx codes, becomes an Exception and ends
			// as the network error message.
			if (code != HttpURLConnection.HTTP_OK) {
				return new Exception("HTTP " + code);
			}
			HttpEntity entity = new InputStreamEntity(conn.getInputStream(), -1);
			if ("gzip".equalsIgnoreCase(conn.getContentEncoding())) {
				entity = new GzipHttpEntity(entity);
			}
			InputStream in = entity.getContent();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			// The whole body is collected before decoding, so a multi-byte UTF-8 character split
			// across two reads still decodes correctly.
			for (int n; (n = in.read(buf)) > 0;) {
				body.write(buf, 0, n);
			}
			in.close();
			return body.toString("UTF-8");
		} catch (Exception e) {
			return e;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	@Override
	protected void onPostExecute(Object response) {
		progress.hide();
		if (response instanceof Exception) {
			listener.onResult("网络连接失败，请稍后再试！");
			return;
		}
		Object result = null;
		// A parser exception and a null lookup both end as the server-data error message, so
		// onResult(Object) only ever receives non-null values.
		try {
			result = parser.lookup((String) response);
		} catch (RuntimeException e) {
			result = null;
		}
		if (result == null) {
			listener.onResult("服务器返回数据错误！");
		} else {
			listener.onResult(result);
		}
	}
}
