/*
 * Holds the state shared by the request classes: the context, session manager, callback closure,
 * log tag, optional body and params. Subclasses call a run overload first to record the closure
 * and, where given, the body and params. They then build and queue their own Volley request.
 * getContext, getBody and getParams let other code read that state back.
 */
package re.touchwa.icatt.requests;

import android.content.Context;
import android.util.Log;

import com.android.volley.toolbox.RequestFuture;

import org.json.JSONObject;

import re.touchwa.icatt.util.Closure;
import re.touchwa.icatt.util.SessionManager;
import re.touchwa.icatt.util.TWRLog;

public class TWRBaseRequest
{

	protected Context mContext;

	protected SessionManager mSessionManager;

	protected Closure mClosure;

	protected String mTag;

	protected RequestFuture<?> mFuture;

	protected JSONObject mBody = null;

	protected Object[] mParams = null;

	public TWRBaseRequest(Context context)
	{
		mContext = context;
		mSessionManager = SessionManager.getInstance(context);
		// Subclass constructors replace this default tag after super returns. The same tag labels
		// the queued request and the log lines.
		mTag = getClass().getSimpleName();
	}

	public void run(final Closure closure)
	{
		mClosure = closure;

		TWRLog.d("Running run on " + this.getClass().getSimpleName());
	}

	public void run(final Closure closure, Object... params)
	{
		mClosure = closure;
		mParams = params;

		TWRLog.d("Running run on " + this.getClass().getSimpleName());
	}

	public void run(final Closure closure, TWRBaseRequest sender)
	{
		mClosure = closure;
		
		TWRLog.d("Running run on " + this.getClass().getSimpleName());
	}
	
	
	
	public void run(final Closure closure, TWRBaseRequest sender, Object... params)
	{
		mClosure = closure;
		mParams = params;
		
		TWRLog.d("Running run on " + this.getClass().getSimpleName());
	}
	
	public void run(final Closure closure, JSONObject body)
	{
		mClosure = closure;
		mBody = body;

		TWRLog.d("Running run on " + this.getClass().getSimpleName());

		logRequest(body);
	}

	public void run(final Closure closure, JSONObject body, Object... params)
	{
		mClosure = closure;
		mBody = body;
		mParams = params;

		TWRLog.d("Running run on " + this.getClass().getSimpleName());

		logRequest(body);
	}

	public Context getContext()
	{
		return mContext;
	}
	
	public JSONObject getBody()
	{
		return mBody;
	}
	
	public Object[] getParams() {
		return mParams;
	}

	public void setParams(Object... params)
	{
		mParams = params;
	}

	public void setTag(String tag)
	{
		mTag = tag;
	}

	/**
	 * Any exception from the cancel call, including one from a null mFuture, is caught here, so
	 * calling cancel does not propagate it.
	 */
	public void cancel()
	{
		try {
			mFuture.cancel(true);
		} catch (Exception ignored) { }
	}

	/**
	 * Logs at error level; body must be non-null, since toString is called on it.
	 */
	protected void logRequest(JSONObject body)
	{
		Log.e(mTag + " BODY REQUEST", body.toString());
	}

	protected void logRequest(String url)
	{
		Log.e(mTag + " URL REQUEST", url);
	}
}
