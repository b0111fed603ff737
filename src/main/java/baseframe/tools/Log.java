/*
 * Wraps android.util.Log so that each of the four levels writes only while isDebug is true.
 */
package baseframe.tools;

public class Log {

	public static boolean isDebug=true;
	
	/**
	 * Concatenating with "" turns a null msg into the text "null" before it is logged.
	 */
	public static void e(String TAG,String msg){
		if(isDebug)
			android.util.Log.e(TAG,""+msg);
	}
	public static void i(String TAG,String msg){
		if(isDebug)
			android.util.Log.i(TAG,""+msg);
	}
	public static void w(String TAG,String msg){
		if(isDebug)
			android.util.Log.w(TAG,""+msg);
	}
	public static void d(String TAG,String msg){
		if(isDebug)
			android.util.Log.d(TAG,""+msg);
	}
}
